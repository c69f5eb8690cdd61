/*
 * Carries one folio charge across Android Parcel boundaries: the seven fields are written and read
 * back in one fixed order, strings with writeString and amounts with writeDouble.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One charge on the guest's folio: its description, price, gratuity and tax, the price with
 * gratuity and tax added, when it was due and its type.
 */
public class FolioItem implements Parcelable {

    public String mName;
    public double mPrice;
    public double mGratuity;
    public double mTax;
    public double mCalculatedPrice;
    public String mOrderTime;
    public String mType;

    /**
     * Leaves every amount at 0.0 and the three strings null until they are set.
     */
    public FolioItem() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; swapping two of the
     * doubles would load silently as wrong amounts.
     */
    public FolioItem(Parcel in) {
        mName = in.readString();
        mPrice = in.readDouble();
        mGratuity = in.readDouble();
        mTax = in.readDouble();
        mCalculatedPrice = in.readDouble();
        mOrderTime = in.readString();
        mType = in.readString();
    }

    /**
     * Android looks up CREATOR by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<FolioItem> CREATOR = new Parcelable.Creator<FolioItem>() {
        @Override
        public FolioItem createFromParcel(Parcel in) {
            return new FolioItem(in);
        }

        @Override
        public FolioItem[] newArray(int size) {
            return new FolioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeDouble(mPrice);
        dest.writeDouble(mGratuity);
        dest.writeDouble(mTax);
        dest.writeDouble(mCalculatedPrice);
        dest.writeString(mOrderTime);
        dest.writeString(mType);
    }
}
