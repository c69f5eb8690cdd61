/*
 * Persists one dated amount belonging to a room rate and carries it between Android components as
 * a Parcelable.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReservationDailyRate")
public class ReservationDailyRate implements Parcelable {
    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField(columnName = "effectiveDate")
    public String mEffectiveDate;
    @DatabaseField(columnName = "amount")
    public String mAmount;
    /**
     * Back-reference to the owning rate, declared with an on delete cascade reference to
     * ReservationRoomRate; it is not parceled.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references ReservationRoomRate(id) on delete cascade")
    public ReservationRoomRate reservationRoomRate;

    public ReservationDailyRate() {
    }

    /**
     * Reads only the date and amount, in the order writeToParcel writes them; the id and the rate
     * link stay unset.
     */
    public ReservationDailyRate(Parcel in) {
        mEffectiveDate = in.readString();
        mAmount = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ReservationDailyRate>() {
        @Override
        public ReservationDailyRate createFromParcel(Parcel in) {
            return new ReservationDailyRate(in);
        }

        @Override
        public ReservationDailyRate[] newArray(int size) {
            return new ReservationDailyRate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEffectiveDate);
        dest.writeString(mAmount);
    }
}
