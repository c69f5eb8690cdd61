/*
 * One titled group of amenity text items for a sleeping arrangement, filled by Gson from title and
 * amenityItems and carried between components as a Parcel.
 */
package com.obvavan.mobile.domain.accommodations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SleepingArrangementAmenity implements Parcelable {
    @SerializedName(value = "title")
    public String mTitle;

    @SerializedName(value = "amenityItems")
    public List<String> mItems;

    public SleepingArrangementAmenity() {

    }

    /**
     * Reads the title then the item list, the order writeToParcel uses; a null item list comes
     * back as null.
     */
    protected SleepingArrangementAmenity(Parcel in) {
        mTitle = in.readString();
        mItems = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeStringList(mItems);
    }

    public static final Creator<SleepingArrangementAmenity> CREATOR = new Creator<SleepingArrangementAmenity>() {
        @Override
        public SleepingArrangementAmenity createFromParcel(Parcel in) {
            return new SleepingArrangementAmenity(in);
        }

        @Override
        public SleepingArrangementAmenity[] newArray(int size) {
            return new SleepingArrangementAmenity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
