/*
 * Holds one information page of a Property. Gson fills its type, title, content URL and image;
 * ORMLite stores them in the PropertyInformationPage table, linked to the owning Property row. The
 * parcel also carries mImageOrder and the section list, neither of which is a column. mProperty is
 * only the database link and is not parceled, so a page rebuilt from a parcel has no
 * back-reference.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.CardType;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "PropertyInformationPage")
public class PropertyInformationPage implements Parcelable {

    @DatabaseField(generatedId = true)
    public Integer id;

    /**
     * The column default is UNKNOWN; Property's card-type lookups compare against this field.
     */
    @SerializedName("type")
    @DatabaseField(columnName = "type", defaultValue = "UNKNOWN")
    public CardType mType;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    public String mTitle;

    @SerializedName("content_url")
    @DatabaseField(columnName = "content_url")
    public String mContentUrl;

    /**
     * The JSON key is "image", but the column is named image_url.
     */
    @SerializedName("image")
    @DatabaseField(columnName = "image_url")
    public String mImageUrl;

    public int mImageOrder;

    /**
     * foreignAutoRefresh loads the owning Property when a page is read, and the column definition
     * declares ON DELETE CASCADE so a page row is removed with its Property.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true,
            columnDefinition = "integer references Property(id) on delete cascade"
    )
    public Property mProperty;

    public List<PropertyInformationSection> mPropertyInformationSections;

    public PropertyInformationPage() {
    }

    public PropertyInformationPage(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        mType = (CardType) in.readSerializable();
        mTitle = in.readString();
        mContentUrl = in.readString();
        mImageUrl = in.readString();
        mImageOrder = in.readInt();
        this.mPropertyInformationSections = in.createTypedArrayList(PropertyInformationSection.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeSerializable(mType);
        dest.writeString(mTitle);
        dest.writeString(mContentUrl);
        dest.writeString(mImageUrl);
        dest.writeInt(mImageOrder);
        dest.writeTypedList(mPropertyInformationSections);
    }

    public static final Creator CREATOR = new PropertyInformationPageCreator();
}
