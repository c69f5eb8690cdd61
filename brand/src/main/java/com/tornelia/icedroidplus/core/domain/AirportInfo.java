/*
 * Parses a JSON array of objects with Code and Name into AirportInfo objects and lets them travel
 * between Android components as a Parcelable. parseList fills fresh instances made with the
 * no-argument constructor. The Parcel constructor and writeToParcel must agree on field order,
 * code then name, and CREATOR sends unparcelling to that constructor.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An airport the flight information can be shown for: its code and name.
 */
public class AirportInfo implements Parcelable {
    public String code;
    public String name;

    /**
     * Never returns null. A missing key stops parsing, and the list keeps the airports parsed
     * before it.
     */
    public static List<AirportInfo> parseList(final String json) {
        List<AirportInfo> airports = new ArrayList<AirportInfo>();
        try {
            // Text that is not a JSON array throws here, and an empty list is returned.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AirportInfo airport = new AirportInfo();
                airport.code = object.getString("Code");
                airport.name = object.getString("Name");
                airports.add(airport);
            }
        }
        catch (JSONException e) {
            // The error is logged with its message and not rethrown, so the caller only sees the
            // shorter list.
            IceLogger.error("AirportInfo", e.getMessage());
        }
        return airports;
    }

    public AirportInfo() { }

    public AirportInfo(Parcel src) {
        // If this read order and the write order in writeToParcel ever differ, code and name come
        // back swapped.
        code = src.readString();
        name = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<AirportInfo> CREATOR = new Parcelable.Creator<AirportInfo>() {
        public AirportInfo createFromParcel(Parcel in) {
            return new AirportInfo(in);
        }

        public AirportInfo[] newArray(int size) {
            return new AirportInfo[size];
        }
    };
}
