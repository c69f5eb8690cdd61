/*
 * One tax line of a room rate, with description, amount and percent kept as strings, stored as an
 * ORMLite row and carried between components as a Parcel.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReservationRoomTax")
public class ReservationRoomTax implements Parcelable {

    @DatabaseField(generatedId = true)
    public Integer id;

    @DatabaseField(columnName = "description")
    public String mDescription;

    @DatabaseField(columnName = "amount")
    public String mAmount;

    @DatabaseField(columnName = "percent")
    public String mPercent;

    /**
     * The column definition makes the database delete this row when its ReservationRoomRate row is
     * deleted. This field and id are not parceled, so both are null after unparceling.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true,
            columnDefinition = "integer references ReservationRoomRate(id) on delete cascade")
    public ReservationRoomRate reservationRoomRate;

    public static final Creator<ReservationRoomTax> CREATOR = new Creator<ReservationRoomTax>() {
        public ReservationRoomTax createFromParcel(Parcel in) {
            return new ReservationRoomTax(in);
        }

        public ReservationRoomTax[] newArray(int size) {
            return new ReservationRoomTax[size];
        }
    };

    public ReservationRoomTax() {

    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    public ReservationRoomTax(Parcel in) {
        mDescription = in.readString();
        mAmount = in.readString();
        mPercent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDescription);
        dest.writeString(mAmount);
        dest.writeString(mPercent);
    }
}
