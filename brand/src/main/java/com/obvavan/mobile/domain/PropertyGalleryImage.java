/*
 * Holds one gallery entry with media type, image name, video id, display order and image files,
 * and carries it through a Parcel. The constructor must read the five fields in the same order
 * that writeToParcel writes them.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.MediaType;

public class PropertyGalleryImage implements Parcelable {

    public MediaType mType;

    public String mImageName;

    public String mYouTubeId;

    public int mImageOrder;

    public ImageContainer mImageFiles;

    public PropertyGalleryImage() {
    }

    public PropertyGalleryImage(Parcel in) {
        // The MediaType enum travels as a Serializable, so a null type is read back as null.
        mType = (MediaType) in.readSerializable();
        mImageName = in.readString();
        mYouTubeId = in.readString();
        mImageOrder = in.readInt();
        // ImageContainer's class loader is used to rebuild the nested Parcelable, which may be
        // null.
        mImageFiles = in.readParcelable(ImageContainer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mType);
        dest.writeString(mImageName);
        dest.writeString(mYouTubeId);
        dest.writeInt(mImageOrder);
        dest.writeParcelable(mImageFiles, flags);
    }

    public static final Creator CREATOR = new PropertyGalleryImageCreator();
}
