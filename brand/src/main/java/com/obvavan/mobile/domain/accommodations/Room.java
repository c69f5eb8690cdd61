package com.obvavan.mobile.domain.accommodations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a 'Room' that is sellable.
 * A sellable room is a collection of {@see SleepingArrangement}s sharing the same title.
 */
public class Room implements Parcelable {

    /**
     * The title (property specific title) of a room.
     */
    public String mTitle;

    /**
     * The sleeping arrangements that share this room's title.
     */
    public List<SleepingArrangement> mVariants = new ArrayList<>();



    public Room() {}

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected Room(Parcel in) {
        mTitle = in.readString();
        mVariants = in.createTypedArrayList(SleepingArrangement.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeTypedList(mVariants);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The type of the sleeping arrangement(s).
     */
    public String getType() {
        // Null when the room has no variants.
        SleepingArrangement representative = getRepresentative();
        return representative != null ? representative.mType : null;
    }

    /**
     * @return Any SleepingArrangement for this room.
     */
    public SleepingArrangement getRepresentative() {
        return mVariants.size() > 0 ? mVariants.get(0) : null;
    }

    /**
     * Returns 0 when there are no variants. This value is the primary sort key in
     * roomsCategorisedByType.
     */
    public float getMinRoomSizeMetres() {
        SleepingArrangement sleepingArrangement = getRepresentative();
        return sleepingArrangement != null  ? sleepingArrangement.mMinSizeMeters : 0.0f;
    }

    /**
     * Follows variant order, skips null or empty codes and keeps duplicates.
     */
    public List<String> getOwsCodes() {
        List<String> owsCodes = new ArrayList<>();
        for (SleepingArrangement sleepingArrangement : mVariants) {
            if (!TextUtils.isEmpty(sleepingArrangement.mOwsCode)) {
                owsCodes.add(sleepingArrangement.mOwsCode);
            }
        }
        return owsCodes;
    }

    /**
     * Two rooms are equal if they have the same mTitle
     */
    @Override
    public boolean equals(Object o) {
        return mTitle.equals(((Room) o).mTitle);
    }
}
