/*
 * Models a stored reservation that is persisted through ORMLite and passed between Android
 * components as a Parcelable. Child rows (ids, guests, rooms) arrive as eager foreign collections
 * when loaded from the database, and the list getters copy them into plain lists. Objects built in
 * memory or unparceled use lists filled through the setters or the parcel instead. The property is
 * not a column: it is parceled, set directly, or looked up from a cache by property code on first
 * use. The property-derived getters all go through that lookup and fall back to defaults when it
 * yields nothing.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.db.ReservationDaoImpl;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.enums.PaymentType;
import com.obvavan.mobile.enums.PropertyType;
import com.obvavan.mobile.enums.ReservationStatusType;
import com.obvavan.mobile.utilities.FSLogger;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

@DatabaseTable(tableName = "Reservation", daoClass = ReservationDaoImpl.class)
public class Reservation implements Parcelable {
    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField(columnName = "confirmationId")
    public String mConfirmationNumber;
    /**
     * A stored status name that matches no enum constant is read back as UNKNOWN instead of
     * failing.
     */
    @DatabaseField(columnName = "status", unknownEnumName = "UNKNOWN")
    public ReservationStatusType mStatus;
    @DatabaseField(columnName = "arrivalDate")
    public String mArrivalDate;
    @DatabaseField(columnName = "departureDate")
    public String mDepartureDate;
    @DatabaseField(columnName = "givenname")
    public String mReservationFirstName;
    @DatabaseField(columnName = "surname")
    public String mReservationLastName;
    @DatabaseField(columnName = "propertyCode")
    public String mPropertyCode;
    /**
     * Eagerly loaded with the reservation, so it is already populated when the row is queried; the
     * getters below copy it into a list rather than iterating it lazily.
     */
    @ForeignCollectionField(eager = true, columnName = "resguests")
    public ForeignCollection<ReservationGuest> fcGuests;
    @ForeignCollectionField(eager = true, columnName = "reservationIds")
    public ForeignCollection<ReservationId> fcReservationIds;
    @ForeignCollectionField(eager = true, columnName = "reservationRooms")
    public ForeignCollection<ReservationRoom> fcReservationRooms;
    /**
     * Saved automatically when the reservation is created through ORMLite, and refreshed from its
     * own table when the reservation is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    public PaymentCard mPaymentCard;

    /**
     * Plain-list mirrors of the foreign collections; they hold the data for instances that never
     * came from the database, such as unparceled ones.
     */
    private List<ReservationId> mReservationIds;
    private List<ReservationGuest> mGuests;
    private List<ReservationRoom> mRooms;
    /**
     * Not persisted; filled from the parcel, setProperty or the lazy cache lookup in
     * getReservationProperty.
     */
    private Property mProperty;

    public void setReservationIds(List<ReservationId> reservationIds) {
        mReservationIds = reservationIds;
    }

    /**
     * When the foreign collection exists, a fresh copy of it replaces the list on every call, so a
     * list passed to setReservationIds is only returned while the collection is null. With
     * neither, an empty list is created and kept, which lets the parcel constructor read into it.
     */
    public List<ReservationId> getReservationId() {
        if (fcReservationIds != null) {
            mReservationIds = new ArrayList<ReservationId>(fcReservationIds);
        } else if (mReservationIds == null) {
            mReservationIds = new ArrayList<ReservationId>();
        }
        return mReservationIds;
    }

    public void setReservationGuests(List<ReservationGuest> reservationGuests) {
        mGuests = reservationGuests;
    }

    /**
     * Same rule as getReservationId: database-backed guests win over the set list, and an empty
     * list is stored when there is nothing.
     */
    public List<ReservationGuest> getReservationGuests() {
        if (fcGuests != null) {
            mGuests = new ArrayList<ReservationGuest>(fcGuests);
        } else if (mGuests == null) {
            mGuests = new ArrayList<ReservationGuest>();
        }
        return mGuests;
    }

    public void setReservationRooms(List<ReservationRoom> reservationRooms) {
        mRooms = reservationRooms;
    }

    /**
     * Same rule as getReservationId, applied to rooms.
     */
    public List<ReservationRoom> getReservationRooms() {
        if (fcReservationRooms != null) {
            mRooms = new ArrayList<ReservationRoom>(fcReservationRooms);
        } else if (mRooms == null) {
            mRooms = new ArrayList<ReservationRoom>();
        }
        return mRooms;
    }

    public Reservation() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later value. The database id is not carried and the foreign
     * collections are null here, so the getters create empty lists that readTypedList fills.
     */
    public Reservation(Parcel in) {
        mConfirmationNumber = in.readString();
        mStatus = (ReservationStatusType) in.readSerializable();
        mArrivalDate = in.readString();
        mDepartureDate = in.readString();
        mReservationFirstName = in.readString();
        mReservationLastName = in.readString();
        mPropertyCode = in.readString();
        in.readTypedList(getReservationId(), ReservationId.CREATOR);
        in.readTypedList(getReservationGuests(), ReservationGuest.CREATOR);
        in.readTypedList(getReservationRooms(), ReservationRoom.CREATOR);
        mPaymentCard = in.readParcelable(PaymentCard.class.getClassLoader());
        mProperty = in.readParcelable(Property.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a Reservation, including one nested in another parcel, through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists are written through the getters, so database-backed collections are flattened to the
     * same typed-list form the constructor reads. The property is written too, so the receiver
     * needs no cache lookup.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mConfirmationNumber);
        dest.writeSerializable(mStatus);
        dest.writeString(mArrivalDate);
        dest.writeString(mDepartureDate);
        dest.writeString(mReservationFirstName);
        dest.writeString(mReservationLastName);
        dest.writeString(mPropertyCode);
        dest.writeTypedList(getReservationId());
        dest.writeTypedList(getReservationGuests());
        dest.writeTypedList(getReservationRooms());
        dest.writeParcelable(mPaymentCard, flags);
        dest.writeParcelable(mProperty, flags);
    }

    /**
     * Returns the first guest, or null when there are none. Once mGuests is set it is used as is,
     * without re-copying the foreign collection.
     */
    public ReservationGuest getPrimaryGuest() {
        if (mGuests == null) {
            mGuests = getReservationGuests();
        }
        ReservationGuest primaryGuest = null;
        if (mGuests.size() > 0) {
            primaryGuest = mGuests.get(0);
        }
        return primaryGuest;
    }

    /**
     * Orders the name family-first when Chinese is selected: given "Ann" and family "Lee" this
     * yields "Lee Ann", otherwise "Ann Lee". A null part appears as the text "null".
     */
    public String getGuestFullName() {
        if (FSApplication.isChineseLanguageSelected()) {
            return mReservationLastName + " " + mReservationFirstName;
        } else {
            return mReservationFirstName + " " + mReservationLastName;
        }
    }

    /**
     * Unique id of the first guest, or null when the guest list is empty; uses the same cached
     * list as getPrimaryGuest.
     */
    public String getGuestProfileId() {
        if (mGuests == null) {
            mGuests = getReservationGuests();
        }
        String uniqueId = null;
        if (mGuests.size() > 0) {
            uniqueId = mGuests.get(0).mUniqueId;
        }

        return uniqueId;
    }

    /**
     * Returns the first id whose source equals the GNR source name configured in GlobalSettings,
     * or null if none match.
     */
    public ReservationId getReservationIdForGNR() {
        ReservationId reservationIdForGNR = null;
        for (ReservationId reservationId : getReservationId()) {
            if (reservationId.mSource.equals(GlobalSettings.getInstance().gnrSourceName)) {
                reservationIdForGNR = reservationId;
                break;
            }
        }
        return reservationIdForGNR;
    }

    /**
     * True only when a card exists and its type is set and is not UNKNOWN.
     */
    public boolean hasPaymentCard() {
        return mPaymentCard != null && mPaymentCard.mType != null && !mPaymentCard.mType.equals(PaymentType.UNKNOWN);
    }

    public boolean isCheckedIn() {
        return ReservationStatusType.CHECKEDIN.equals(mStatus);
    }

    public boolean isCheckedOut() {
        return ReservationStatusType.CHECKEDOUT.equals(mStatus);
    }

    /**
     * Parses the property's check-in time as a US-locale 12-hour clock after uppercasing, so "3:00
     * pm" becomes "3:00 PM" and parses to 15:00. Any failure, including a missing property or
     * time, is logged and replaced by today at 15:00 in the property's time zone. A null zone id
     * gives Joda's default zone.
     */
    public DateTime getCheckInTime() {
        DateTime checkInTime = null;

        try {
            checkInTime = DateTimeFormat.forPattern("h:mm a").withLocale(Locale.US).parseDateTime(getReservationProperty().mCheckInTime.toUpperCase());
        } catch (Exception e) {
            FSLogger.e("Error", e.toString());
            checkInTime = new DateTime(DateTimeZone.forID(getPropertyTimeZone())).withTime(15, 0, 0, 0);
        }

        return checkInTime;
    }

    /**
     * Same parsing as getCheckInTime, with a fallback of 12:00 today in the property's time zone.
     */
    public DateTime getCheckOutTime() {
        DateTime checkOutTime = null;

        try {
            checkOutTime = DateTimeFormat.forPattern("h:mm a").withLocale(Locale.US).parseDateTime(getReservationProperty().mCheckOutTime.toUpperCase());
        } catch (Exception e) {
            FSLogger.e("Error", e.toString());
            checkOutTime = new DateTime(DateTimeZone.forID(getPropertyTimeZone())).withTime(12, 0, 0, 0);
        }

        return checkOutTime;
    }

    public String getPropertyTimeZone() {
        String timeZone = null;

        Property property = getReservationProperty();

        if (property != null) {
            timeZone = property.mTimeZone;
        }

        return timeZone;
    }

    /**
     * Empty string, never null, when the property or its id is missing.
     */
    public String getPropertyId() {
        String propertyId = "";

        Property property = getReservationProperty();

        if (property != null) {
            if (property.mId != null) {
                propertyId = property.mId;
            }
        }

        return propertyId;
    }

    public String getPropertyName() {
        String propertyName = "";

        Property property = getReservationProperty();

        if (property != null) {
            if (property.mName != null) {
                propertyName = property.mName;
            }
        }

        return propertyName;
    }

    /**
     * False when no property is found.
     */
    public boolean isPropertyCheckInAvailable() {
        boolean isPropertyCheckInAvailable = false;

        Property property = getReservationProperty();

        if (property != null) {
            isPropertyCheckInAvailable = property.mCheckInAvailable;
        }

        return isPropertyCheckInAvailable;
    }

    public boolean isPropertyCheckOutAvailable() {
        boolean isPropertyCheckOutAvailable = false;

        Property property = getReservationProperty();

        if (property != null) {
            isPropertyCheckOutAvailable = property.mCheckOutAvailable;
        }

        return isPropertyCheckOutAvailable;
    }

    /**
     * UNKNOWN when no property is found; otherwise the property's own type value.
     */
    public PropertyType getReservationPropertyType() {
        PropertyType propertyType = PropertyType.UNKNOWN;

        Property property = getReservationProperty();

        if (property != null) {
            propertyType = property.mType;
        }

        return propertyType;
    }

    /**
     * Looks the property up by mPropertyCode only while mProperty is null. A null cache result is
     * therefore retried on the next call, while a found property is kept.
     */
    public Property getReservationProperty() {
        if (mProperty == null) {
            mProperty = new PropertyModel().fetchPropertyByCodeFromCache(mPropertyCode);
        }

        return mProperty;
    }

    public void setProperty(Property property) {
        mProperty = property;
    }

    /**
     * Upper-cased rate type code of the first room only, or an empty string when there are no
     * rooms, no rate or no code.
     */
    public String getReservationRoomTypeCode() {
        String roomTypeCode = "";

        if (getReservationRooms().size() > 0) {
            ReservationRoomRate reservationRoomRate = getReservationRooms().get(0).mRoomRate;
            if (reservationRoomRate != null) {
                if (reservationRoomRate.mTypeCode != null) {
                    roomTypeCode = reservationRoomRate.mTypeCode.toUpperCase();
                }
            }
        }

        return roomTypeCode;
    }

    /**
     * Matches on confirmation number and property code together. It returns false whenever this
     * object's confirmation number or property code is null, and for any argument that is not a
     * Reservation.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Reservation) {
            Reservation res = (Reservation) o;
            if (mConfirmationNumber != null && mPropertyCode != null) {
                return mConfirmationNumber.equals(res.mConfirmationNumber) && mPropertyCode.equals(res.mPropertyCode);
            }
        }
        return false;
    }
}
