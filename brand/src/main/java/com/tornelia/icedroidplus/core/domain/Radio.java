/*
 * Parses the "radio" object into lists of genres and countries, each sorted by name.
 * String.compareTo is case-sensitive, so names starting with an uppercase letter come before
 * lowercase ones.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Radio {

    public List<RadioGenre> genres;
    public List<RadioCountry> countries;

    public static Radio parse(String jsonData) {
        Radio radio = new Radio();
        try {
            JSONObject radioJson = new JSONObject(jsonData);
            //Genres
            JSONObject object = radioJson.getJSONObject("radio");
            // Genres are parsed first. If "genres" is missing, both lists stay null; if only
            // "countries" is missing, the genres are set and countries stays null.
            radio.genres = RadioGenre.parseList(object.getString("genres"));
            Collections.sort(radio.genres, new Comparator<RadioGenre>() {
                @Override
                public int compare(RadioGenre lhs, RadioGenre rhs) {
                    return lhs.name.compareTo(rhs.name);
                }
            });
            //Countries
            radio.countries = RadioCountry.parseList(object.getString("countries"));
            // RadioCountry.parseList has already sorted each country's stations. This sort orders
            // only the countries themselves.
            Collections.sort(radio.countries, new Comparator<RadioCountry>() {
                @Override
                public int compare(RadioCountry lhs, RadioCountry rhs) {
                    return lhs.name.compareTo(rhs.name);
                }
            });
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return radio;
    }

}
