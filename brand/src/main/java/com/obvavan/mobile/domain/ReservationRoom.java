/*
 * Stores one room of a reservation with its guest total, its rate and per-type guest counts, and
 * parcels them. Counts loaded from the database arrive in an eager foreign collection. Counts set
 * in code or read from a parcel live in a plain list. getReservationGuestCounts reconciles the two
 * the same way Reservation does for its child lists.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ReservationRoom")
public class ReservationRoom implements Parcelable {
    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references Reservation(id) on delete cascade")
    public Reservation mReservation;
    @DatabaseField(columnName = "guestcounts")
    public int mGuestCount;
    /**
     * The rate row is created automatically with the room and refreshed when the room is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    public ReservationRoomRate mRoomRate;

    @ForeignCollectionField(eager = true, columnName = "reservationGuestCount")
    public ForeignCollection<ReservationGuestCount> fcReservationGuestCount;
    private List<ReservationGuestCount> mReservationGuestCounts;

    public void setReservationGuestCounts(List<ReservationGuestCount> reservationGuestCounts) {
        mReservationGuestCounts = reservationGuestCounts;
    }

    /**
     * A non-null foreign collection is copied into a new list on every call, replacing a set list;
     * otherwise the set list or a stored empty one is returned.
     */
    public List<ReservationGuestCount> getReservationGuestCounts() {
        if (fcReservationGuestCount != null) {
            mReservationGuestCounts = new ArrayList<ReservationGuestCount>(fcReservationGuestCount);
        } else if (mReservationGuestCounts == null) {
            mReservationGuestCounts = new ArrayList<ReservationGuestCount>();
        }

        return mReservationGuestCounts;
    }

    public ReservationRoom() {
    }

    /**
     * The order must match writeToParcel. The counts are read into the empty list that
     * getReservationGuestCounts creates, since the foreign collection is null here.
     */
    public ReservationRoom(Parcel in) {
        mGuestCount = in.readInt();
        mRoomRate = in.readParcelable(ReservationRoomRate.class.getClassLoader());
        in.readTypedList(getReservationGuestCounts(), ReservationGuestCount.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ReservationRoom>() {
        @Override
        public ReservationRoom createFromParcel(Parcel in) {
            return new ReservationRoom(in);
        }

        @Override
        public ReservationRoom[] newArray(int size) {
            return new ReservationRoom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGuestCount);
        dest.writeParcelable(mRoomRate, flags);
        dest.writeTypedList(getReservationGuestCounts());
    }
}
