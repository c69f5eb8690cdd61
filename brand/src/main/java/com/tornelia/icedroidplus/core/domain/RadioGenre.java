/*
 * Parses a JSON array of genres, each with a cleaned "genre" label and its stations sorted by
 * name. An entry that fails to parse stops the loop, and the genres read before it are returned.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioGenre {

    public String name;
    public List<RadioStation> stations;

    public static List<RadioGenre> parseList(String jsonData) {
        List<RadioGenre> genreList = new ArrayList<>();
        try {
            JSONArray genresJson = new JSONArray(jsonData);
            for (int i = 0; i < genresJson.length(); i++) {
                JSONObject genreJson = genresJson.getJSONObject(i);
                RadioGenre genre = new RadioGenre();

                genre.name = genreJson.getString("genre");
                // Removes the label wrapper, for example "<radioLabel.rock.title>" becomes "rock".
                // Each replace removes every occurrence anywhere in the text, and a plain name
                // passes through unchanged.
                genre.name = genre.name.replace("<radioLabel.", "")
                        .replace(".title>", "");
                genre.stations = RadioStation.parseList(genreJson.getString("stations"));
                // Stations are sorted by name with the case-sensitive String.compareTo, which
                // needs a non-null name on every station.
                Collections.sort(genre.stations, new Comparator<RadioStation>() {
                    @Override
                    public int compare(RadioStation lhs, RadioStation rhs) {
                        return lhs.name.compareTo(rhs.name);
                    }
                });
                genreList.add(genre);
            }
        } catch (JSONException jex) {
            // A missing "genre" or "stations" key drops this entry and every later one.
            jex.printStackTrace();
        }
        return genreList;
    }

}
