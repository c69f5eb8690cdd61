/*
 * Carries a video string, an image string and a MediaType between Android components as a
 * Parcelable. It has no ORMLite annotations, so it is never stored as a table row.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.MediaType;

public class Media implements Parcelable {
    public String mVideo;
    public String mImage;
    public MediaType mType;

    public Media(){

    }

    /**
     * Reads the two strings and then the type as a Serializable, matching the order writeToParcel
     * writes them.
     */
    public Media(Parcel in){
        mVideo = in.readString();
        mImage = in.readString();
        mType = (MediaType) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVideo);
        dest.writeString(mImage);
        dest.writeSerializable(mType);
    }

    public static final Creator CREATOR = new Creator() {
        public final Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        public final Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
