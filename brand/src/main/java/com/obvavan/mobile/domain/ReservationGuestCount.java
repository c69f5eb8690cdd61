/*
 * Stores how many guests of one age-qualifying type a room holds, linked to its ReservationRoom,
 * and parcels the count and type.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.ReservationGuestType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReservationGuestCount")
public class ReservationGuestCount implements Parcelable {
    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField(columnName = "count")
    public int mCount;
    @DatabaseField(columnName = "agequalifyingcode")
    public ReservationGuestType mType;
    /**
     * Foreign key to the owning room, declared with on delete cascade. It is left out of the
     * parcel, so an unparceled count has no room link.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references ReservationRoom(id) on delete cascade")
    public ReservationRoom reservationRoom;

    public ReservationGuestCount() {
    }

    /**
     * Reads the int count before the type, matching writeToParcel.
     */
    public ReservationGuestCount(Parcel in) {
        mCount = in.readInt();
        mType = (ReservationGuestType) in.readSerializable();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ReservationGuestCount>() {
        @Override
        public ReservationGuestCount createFromParcel(Parcel in) {
            return new ReservationGuestCount(in);
        }

        @Override
        public ReservationGuestCount[] newArray(int size) {
            return new ReservationGuestCount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCount);
        dest.writeSerializable(mType);
    }
}
