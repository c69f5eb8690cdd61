/*
 * Parses a JSON array of countries, each with a cleaned "country" label and its stations sorted by
 * name. An entry that fails to parse stops the loop, and the countries read before it are
 * returned.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioCountry {

    public String name;
    public List<RadioStation> stations;

    public static List<RadioCountry> parseList(String jsonData) {
        List<RadioCountry> countryList = new ArrayList<>();
        try {
            JSONArray genresJson = new JSONArray(jsonData);
            for (int i = 0; i < genresJson.length(); i++) {
                JSONObject genreJson = genresJson.getJSONObject(i);
                RadioCountry country = new RadioCountry();

                country.name = genreJson.getString("country");
                // Removes the label wrapper, for example "<radioLabel.jazz.title>" becomes "jazz".
                // Each replace removes every occurrence anywhere in the text, and a name without
                // the wrapper stays unchanged.
                country.name = country.name.replace("<radioLabel.", "")
                        .replace(".title>", "");
                country.stations = RadioStation.parseList(genreJson.getString("stations"));
                // Stations are sorted by name with the case-sensitive String.compareTo, which
                // needs a non-null name on every station.
                Collections.sort(country.stations, new Comparator<RadioStation>() {
                    @Override
                    public int compare(RadioStation lhs, RadioStation rhs) {
                        return lhs.name.compareTo(rhs.name);
                    }
                });
                countryList.add(country);
            }
        } catch (JSONException jex) {
            // A missing "country" or "stations" key drops this entry and every later one.
            jex.printStackTrace();
        }
        return countryList;
    }

}
