/*
 * Stores one identifier of a reservation, tagged with a type, a source and an access code, and
 * parcels those four strings. Reservation.getReservationIdForGNR searches these by source.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReservationId")
public class ReservationId implements Parcelable {
    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField(columnName = "mid")
    public String mId;
    @DatabaseField(columnName = "type")
    public String mType;
    @DatabaseField(columnName = "source")
    public String mSource;
    @DatabaseField(columnName = "accessCode")
    public String mAccessCode;
    /**
     * Foreign key to the owning reservation with on delete cascade; not carried in the parcel.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references Reservation(id) on delete cascade")
    public Reservation mReservation;

    public ReservationId() {
    }

    /**
     * The string order here must match writeToParcel: id, type, source, access code.
     */
    public ReservationId(Parcel in) {
        mId = in.readString();
        mType = in.readString();
        mSource = in.readString();
        mAccessCode = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ReservationId>() {
        @Override
        public ReservationId createFromParcel(Parcel in) {
            return new ReservationId(in);
        }

        @Override
        public ReservationId[] newArray(int size) {
            return new ReservationId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mType);
        dest.writeString(mSource);
        dest.writeString(mAccessCode);
    }
}
