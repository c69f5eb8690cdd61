/*
 * Parcelable.Creator for Property: createFromParcel passes the parcel to Property's Parcel
 * constructor, and newArray allocates an array of nulls.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class PropertyCreator implements Parcelable.Creator<Property> {
    @Override
    public Property createFromParcel(Parcel source) {
        return new Property(source);
    }

    @Override
    public Property[] newArray(int size) {
        return new Property[size];
    }
}
