package com.obvavan.mobile.domain.accommodations;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A SleepingArrangement could represent a total sellable room or a room that is part of a series of
 * sellable rooms sharing the same title.
 */
public class SleepingArrangement implements Parcelable {

    @SerializedName(a = "title")
    public String mTitle;

    @SerializedName(a = "owsCode")
    public String mOwsCode;

    @SerializedName(a = "view")
    public String mView;

    @SerializedName(a = "size")
    public String mRoomSize;

    /**
     * Primary sort key for rooms. It has no JSON name here and stays at the float default of 0
     * unless set.
     */
    public float mMinSizeMeters;

    @SerializedName(a = "sleepingDescription")
    public String mBedOptions;

    @SerializedName(a = "extraBed")
    public String mExtraBeds;

    @SerializedName(a = "occupancyString")
    public String mOccupancy;

    @SerializedName(a = "location")
    public String mLocation;

    @SerializedName(a = "bathroomDescription")
    public String mBathroom;

    public List<SleepingArrangementAmenity> mAmenities;

    public List<String> mImages;

    @SerializedName(a = "accommodationType")
    public String mType;

    /**
     * Decides whether the arrangement goes to the accessible list or the standard list. With promo
     * codes excluded, accessible ones leave the standard list.
     */
    @SerializedName(a = "isAccessible")
    public boolean mIsAccessible;

    @SerializedName(a = "isBookDirect")
    public boolean mIsBookDirect;

    @SerializedName(a = "bookDirectTelephone")
    public String bookDirectionTelephone;

    @SerializedName(a = "accessibleFeatures")
    public String mAccessibleFeaturesHtml;

    @SerializedName(a = "floorPlanImagePath")
    public String mFloorPlanUrl;

    /**
     * Reads in exactly the order writeToParcel writes. Any added or reordered field must change in
     * both places.
     */
    protected SleepingArrangement(Parcel in) {
        mTitle = in.readString();
        mOwsCode = in.readString();
        mView = in.readString();
        mRoomSize = in.readString();
        mMinSizeMeters = in.readFloat();
        mBedOptions = in.readString();
        mExtraBeds = in.readString();
        mOccupancy = in.readString();
        mLocation = in.readString();
        mBathroom = in.readString();
        mAmenities = in.createTypedArrayList(SleepingArrangementAmenity.CREATOR);
        mImages = in.createStringArrayList();
        mType = in.readString();
        // Booleans travel as one byte each, and any non-zero value reads as true.
        mIsAccessible = in.readByte() != 0;
        mIsBookDirect = in.readByte() != 0;
        bookDirectionTelephone = in.readString();
        mAccessibleFeaturesHtml = in.readString();
        mFloorPlanUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mOwsCode);
        dest.writeString(mView);
        dest.writeString(mRoomSize);
        dest.writeFloat(mMinSizeMeters);
        dest.writeString(mBedOptions);
        dest.writeString(mExtraBeds);
        dest.writeString(mOccupancy);
        dest.writeString(mLocation);
        dest.writeString(mBathroom);
        // Typed list of amenities; the reader rebuilds it with SleepingArrangementAmenity.CREATOR.
        dest.writeTypedList(mAmenities);
        dest.writeStringList(mImages);
        dest.writeString(mType);
        dest.writeByte((byte) (mIsAccessible ? 1 : 0));
        dest.writeByte((byte) (mIsBookDirect ? 1 : 0));
        dest.writeString(bookDirectionTelephone);
        dest.writeString(mAccessibleFeaturesHtml);
        dest.writeString(mFloorPlanUrl);
    }

    public static final Creator<SleepingArrangement> CREATOR = new Creator<SleepingArrangement>() {
        @Override
        public SleepingArrangement createFromParcel(Parcel in) {
            return new SleepingArrangement(in);
        }

        @Override
        public SleepingArrangement[] newArray(int size) {
            return new SleepingArrangement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
