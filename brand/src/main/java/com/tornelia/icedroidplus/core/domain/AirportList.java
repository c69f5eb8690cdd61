/*
 * Reads an airport list and its default airport code from JSON, sorts the airports by name, and
 * can travel through a Parcel. parse logs a JSONException and still returns the object with the
 * fields set before the failure, so `airports` may be null. Reading from a Parcel mirrors
 * writeToParcel field by field.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirportList implements Parcelable {
    public String type;
    public String defaultAirportCode;
    public List<AirportInfo> airports;

    public static AirportList parse(final String json) {
        AirportList list = new AirportList();
        try {
            JSONObject object = new JSONObject(json);
            list.type = object.getString("__type");
            list.defaultAirportCode = object.getString("defAirportCode");
            list.airports = AirportInfo.parseList(object.getString("list"));

            // String.compareTo is case-sensitive, so "Zed" sorts before "alpha".
            Collections.sort(list.airports, new Comparator<AirportInfo>() {
                @Override
                public int compare(AirportInfo lhs, AirportInfo rhs) {
                    return lhs.name.compareTo(rhs.name);
                }
            });
        }
        catch (JSONException e) {
            IceLogger.error("AirportList", e.getMessage());
        }

        return list;
    }

    public AirportList() { }

    /**
     * Must read in the same order writeToParcel writes: type, default code, then the airport list.
     */
    public AirportList(Parcel src) {
        type = src.readString();
        defaultAirportCode = src.readString();
        airports = src.createTypedArrayList(AirportInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(defaultAirportCode);
        // writeTypedList writes each AirportInfo through its own writeToParcel. A null list is
        // recorded as such, and createTypedArrayList then gives back null.
        dest.writeTypedList(airports);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public AirportList createFromParcel(Parcel in) {
            return new AirportList(in);
        }

        public AirportList[] newArray(int size) {
            return new AirportList[size];
        }
    };
}
