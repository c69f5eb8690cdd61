/*
 * Holds one room rate of a reservation as an ORMLite row that can also travel in an Android
 * Parcel. It stores a type code and value, totals before and after tax as strings, a currency code
 * and a decimal count. Its daily rates and taxes come either from eager foreign collections that
 * ORMLite fills or from plain lists set by callers or read from a parcel, and the getters prefer
 * the foreign collection. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Both applyCurrencyConversion overloads round an amount to mDecimals
 * places and prefix the currency code.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ReservationRoomRate")
public class ReservationRoomRate implements Parcelable {

    @DatabaseField(columnName = "typeCode")
    public String mTypeCode;

    @DatabaseField(columnName = "typeValue")
    public String mTypeValue;

    @DatabaseField(columnName = "totalAfterTax")
    public String mTotalAfterTax;

    @DatabaseField(columnName = "totalBeforeTax")
    public String mTotalBeforeTax;

    @DatabaseField(columnName = "totalCurrency")
    public String mCurrencyCode;

    /**
     * Scale used by both applyCurrencyConversion overloads; with 2, "10.005" rounds half up to
     * "10.01".
     */
    @DatabaseField(columnName = "totalDecimal")
    public int mDecimals;

    @DatabaseField(columnName = "priceViewable")
    public boolean mPriceViewable;

    /**
     * Filled by ORMLite on load because eager is true; null on instances built in code or from a
     * parcel, where the getters fall back to the plain lists.
     */
    @ForeignCollectionField(eager = true, columnName = "reservationDailyRate")
    public ForeignCollection<ReservationDailyRate> fcReservationDailyRate;

    @ForeignCollectionField(eager = true, columnName = "reservationRoomTax")
    public ForeignCollection<ReservationRoomTax> fcReservationRoomTax;

    /**
     * Used only when no foreign collection is present; while one is present, each getter call
     * overwrites these with a fresh copy of it.
     */
    private List<ReservationDailyRate> mReservationDailyRates;
    private List<ReservationRoomTax> mReservationRoomTaxes;

    @DatabaseField(generatedId = true)
    public Integer id;

    public static final Creator<ReservationRoomRate> CREATOR = new Creator<ReservationRoomRate>() {
        public ReservationRoomRate createFromParcel(Parcel in) {
            return new ReservationRoomRate(in);
        }

        public ReservationRoomRate[] newArray(int size) {
            return new ReservationRoomRate[size];
        }
    };

    public ReservationRoomRate() {

    }

    public ReservationRoomRate(Parcel in) {
        mTypeCode = in.readString();
        mTypeValue = in.readString();
        mTotalAfterTax = in.readString();
        mTotalBeforeTax = in.readString();
        mCurrencyCode = in.readString();
        mDecimals = in.readInt();

        // Lists are read after the scalar fields and before the boolean array, matching
        // writeToParcel; the foreign collections stay null, so the getters return these lists.
        mReservationDailyRates = in.createTypedArrayList(ReservationDailyRate.CREATOR);
        mReservationRoomTaxes = in.createTypedArrayList(ReservationRoomTax.CREATOR);
        // readBooleanArray needs an array whose length matches the written one, so a one-element
        // array is built; its initial value is overwritten.
        boolean[] priceViewable = new boolean[] {mPriceViewable};
        in.readBooleanArray(priceViewable);
        mPriceViewable = priceViewable[0];
    }

    public void setReservationDailyRates(List<ReservationDailyRate> reservationDailyRates) {
        mReservationDailyRates = reservationDailyRates;
    }

    /**
     * Returns a new copy of the foreign collection when one exists, replacing any list given to
     * the setter; otherwise the set or parceled list, or a new empty list kept for later calls.
     * Changes to a copy never reach the database collection.
     */
    public List<ReservationDailyRate> getReservationDailyRates() {
        if (fcReservationDailyRate != null) {
            mReservationDailyRates = new ArrayList<>(fcReservationDailyRate);
        } else if (mReservationDailyRates == null) {
            mReservationDailyRates = new ArrayList<>();
        }
        return mReservationDailyRates;
    }

    public void setReservationRoomTaxes(List<ReservationRoomTax> reservationRoomTaxes) {
        mReservationRoomTaxes = reservationRoomTaxes;
    }

    public List<ReservationRoomTax> getReservationRoomTaxes() {
        if (fcReservationRoomTax != null) {
            mReservationRoomTaxes = new ArrayList<>(fcReservationRoomTax);
        } else if (mReservationRoomTaxes == null) {
            mReservationRoomTaxes = new ArrayList<>();
        }
        return mReservationRoomTaxes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTypeCode);
        dest.writeString(mTypeValue);
        dest.writeString(mTotalAfterTax);
        dest.writeString(mTotalBeforeTax);
        dest.writeString(mCurrencyCode);
        dest.writeInt(mDecimals);
        // Writes the lists the getters return, so a rate loaded from the database writes its rows.
        dest.writeTypedList(getReservationDailyRates());
        dest.writeTypedList(getReservationRoomTaxes());
        dest.writeBooleanArray(new boolean[] {mPriceViewable});
    }

    public String applyCurrencyConversion(String strNumberToConvert) {
        String strDisplayAmount = null;
        if(!Utility.isStringNullOrEmpty(strNumberToConvert)) {
            // Input the check rejects returns null; input that isn't a decimal number throws
            // NumberFormatException. Example: currency "EUR", mDecimals 2, "12.345" gives
            // "EUR12.35".
            BigDecimal bdAmount = new BigDecimal(strNumberToConvert).setScale(mDecimals, BigDecimal.ROUND_HALF_UP);
            strDisplayAmount = mCurrencyCode + bdAmount.toString();
        }
        return strDisplayAmount;
    }

    public String applyCurrencyConversion(double dNumberToConvert) {
        // new BigDecimal(double) keeps the double's exact binary value, so 2.675 is slightly under
        // 2.675 and gives 2.67 at scale 2, unlike the string overload.
        BigDecimal bdAmount = new BigDecimal(dNumberToConvert).setScale(mDecimals, BigDecimal.ROUND_HALF_UP);
        return mCurrencyCode + bdAmount.toString();
    }
}
