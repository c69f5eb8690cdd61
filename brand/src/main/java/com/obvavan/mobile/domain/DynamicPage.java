package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The content of a PropertyDynamicSection. Which fields are set depends on the section type: a
 * property statistic (number and text), amenity titles by index, or an offer.
 */
public class DynamicPage implements Parcelable {

    public String mStatNumber;
    public String mStatText;
    public HashMap<Integer, String> mAmenityTitles;
    public String mOfferTitle;
    public String mOfferDescription;
    public String mOfferShortDescription;
    public String mOfferUrl;

    public DynamicPage() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    public DynamicPage(Parcel in) {
        mStatNumber = in.readString();
        mStatText = in.readString();
        mAmenityTitles = (HashMap<Integer, String>) in.readSerializable();
        mOfferTitle = in.readString();
        mOfferDescription = in.readString();
        mOfferShortDescription = in.readString();
        mOfferUrl = in.readString();
    }

    public static final Parcelable.Creator<DynamicPage> CREATOR = new Parcelable.Creator<DynamicPage>() {
        @Override
        public DynamicPage createFromParcel(Parcel in) {
            return new DynamicPage(in);
        }

        @Override
        public DynamicPage[] newArray(int size) {
            return new DynamicPage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStatNumber);
        dest.writeString(mStatText);
        dest.writeSerializable(mAmenityTitles);
        dest.writeString(mOfferTitle);
        dest.writeString(mOfferDescription);
        dest.writeString(mOfferShortDescription);
        dest.writeString(mOfferUrl);
    }
}
