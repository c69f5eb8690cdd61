package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SectionItemDetail; rebuilds it with its Parcel constructor.
 */
final class SectionItemDetail$1 implements Parcelable.Creator<SectionItemDetail> {

    public SectionItemDetail createFromParcel(Parcel source) {
        return new SectionItemDetail(source);
    }

    public SectionItemDetail[] newArray(int size) {
        return new SectionItemDetail[size];
    }
}
