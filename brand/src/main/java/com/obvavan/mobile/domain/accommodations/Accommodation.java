/*
 * Gson target for one entry of bookableAccommodations: a unique name and its sleeping
 * arrangements, split on demand into accessible and standard rooms by AccommodationRules.
 */
package com.obvavan.mobile.domain.accommodations;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps to [Data].bookableAccommodations
 */
public class Accommodation {

    @SerializedName(value = "uniqueName")
    public String mUniqueName;

    @SerializedName(value = "sleepingArrangements")
    public List<SleepingArrangement> mSleepingArrangements = new ArrayList<>();

    private List<Room> mAccessibleRooms;
    public List<Room> getAccessibleRooms() {
        if (mAccessibleRooms == null) {
            mAccessibleRooms = AccommodationRules.roomsFromSleepingArrangements(AccommodationRules.getAccessibleSleepingArrangement(mSleepingArrangements));
        }

        return mAccessibleRooms;
    }

    private List<Room> mStandardRooms;
    /**
     * Built once and cached, so the first call's excludePromo decides the result and later calls
     * return that list whatever flag they pass.
     */
    public List<Room> getStandardRooms(boolean excludePromo) {
        if (mStandardRooms == null) {
            mStandardRooms = AccommodationRules.roomsFromSleepingArrangements(AccommodationRules.getStandardSleepingArrangement(mSleepingArrangements, excludePromo));
        }

        return mStandardRooms;
    }
}
