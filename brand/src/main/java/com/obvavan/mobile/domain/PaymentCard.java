/*
 * Stores a payment card's type, holder name and number in the PaymentCard table, linked to a User,
 * and parcels the same three values between components. Equality and hashing are built from those
 * three values alone, leaving out the id and owner. The helpers derive a last-four display string
 * from the number and a brand logo drawable from the type.
 */
package com.obvavan.mobile.domain;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obvavan.mobile.enums.PaymentType;
import com.obvavan.mobileapp.china.R;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PaymentCard")
public class PaymentCard implements Parcelable {

    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField(columnName = "type", unknownEnumName = "")
    public PaymentType mType;
    @DatabaseField(columnName = "cardHolderName")
    public String mCardHolderName;
    @DatabaseField(columnName = "cardNumber")
    public String mCardNumber;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references User(id) on delete cascade")
    public User mUser;

    /**
     * Reads type, holder name and number in the order writeToParcel writes them; id and mUser are
     * not parceled, so they are null on the rebuilt card.
     */
    public PaymentCard(Parcel in) {
        mType = (PaymentType) in.readSerializable();
        mCardHolderName = in.readString();
        mCardNumber = in.readString();
    }

    public PaymentCard() {
    }

    public static final Creator CREATOR = new Creator() {
        public final PaymentCard createFromParcel(Parcel in) {
            return new PaymentCard(in);
        }

        public final PaymentCard[] newArray(int size) {
            return new PaymentCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mType);
        dest.writeString(mCardHolderName);
        dest.writeString(mCardNumber);
    }

    /**
     * Only numbers longer than four characters give a suffix: "4111111111111111" yields "1111",
     * while null, "1234" or anything shorter yields an empty string.
     */
    public String getLastFour() {
        return (mCardNumber != null && mCardNumber.length() > 4) ? mCardNumber.substring(mCardNumber.length() - 4, mCardNumber.length()) : "";
    }

    /**
     * Gives null for a null type or any type other than VI, MC, CA and AX, and MC and CA share the
     * Mastercard image. The null check must come before the switch, because switching on a null
     * enum throws NullPointerException.
     */
    public Drawable getLogo(Context context) {
        Drawable image = null;
        if (mType == null) {
            return null;
        }
        switch (mType) {
            case VI:
                image = context.getResources().getDrawable(R.drawable.img_visa);
                break;
            case MC:
            case CA:
                image = context.getResources().getDrawable(R.drawable.img_mastercard);
                break;
            case AX:
                image = context.getResources().getDrawable(R.drawable.img_amex);
                break;
        }

        return image;
    }

    @Override
    public boolean equals(Object object) {
        // Two cards are equal when they are the same object, or when type, holder name and number
        // all match; TextUtils.equals counts two nulls as equal.
        return object != null && object instanceof PaymentCard && (super.equals(object) ||
                (mType == ((PaymentCard) object).mType &&
                        TextUtils.equals(mCardHolderName, ((PaymentCard) object).mCardHolderName) &&
                        TextUtils.equals(mCardNumber, ((PaymentCard) object).mCardNumber)));

    }

    @Override
    public int hashCode() {
        // Sums the hashes of the same three fields that equals compares, with null counting as
        // zero, so equal cards always get equal hashes.
        return (mType == null ? 0 : mType.hashCode())
                + (mCardHolderName == null ? 0 : mCardHolderName.hashCode())
                + (mCardNumber == null ? 0 : mCardNumber.hashCode());
    }
}
