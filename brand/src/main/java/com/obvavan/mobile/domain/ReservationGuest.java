/*
 * Persists one guest of a reservation, linked to it by a foreign key, and carries the guest's
 * details through a Parcel. The parcel holds the contact fields, the address and the
 * age-qualifying type, but not the database id or the owning reservation.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.ReservationGuestType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReservationGuest")
public class ReservationGuest implements Parcelable {
    @DatabaseField(generatedId = true)
    public long id;
    /**
     * Foreign key back to Reservation; the column is declared with on delete cascade.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references Reservation(id) on delete cascade")
    public Reservation mReservation;
    @DatabaseField(columnName = "uniqueid")
    public String mUniqueId;
    @DatabaseField(columnName = "fullname")
    public String mFullName;
    @DatabaseField(columnName = "email")
    public String mEmail;
    @DatabaseField(columnName = "phone")
    public String mPhone;
    /**
     * The address row is created automatically when this guest is created through ORMLite, and
     * refreshed when the guest is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    public Address mAddress;
    @DatabaseField(columnName = "agequalifyingcode", unknownEnumName = "")
    public ReservationGuestType mType;

    public ReservationGuest() {
    }

    /**
     * Must read in the same order writeToParcel writes: four strings, the address, then the type.
     */
    public ReservationGuest(Parcel in) {
        mUniqueId = in.readString();
        mFullName = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        mAddress = in.readParcelable(Address.class.getClassLoader());
        mType = (ReservationGuestType) in.readSerializable();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ReservationGuest>() {
        @Override
        public ReservationGuest createFromParcel(Parcel in) {
            return new ReservationGuest(in);
        }

        @Override
        public ReservationGuest[] newArray(int size) {
            return new ReservationGuest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUniqueId);
        dest.writeString(mFullName);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeParcelable(mAddress, flags);
        dest.writeSerializable(mType);
    }
}
