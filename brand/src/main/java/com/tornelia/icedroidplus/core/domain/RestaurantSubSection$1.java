package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for RestaurantSubSection; rebuilds it with its Parcel constructor.
 */
final class RestaurantSubSection$1 implements Parcelable.Creator<RestaurantSubSection> {

    public RestaurantSubSection createFromParcel(Parcel source) {
        return new RestaurantSubSection(source);
    }

    public RestaurantSubSection[] newArray(int size) {
        return new RestaurantSubSection[size];
    }
}
