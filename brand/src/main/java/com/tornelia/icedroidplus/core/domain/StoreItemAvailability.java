/*
 * Reply to a store-item availability or reservation request: whether it succeeded, the reservation
 * id, status, message and time, and an optional list of offered times. parse fills it from the
 * reply's JSON, while writeToParcel and the nested creator carry it through a Parcel. The class
 * has no Parcel constructor, so the creator is the only reading side and must mirror
 * writeToParcel.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreItemAvailability implements Parcelable {
    public String message;
    public List<DateTime> availableDateTimes;
    public String reservationId;
    public DateTime reservationTime;
    public boolean success;
    public String status;
    public static final Creator CREATOR = new StoreItemAvailabilityCreator();

    /**
     * Always returns an object, even for invalid JSON, where success stays false; a missing key
     * leaves it and every later field at their defaults.
     */
    public static StoreItemAvailability parse(String json) {
        StoreItemAvailability availability = new StoreItemAvailability();

        try {
            JSONObject object = new JSONObject(json);
            availability.success = object.getBoolean("Success");
            availability.reservationId = object.getString("ReservationId");
            availability.status = object.getString("Status");
            availability.message = object.getString("Message");
            availability.reservationTime = Utility.parseDateTime(object.getString("ReservationTime"));
            // A missing or null "AvailableDateTimes" leaves the list null rather than empty; each
            // entry must be an object with a "time" string.
            if(!object.isNull("AvailableDateTimes")) {
                JSONArray timesArray = object.getJSONArray("AvailableDateTimes");
                availability.availableDateTimes = new ArrayList();

                for(int index = 0; index < timesArray.length(); ++index) {
                    JSONObject timeObject = timesArray.getJSONObject(index);
                    availability.availableDateTimes.add(Utility.parseDateTime(timeObject.getString("time")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return availability;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // success is sent as a one-element boolean array, so the reader must pass an array of
        // length one.
        parcel.writeBooleanArray(new boolean[]{this.success});
        parcel.writeString(this.reservationId);
        parcel.writeString(this.status);
        parcel.writeString(this.message);
        // reservationTime is written as epoch milliseconds, or -1 when the reply had none.
        parcel.writeLong(this.reservationTime != null ? this.reservationTime.getMillis() : -1);
        // writeList writes each DateTime as a generic Parcel value; the creator reads it back with
        // the DateTime class loader.
        parcel.writeList(this.availableDateTimes);
    }

    /**
     * Parcelable creator for StoreItemAvailability. It reads the fields in the order writeToParcel
     * writes them: success, reservationId, status, message, reservationTime as epoch milliseconds
     * (-1 for none), then the available times.
     */
    static final class StoreItemAvailabilityCreator implements Parcelable.Creator<StoreItemAvailability> {

        public StoreItemAvailability createFromParcel(Parcel source) {
            StoreItemAvailability availability = new StoreItemAvailability();
            // Length 1 to match the single flag written; a different length makes readBooleanArray
            // throw.
            boolean[] flags = new boolean[1];
            source.readBooleanArray(flags);
            availability.success = flags[0];
            availability.reservationId = source.readString();
            availability.status = source.readString();
            availability.message = source.readString();
            long reservationTime = source.readLong();
            // Any value other than -1 becomes a DateTime at those epoch milliseconds, in the
            // default time zone.
            availability.reservationTime = reservationTime != -1 ? new DateTime(reservationTime) : null;
            // A null list was written as -1 and comes back as null.
            availability.availableDateTimes = source.readArrayList(DateTime.class.getClassLoader());
            return availability;
        }

        public StoreItemAvailability[] newArray(int size) {
            return new StoreItemAvailability[size];
        }
    }
}
