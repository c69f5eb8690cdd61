package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * Parcelable creator for StoreItemAvailability. It reads the fields in the order writeToParcel
 * writes them: success, reservationId, status, message, reservationTime as epoch milliseconds,
 * then the available times.
 */
final class StoreItemAvailability$1 implements Parcelable.Creator<StoreItemAvailability> {

    public StoreItemAvailability createFromParcel(Parcel source) {
        StoreItemAvailability availability = new StoreItemAvailability();
        boolean[] flags = new boolean[1];
        source.readBooleanArray(flags);
        availability.success = flags[0];
        availability.reservationId = source.readString();
        availability.status = source.readString();
        availability.message = source.readString();
        availability.reservationTime = new DateTime(source.readLong());
        // A null list was written as -1 and comes back as null.
        availability.availableDateTimes = source.readArrayList(DateTime.class.getClassLoader());
        return availability;
    }

    public StoreItemAvailability[] newArray(int size) {
        return new StoreItemAvailability[size];
    }
}
