/*
 * Parcelable.Creator for PropertyInformationSection: it rebuilds an instance through the Parcel
 * constructor and allocates arrays of nulls.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class PropertyInformationSectionCreator implements Parcelable.Creator<PropertyInformationSection> {
    @Override
    public PropertyInformationSection createFromParcel(Parcel source) {
        return new PropertyInformationSection(source);
    }

    @Override
    public PropertyInformationSection[] newArray(int size) {
        return new PropertyInformationSection[size];
    }
}
