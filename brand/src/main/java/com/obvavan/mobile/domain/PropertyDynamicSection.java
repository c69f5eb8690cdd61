/*
 * Holds a titled, ordered section with one DynamicPage and carries it between Android components
 * as a Parcelable. The Parcel constructor reads title, order and page in the same order
 * writeToParcel writes them.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PropertyDynamicSection implements Parcelable {

    public String mTitle;

    public int mOrder;

    public DynamicPage mDynamicPage;

    public PropertyDynamicSection() {
    }

    public PropertyDynamicSection(Parcel in) {
        mTitle = in.readString();
        mOrder = in.readInt();
        // Uses DynamicPage's class loader, and a null page written by writeParcelable is read back
        // as null.
        mDynamicPage = in.readParcelable(DynamicPage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeInt(mOrder);
        dest.writeParcelable(mDynamicPage, flags);
    }

    public static final Creator CREATOR = new PropertyDynamicSectionCreator();
}
