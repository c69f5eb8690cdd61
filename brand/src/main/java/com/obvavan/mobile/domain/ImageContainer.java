/*
 * Holds a set of image strings, one per size and aspect-ratio variant, kept as a row of the
 * ImageContainer table through ORMLite annotations and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel move the same twenty strings in the same
 * fixed order, and that shared order is all that keeps the two in step. The database id is not
 * written to the parcel, so a copy rebuilt from a parcel has a null id.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ImageContainer")
public class ImageContainer implements Parcelable {

    public static final String TAG = "ImageContainer";
    /**
     * ORMLite maps each field by its columnName, so a field can be renamed without touching the
     * schema, but changing a columnName changes which column is read.
     */
    @DatabaseField(columnName = "small")
    public String mImageSmall;
    @DatabaseField(columnName = "medium")
    public String mImageMedium;
    @DatabaseField(columnName = "large")
    public String mImageLarge;
    @DatabaseField(columnName = "x_large")
    public String mImageXLarge;
    @DatabaseField(columnName = "original")
    public String mImageOriginal;
    @DatabaseField(columnName = "x_small_4x3")
    public String mImage4x3XSmall;
    @DatabaseField(columnName = "small_4x3")
    public String mImage4x3Small;
    @DatabaseField(columnName = "medium_4x3")
    public String mImage4x3Medium;
    @DatabaseField(columnName = "large_4x3")
    public String mImage4x3Large;
    @DatabaseField(columnName = "x_large_4x3")
    public String mImage4x3XLarge;
    @DatabaseField(columnName = "x_small_16x9")
    public String mImage16x9XSmall;
    @DatabaseField(columnName = "small_16x9")
    public String mImage16x9Small;
    @DatabaseField(columnName = "medium_16x9")
    public String mImage16x9Medium;
    @DatabaseField(columnName = "large_16x9")
    public String mImage16x9Large;
    @DatabaseField(columnName = "x_large_16x9")
    public String mImage16x9XLarge;
    @DatabaseField(columnName = "x_small_square")
    public String mImageSquareXSmall;
    @DatabaseField(columnName = "small_square")
    public String mImageSquareSmall;
    @DatabaseField(columnName = "medium_square")
    public String mImageSquareMedium;
    @DatabaseField(columnName = "large_square")
    public String mImageSquareLarge;
    @DatabaseField(columnName = "x_large_square")
    public String mImageSquareXLarge;
    /**
     * ORMLite fills this in on insert, so it stays null until the object has been created in the
     * database.
     */
    @DatabaseField(generatedId = true)
    public Integer id;

    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows.
     */
    public ImageContainer() {
    }

    /**
     * A parcel carries no field names, so strings must be read in exactly the order writeToParcel
     * writes them; a field added to one method but not at the same position in the other shifts
     * every later value into the wrong field.
     */
    public ImageContainer(Parcel in) {
        mImageSmall = in.readString();
        mImageMedium = in.readString();
        mImageLarge = in.readString();
        mImageXLarge = in.readString();
        mImageOriginal = in.readString();

        mImage4x3XSmall = in.readString();
        mImage4x3Small = in.readString();
        mImage4x3Medium = in.readString();
        mImage4x3Large = in.readString();
        mImage4x3XLarge = in.readString();

        mImage16x9XSmall = in.readString();
        mImage16x9Small = in.readString();
        mImage16x9Medium = in.readString();
        mImage16x9Large = in.readString();
        mImage16x9XLarge = in.readString();

        mImageSquareXSmall = in.readString();
        mImageSquareSmall = in.readString();
        mImageSquareMedium = in.readString();
        mImageSquareLarge = in.readString();
        mImageSquareXLarge = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public final ImageContainer createFromParcel(Parcel in) {
            return new ImageContainer(in);
        }

        public final ImageContainer[] newArray(int size) {
            return new ImageContainer[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor's read order.
        dest.writeString(mImageSmall);
        dest.writeString(mImageMedium);
        dest.writeString(mImageLarge);
        dest.writeString(mImageXLarge);
        dest.writeString(mImageOriginal);

        dest.writeString(mImage4x3XSmall);
        dest.writeString(mImage4x3Small);
        dest.writeString(mImage4x3Medium);
        dest.writeString(mImage4x3Large);
        dest.writeString(mImage4x3XLarge);

        dest.writeString(mImage16x9XSmall);
        dest.writeString(mImage16x9Small);
        dest.writeString(mImage16x9Medium);
        dest.writeString(mImage16x9Large);
        dest.writeString(mImage16x9XLarge);

        dest.writeString(mImageSquareXSmall);
        dest.writeString(mImageSquareSmall);
        dest.writeString(mImageSquareMedium);
        dest.writeString(mImageSquareLarge);
        dest.writeString(mImageSquareXLarge);
    }
}
