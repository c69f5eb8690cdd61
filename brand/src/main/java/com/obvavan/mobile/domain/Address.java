package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A postal address of a profile or a reservation guest. The owning User or ReservationGuest points
 * at the row (foreign, auto-created with its owner).
 */
@DatabaseTable(tableName = "Address")
public class Address implements Parcelable {

    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField(columnName = "streetLine1")
    public String mStreet1;
    @DatabaseField(columnName = "streetLine2")
    public String mStreet2;
    @DatabaseField(columnName = "city")
    public String mCity;
    @DatabaseField(columnName = "postalCode")
    public String mZip;
    @DatabaseField(columnName = "stateProvCode")
    public String mState;
    @DatabaseField(columnName = "countryCode")
    public String mCountryCode;

    public Address() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The id is not parcelled.
     */
    public Address(Parcel in) {
        mStreet1 = in.readString();
        mStreet2 = in.readString();
        mCity = in.readString();
        mZip = in.readString();
        mState = in.readString();
        mCountryCode = in.readString();
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStreet1);
        dest.writeString(mStreet2);
        dest.writeString(mCity);
        dest.writeString(mZip);
        dest.writeString(mState);
        dest.writeString(mCountryCode);
    }
}
