/*
 * Parcelable.Creator for PropertyGalleryImage: it rebuilds an instance through the Parcel
 * constructor and allocates arrays of nulls.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class PropertyGalleryImageCreator implements Parcelable.Creator<PropertyGalleryImage> {
    @Override
    public PropertyGalleryImage createFromParcel(Parcel source) {
        return new PropertyGalleryImage(source);
    }

    @Override
    public PropertyGalleryImage[] newArray(int size) {
        return new PropertyGalleryImage[size];
    }
}
