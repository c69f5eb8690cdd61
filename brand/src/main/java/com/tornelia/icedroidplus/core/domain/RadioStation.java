/*
 * Parses a JSON array of radio stations, each needing a name, a link and a format. The first
 * missing key or malformed entry ends the loop, and the stations before it are returned in array
 * order, leaving sorting to the callers.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioStation {

    public String name;
    public String link;
    public String format;

    public static List<RadioStation> parseList(String jsonData) {
        List<RadioStation> stations = new ArrayList<>();
        try {
            // Text that is not a JSON array throws here, so the result is an empty list, never
            // null.
            JSONArray items = new JSONArray(jsonData);
            for (int i = 0; i < items.length(); i++) {
                JSONObject object = items.getJSONObject(i);
                RadioStation station = new RadioStation();
                station.name = object.getString("name");
                station.link = object.getString("link");
                station.format = object.getString("format");
                stations.add(station);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return stations;
    }

}
