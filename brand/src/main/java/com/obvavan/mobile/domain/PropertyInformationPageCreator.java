/*
 * Parcelable.Creator for PropertyInformationPage: it rebuilds an instance through the Parcel
 * constructor and allocates arrays of nulls.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class PropertyInformationPageCreator implements Parcelable.Creator<PropertyInformationPage> {
    @Override
    public PropertyInformationPage createFromParcel(Parcel source) {
        return new PropertyInformationPage(source);
    }

    @Override
    public PropertyInformationPage[] newArray(int size) {
        return new PropertyInformationPage[size];
    }
}
