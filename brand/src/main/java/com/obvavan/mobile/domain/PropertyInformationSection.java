/*
 * Holds one section of an information page: type, title, description, images, plus lists of
 * gallery images and dynamic sections. It is carried through a Parcel, and the constructor reads
 * fields in the same order that writeToParcel writes them. No database or JSON annotations are
 * present.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.InformationSectionType;

import java.util.List;

public class PropertyInformationSection implements Parcelable {

    public InformationSectionType mType;

    public String mTitle;

    public String mDescription;

    public ImageContainer mImages;

    public List<PropertyDynamicSection> mPropertyDynamicSections;

    public List<PropertyGalleryImage> mPropertyGalleryImages;

    public PropertyInformationSection() {
    }

    public PropertyInformationSection(Parcel in) {
        mType = (InformationSectionType) in.readSerializable();
        mTitle = in.readString();
        mDescription = in.readString();
        mImages = in.readParcelable(ImageContainer.class.getClassLoader());

        // Gallery images come before dynamic sections, which is the reverse of field order but
        // matches writeToParcel; a null list is read back as null.
        this.mPropertyGalleryImages = in.createTypedArrayList(PropertyGalleryImage.CREATOR);
        this.mPropertyDynamicSections = in.createTypedArrayList(PropertyDynamicSection.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mType);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeParcelable(mImages, flags);

        // This write order is the contract for the constructor's reads, so the two lists must not
        // be swapped on only one side.
        dest.writeTypedList(mPropertyGalleryImages);
        dest.writeTypedList(mPropertyDynamicSections);
    }

    public static final Creator CREATOR = new PropertyInformationSectionCreator();
}
