/*
 * Holds one daily activity entry, whose fields Gson fills through the SerializedName keys. The
 * class can also be written to and rebuilt from an Android Parcel.
 */
package com.obvavan.mobile.domain.residence;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.FSWeekday;
import com.google.gson.annotations.SerializedName;

public class ResidentialInformationDailyActivity implements Parcelable {

    @SerializedName(value = "title")
    public String mTitle;

    @SerializedName(value = "subtitle")
    public String mSubtitle;

    @SerializedName(value = "description")
    public String mDescription;

    @SerializedName(value = "location")
    public String mLocation;

    @SerializedName(value = "time")
    public String mTime;

    @SerializedName(value = "price")
    public String mPrice;

    @SerializedName(value = "image_url")
    public String mImageUrl;

    /**
     * Unlike the other fields it has no JSON key of its own, but it still travels through the
     * Parcel.
     */
    public FSWeekday mWeekDay;

    public ResidentialInformationDailyActivity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    protected ResidentialInformationDailyActivity(Parcel in) {
        mTitle = in.readString();
        mSubtitle = in.readString();
        mDescription = in.readString();
        mLocation = in.readString();
        mTime = in.readString();
        mPrice = in.readString();
        mImageUrl = in.readString();
        // The weekday enum goes through readSerializable and is cast back. A null written by
        // writeSerializable reads back as null.
        mWeekDay = (FSWeekday) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mDescription);
        dest.writeString(mLocation);
        dest.writeString(mTime);
        dest.writeString(mPrice);
        dest.writeString(mImageUrl);
        dest.writeSerializable(mWeekDay);
    }

    /**
     * Lets the Android Parcel framework rebuild single instances and arrays of this type.
     */
    public static final Creator<ResidentialInformationDailyActivity> CREATOR = new Creator<ResidentialInformationDailyActivity>() {
        @Override
        public ResidentialInformationDailyActivity createFromParcel(Parcel in) {
            return new ResidentialInformationDailyActivity(in);
        }

        @Override
        public ResidentialInformationDailyActivity[] newArray(int size) {
            return new ResidentialInformationDailyActivity[size];
        }
    };
}
