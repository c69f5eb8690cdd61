/*
 * Holds an option's label and sort order and parcels them as a string followed by an int.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of an AssistanceItem (e.g. "2 bags", "3 passengers"), shown in ascending mOrder.
 */
public class AssistanceItemOption implements Parcelable {

    public String mLabel;
    public int mOrder;

    public AssistanceItemOption() {
    }

    /**
     * The read order must match writeToParcel, label then order; changing one without the other
     * mixes up the fields of options read back, including those read through AssistanceItem's
     * typed list.
     */
    public AssistanceItemOption(Parcel in) {
        mLabel = in.readString();
        mOrder = in.readInt();
    }

    public static final Parcelable.Creator<AssistanceItemOption> CREATOR = new Parcelable.Creator<AssistanceItemOption>() {
        @Override
        public AssistanceItemOption createFromParcel(Parcel in) {
            return new AssistanceItemOption(in);
        }

        @Override
        public AssistanceItemOption[] newArray(int size) {
            return new AssistanceItemOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabel);
        dest.writeInt(mOrder);
    }
}
