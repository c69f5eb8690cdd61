/*
 * Parcelable.Creator for PropertyDynamicSection: it rebuilds an instance through the Parcel
 * constructor and allocates arrays of nulls.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class PropertyDynamicSectionCreator implements Parcelable.Creator<PropertyDynamicSection> {
    @Override
    public PropertyDynamicSection createFromParcel(Parcel source) {
        return new PropertyDynamicSection(source);
    }

    @Override
    public PropertyDynamicSection[] newArray(int size) {
        return new PropertyDynamicSection[size];
    }
}
