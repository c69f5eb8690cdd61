package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for StoreItem; rebuilds it with its Parcel constructor.
 */
final class StoreItem$1 implements Parcelable.Creator<StoreItem> {

    public StoreItem createFromParcel(Parcel source) {
        return new StoreItem(source);
    }

    public StoreItem[] newArray(int size) {
        return new StoreItem[size];
    }
}
