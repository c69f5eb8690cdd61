/*
 * Holds one Property so that three paths can share it: Gson fills it from JSON, ORMLite stores it
 * in the Property table, and Parcel carries it between Android components. Each of the three child
 * lists exists twice. The plain list takes JSON input and is parceled, while the eager foreign
 * collection comes from the database. On first use the lazy getters copy the foreign collection
 * into the plain list, so every later caller sees that one list. The other methods read these
 * fields: equality on mCode, address text, country checks, information-page lookups by card type,
 * and parsing of chat and check-in times.
 */
package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.db.PropertyDaoImpl;
import com.obvavan.mobile.enums.CardType;
import com.obvavan.mobile.enums.PropertyType;
import com.obvavan.mobile.utilities.FSLogger;
import com.google.gson.annotations.SerializedName;
import com.tornelia.icedroidplus.core.global.utility.Utility;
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
import org.joda.time.format.DateTimeFormatter;

/**
 * ORMLite builds its DAO for this table from PropertyDaoImpl.
 */
@DatabaseTable(tableName = "Property", daoClass = PropertyDaoImpl.class)
public class Property implements Parcelable {

    /**
     * The database assigns this id, so it stays null until the row is stored; the parcel carries
     * it as a nullable value.
     */
    @DatabaseField(generatedId = true)
    public Integer id;

    @SerializedName("brand_ics_id")
    @DatabaseField(columnName = "brand_ics_id")
    public String mId;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    public String mTitle;

    /**
     * The column default is UNKNOWN, used when a row is created without a type.
     */
    @SerializedName("type")
    @DatabaseField(columnName = "type", defaultValue = "UNKNOWN")
    public PropertyType mType;

    @SerializedName("code")
    @DatabaseField(columnName = "code")
    public String mCode;

    @SerializedName("apiCode")
    @DatabaseField(columnName = "apiCode")
    public String mApiCode;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    public String mName;

    @SerializedName("address")
    @DatabaseField(columnName = "address")
    public String mAddress;

    @SerializedName("city")
    @DatabaseField(columnName = "city")
    public String mCity;

    @SerializedName("state")
    @DatabaseField(columnName = "state")
    public String mState;

    @SerializedName("zip")
    @DatabaseField(columnName = "zip")
    public String mZip;

    @DatabaseField(columnName = "country_name")
    public String mCountry;

    @SerializedName("region")
    @DatabaseField(columnName = "region")
    public String mRegion;

    @SerializedName("phone")
    @DatabaseField(columnName = "phone")
    public String mPhone;

    @SerializedName("email")
    @DatabaseField(columnName = "email")
    public String mEmail;

    @SerializedName("ics_url")
    @DatabaseField(columnName = "ics_url")
    public String mIcsUrl;

    @SerializedName("remote_settings_url")
    @DatabaseField(columnName = "remote_settings_url")
    public String mRemoteSettings;

    @SerializedName("check_in_at")
    @DatabaseField(columnName = "check_in_at")
    public String mCheckInTime;

    @SerializedName("check_out_at")
    @DatabaseField(columnName = "check_out_at")
    public String mCheckOutTime;

    @SerializedName("latitude")
    @DatabaseField(columnName = "latitude")
    public double mLatitude;

    @SerializedName("longitude")
    @DatabaseField(columnName = "longitude")
    public double mLongitude;

    @SerializedName("homescreen_background_img")
    @DatabaseField(columnName ="homescreen_background_img")
    public String mBackgroundImage;

    @SerializedName("check_in_available")
    @DatabaseField(columnName = "check_in_available")
    public boolean mCheckInAvailable;

    @SerializedName("check_out_available")
    @DatabaseField(columnName = "check_out_available")
    public boolean mCheckOutAvailable;

    /**
     * This field has no database column, so it is false after a load from the table; it travels
     * only through the parcel, at index 2 of the boolean array.
     */
    public boolean mIsZHLiteProperty;

    @SerializedName("chat_available")
    @DatabaseField(columnName = "chat_available")
    public boolean mChatAvailable;

    @SerializedName("hide_rates")
    @DatabaseField(columnName = "hide_rates")
    public boolean mHideRateDetails;

    @SerializedName("cut_off_time")
    @DatabaseField(columnName = "cut_off_time")
    public String mCutoffTime;

    @SerializedName("time_zone")
    @DatabaseField(columnName = "time_zone")
    public String mTimeZone;

    @SerializedName("registration_card")
    @DatabaseField(columnName = "registration_card")
    public String mRegCard;

    @SerializedName("search_thumbnail_img")
    @DatabaseField(columnName = "search_thumbnail_img")
    public String mSearchThumbnailImage;

    @DatabaseField(columnName = "country_code")
    public String mCountryCode;

    @SerializedName("new_opening_url")
    @DatabaseField(columnName = "new_opening_url")
    public String mNewOpeningUrl;

    @SerializedName("chat_available_before_arrival")
    @DatabaseField(columnName = "chat_available_before_arrival")
    public int mChatAvailableBeforeArrival;

    /**
     * Gson fills this list and it is not a column. When it is null, getPropertyInformationPages
     * builds it from fcPropertyInformationPages.
     */
    @SerializedName("information_pages")
    private List<PropertyInformationPage> mPropertyInformationPages;

    @SerializedName("chat_channels")
    private List<ChatChannel> mChatChannels;

    @SerializedName("chat_available_time")
    private List<ChatAvailability> mChatAvailabilities;

    /**
     * Eager, so ORMLite loads the child rows along with the Property; it is read only by the
     * getter's one-time copy.
     */
    @ForeignCollectionField(eager = true, columnName = "property_information_pages")
    private ForeignCollection<PropertyInformationPage> fcPropertyInformationPages;

    @ForeignCollectionField(eager = true, columnName = "chat_channels")
    private ForeignCollection<ChatChannel> fcChatChannel;

    @ForeignCollectionField(eager = true, columnName = "chat_available_time")
    private ForeignCollection<ChatAvailability> fcChatAvailabilities;

    public Property() {
    }
    
    //When creating list of hash use hashCode and equals to uniquely identify same property.
    
    @Override
    public int hashCode() {
        // mCode must be set before a Property is used as a hash key, because both this method and
        // equals dereference it.
        return mCode.hashCode();
    }
    
    /**
     * Only mCode is compared, so two objects with different ids but the same code are equal; the
     * argument must be a Property because it is cast directly.
     */
    @Override
    public boolean equals(Object object) {
        return this.mCode.equals(((Property)object).mCode);
    }

    //****************************************************
    // Parcelable related methods - START
    //****************************************************

    public Property(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, and a field added to one
        // side must go in at the same position on the other.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        mId = in.readString();
        mTitle = in.readString();
        mType = (PropertyType) in.readSerializable();
        mCode = in.readString();
        mApiCode = in.readString();
        mName = in.readString();
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZip = in.readString();
        mCountry = in.readString();
        mRegion = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mIcsUrl = in.readString();
        mRemoteSettings = in.readString();
        mCheckInTime = in.readString();
        mCheckOutTime = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mBackgroundImage = in.readString();
        // The five flags travel as one array, and indexes 0 to 4 must match the order of the array
        // built in writeToParcel.
        boolean[] boolVals = in.createBooleanArray();
        mCheckInAvailable = boolVals[0];
        mCheckOutAvailable = boolVals[1];
        mIsZHLiteProperty = boolVals[2];
        mChatAvailable = boolVals[3];
        mHideRateDetails = boolVals[4];
        mCutoffTime = in.readString();
        mTimeZone = in.readString();
        mRegCard = in.readString();
        mSearchThumbnailImage = in.readString();
        mCountryCode = in.readString();
        mNewOpeningUrl = in.readString();
        mChatAvailableBeforeArrival = in.readInt();
        // Here both the plain list and the foreign collection are still null, so each getter
        // returns a new empty ArrayList for readTypedList to fill; the three lists are read in the
        // order they were written.
        in.readTypedList(this.getPropertyInformationPages(), PropertyInformationPage.CREATOR);
        in.readTypedList(this.getChatChannels(), ChatChannel.CREATOR);
        in.readTypedList(this.getChatAvailabilities(), ChatAvailability.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id, and the constructor reads it back with readValue.
        dest.writeValue(id);
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeSerializable(mType);
        dest.writeString(mCode);
        dest.writeString(mApiCode);
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZip);
        dest.writeString(mCountry);
        dest.writeString(mRegion);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
        dest.writeString(mIcsUrl);
        dest.writeString(mRemoteSettings);
        dest.writeString(mCheckInTime);
        dest.writeString(mCheckOutTime);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mBackgroundImage);
        dest.writeBooleanArray(new boolean[]{
                mCheckInAvailable,
                mCheckOutAvailable,
                mIsZHLiteProperty,
                mChatAvailable,
                mHideRateDetails
        });
        dest.writeString(mCutoffTime);
        dest.writeString(mTimeZone);
        dest.writeString(mRegCard);
        dest.writeString(mSearchThumbnailImage);
        dest.writeString(mCountryCode);
        dest.writeString(mNewOpeningUrl);
        dest.writeInt(mChatAvailableBeforeArrival);
        // Always written (empty when there are none), so the reader finds all three lists.
        dest.writeTypedList(getPropertyInformationPages());
        dest.writeTypedList(getChatChannels());
        dest.writeTypedList(getChatAvailabilities());
    }

    /**
     * Android looks up this static CREATOR to rebuild a Property from a parcel.
     */
    public static final Creator CREATOR = new PropertyCreator();

    //****************************************************
    // Parcelable related methods - END
    //****************************************************

    public String fullAddress()
    {
        // Each part that is not null or empty is appended with its separator. For example, address
        // "1 Main St", city "Town", no state, zip "12345" and country "US" give "1 Main St Town,
        // 12345 US".
        StringBuilder builder = new StringBuilder();

        if(!Utility.isStringNullOrEmpty(mAddress))
        {
            builder.append(mAddress);
            builder.append(" ");
        }

        if(!Utility.isStringNullOrEmpty(mCity))
        {
            builder.append(mCity);
            builder.append(", ");
        }

        if(!Utility.isStringNullOrEmpty(mState))
        {
            builder.append(mState);
            builder.append(" ");
        }

        if(!Utility.isStringNullOrEmpty(mZip))
        {
            builder.append(mZip);
            builder.append(" ");
        }

        if (!Utility.isStringNullOrEmpty(mCountry)) {
            builder.append(mCountry);
        }

        // trim removes only the trailing space, so a city-only address such as "Town" comes out as
        // "Town," with the comma kept.
        return builder.toString().trim();
    }

    public boolean isChinaProperty() {
        // Calling equalsIgnoreCase on the literal makes a null country code give false here and in
        // isUsProperty.
        return "CN".equalsIgnoreCase(mCountryCode);
    }

    public boolean isUsProperty() {
        return "US".equalsIgnoreCase(mCountryCode);
    }

    public void setPropertyInformationPage(List<PropertyInformationPage> pages) {
        mPropertyInformationPages = pages;
    }

    /**
     * The in-memory list wins when it is set. Otherwise the database collection is copied once, or
     * an empty list is created, and the same list object is returned from then on.
     */
    public List<PropertyInformationPage> getPropertyInformationPages() {
        if (mPropertyInformationPages == null) {
            if (fcPropertyInformationPages != null) {
                // The copy is a snapshot, so later changes to the foreign collection are not seen
                // unless a setter first puts the list back to null.
                mPropertyInformationPages = new ArrayList<>(fcPropertyInformationPages);
            } else {
                mPropertyInformationPages = new ArrayList<>();
            }
        }

        return mPropertyInformationPages;
    }

    public void setChatChannels(List<ChatChannel> channels) {
        mChatChannels = channels;
    }

    public List<ChatChannel> getChatChannels() {
        if (mChatChannels == null) {
            if (fcChatChannel != null) {
                mChatChannels = new ArrayList<>(fcChatChannel);
            } else {
                mChatChannels = new ArrayList<>();
            }
        }
        return mChatChannels;
    }

    public List<ChatAvailability> getChatAvailabilities() {
        if (null == mChatAvailabilities) {
            if (fcChatAvailabilities != null) {
                mChatAvailabilities = new ArrayList<>(fcChatAvailabilities);
            } else {
                mChatAvailabilities = new ArrayList<>();
            }
        }
        return mChatAvailabilities;
    }

    public void setChatAvailabilities(List<ChatAvailability> availabilities) {
        mChatAvailabilities = availabilities;
    }

    /**
     * True only when some channel's chatUrl equals the fixed in-app chat link exactly; no channels
     * gives false.
     */
    public boolean isEmbeddedChatSupported() {
        List<ChatChannel> channels = getChatChannels();
        if (channels.size() > 0) {
            for (ChatChannel channel : channels) {
                if ("fourseasonschat://app/chat".equals(channel.chatUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    //****************************************************
    // Helper methods for property information pages - START
    //****************************************************

    public boolean isExploreLocationAvailable() {
        // Each of these four checks is true when any information page carries the given card type.
        return hasInformationPageWithType(CardType.CONCIERGE_RECOMMENDS);
    }

    public boolean isHotelServiceAvailable() {
        return hasInformationPageWithType(CardType.GUEST_SERVICES);
    }

    public boolean isMyResidenceAvailable() {
        return hasInformationPageWithType(CardType.DEEP_LINK);
    }

    public boolean isResidenceInformationAvailable() {
        return hasInformationPageWithType(CardType.RESIDENCE_INFORMATION);
    }

    /**
     * Returns the first page in list order whose type equals cardType, or null when none matches.
     */
    public PropertyInformationPage getInformationPageWithType(CardType cardType) {
        PropertyInformationPage propertyInformationPage = null;

        for (PropertyInformationPage informationPage : getPropertyInformationPages()) {
            if (cardType.equals(informationPage.mType)) {
                propertyInformationPage = informationPage;
                break;
            }
        }

        return propertyInformationPage;
    }

    /**
     * cardType must not be null because equals is called on it, while a page whose mType is null
     * just fails to match.
     */
    public boolean hasInformationPageWithType(CardType cardType) {
        boolean hasInfoPage = false;

        for (PropertyInformationPage informationPage : getPropertyInformationPages()) {
            if (cardType.equals(informationPage.mType)) {
                hasInfoPage = true;
                break;
            }
        }

        return hasInfoPage;
    }
    //****************************************************
    // Helper methods for property information pages - END
    //****************************************************

    //****************************************************
    // Helper methods for chat timings - START
    //****************************************************

    public DateTime getChatStartTime(String chatTime) {
        // Parses "HH:mm" text, so "09:30" gives 09:30. The date fields come from the formatter's
        // defaults, not from today. Null or malformed input is logged and gives null, which
        // callers must handle.
        DateTime dateTime;
        try {
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm").withLocale(Locale.US);
            dateTime = dateTimeFormatter.parseDateTime(chatTime);
        } catch (Exception ex) {
            FSLogger.e("Error", "getChatStartTime " + ex.toString());
            dateTime = null;
        }

        return dateTime;
    }

    /**
     * Parses the same way as getChatStartTime, so "18:00" gives 18:00; only the log text differs,
     * and failure returns null.
     */
    public DateTime getChatEndTime(String chatTime) {
        DateTime dateTime;
        try {
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm").withLocale(Locale.US);
            dateTime = dateTimeFormatter.parseDateTime(chatTime);
        } catch (Exception ex) {
            FSLogger.e("Error", "getChatEndTime " + ex.toString());
            dateTime = null;
        }

        return dateTime;
    }

    /**
     * Returns the first availability whose mWeekday.getValue() equals weekday, or null when no
     * entry matches.
     */
    public ChatAvailability getChatAvailability(final int weekday) {
        ChatAvailability chatAvailability = null;

        List<ChatAvailability> chatAvailabilityList = getChatAvailabilities();
        for (ChatAvailability item : chatAvailabilityList) {
            if (weekday == item.mWeekday.getValue()) {
                chatAvailability = item;
                break;
            }
        }
        return chatAvailability;
    }
    //****************************************************
    // Helper methods for chat timings - END
    //****************************************************

    public DateTime getCheckInTime() {
        DateTime checkInTime;
        try {
            // The stored text is upper-cased before parsing, so "3:00 pm" is parsed as "3:00 PM"
            // and gives 15:00.
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("h:mm a").withLocale(Locale.US);
            checkInTime = dateTimeFormatter.parseDateTime(this.mCheckInTime.toUpperCase());
        } catch (Exception ex) {
            FSLogger.e("Error", ex.toString());
            // A null or unparsable check-in time falls back to 15:00 today in the property's zone;
            // a null mTimeZone makes Joda use the default zone.
            checkInTime = new DateTime(DateTimeZone.forID(this.mTimeZone)).withTime(15, 0, 0, 0);
        }

        return checkInTime;
    }

}
