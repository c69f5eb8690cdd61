/*
 * Holds one sleeping arrangement read by Gson, which AccommodationRules configures with a
 * SleepingArrangementDeserializer. It carries title, code, view, size text, bed, occupancy,
 * location and bathroom text, amenities, images, type, accessibility and book-direct flags, and a
 * floor plan path. Rooms group these by title, and AccommodationRules splits them by the
 * accessible flag. It can be written to and rebuilt from a Parcel; the constructor reads fields in
 * exactly the order writeToParcel writes them, so a change to one must be made in the other.
 */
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

    @SerializedName(value = "title")
    public String mTitle;

    @SerializedName(value = "owsCode")
    public String mOwsCode;

    @SerializedName(value = "view")
    public String mView;

    @SerializedName(value = "size")
    public String mRoomSize;

    /**
     * Has no SerializedName. Room.getMinRoomSizeMetres reads it to sort rooms by size, and an
     * unset value stays 0.0f.
     */
    public float mMinSizeMeters;

    @SerializedName(value = "sleepingDescription")
    public String mBedOptions;

    @SerializedName(value = "extraBed")
    public String mExtraBeds;

    @SerializedName(value = "occupancyString")
    public String mOccupancy;

    @SerializedName(value = "location")
    public String mLocation;

    @SerializedName(value = "bathroomDescription")
    public String mBathroom;

    /**
     * This and mImages lack SerializedName and may be null; the parcel methods carry a null list
     * through as null.
     */
    public List<SleepingArrangementAmenity> mAmenities;

    public List<String> mImages;

    @SerializedName(value = "accommodationType")
    public String mType;

    /**
     * Decides grouping in AccommodationRules: accessible arrangements go to the separate
     * accessible collection, and only non-accessible ones count as standard when promo codes are
     * excluded.
     */
    @SerializedName(value = "isAccessible")
    public boolean mIsAccessible;

    @SerializedName(value = "isBookDirect")
    public boolean mIsBookDirect;

    @SerializedName(value = "bookDirectTelephone")
    public String bookDirectionTelephone;

    @SerializedName(value = "accessibleFeatures")
    public String mAccessibleFeaturesHtml;

    @SerializedName(value = "floorPlanImagePath")
    public String mFloorPlanUrl;

    /**
     * Lists come back as new ArrayLists, or null where null was written.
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
        // Each boolean is one byte, 1 for true and 0 for false, as writeToParcel writes it.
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
        // A null list is written as a length of -1 and read back as null.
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
