package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.FSWeekday;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The chat hours of a property on one weekday (an entry of its "chat_available_time"), e.g.
 * {"day": "MON", "start": "08:00", "end": "22:00"}, in the property's time zone.
 */
@DatabaseTable(tableName = "ChatAvailability")
public class ChatAvailability implements Parcelable {

    @DatabaseField(generatedId = true)
    public Integer id;

    @SerializedName("day")
    @DatabaseField(columnName = "day", unknownEnumName = "NONE")
    public FSWeekday mWeekday;

    /** "HH:mm" */
    @SerializedName("start")
    @DatabaseField(columnName = "chat_start")
    public String mChatStart;

    /** "HH:mm" */
    @SerializedName("end")
    @DatabaseField(columnName = "chat_end")
    public String mChatEnd;

    /**
     * Deleting the Property row also deletes its availability rows.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references Property(id) on delete cascade")
    public Property mProperty;

    public ChatAvailability() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; id and mProperty are not parcelled.
     */
    public ChatAvailability(Parcel in) {
        mWeekday = (FSWeekday) in.readSerializable();
        mChatStart = in.readString();
        mChatEnd = in.readString();
    }

    public static final Parcelable.Creator<ChatAvailability> CREATOR = new Parcelable.Creator<ChatAvailability>() {
        @Override
        public ChatAvailability createFromParcel(Parcel in) {
            return new ChatAvailability(in);
        }

        @Override
        public ChatAvailability[] newArray(int size) {
            return new ChatAvailability[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mWeekday);
        dest.writeString(mChatStart);
        dest.writeString(mChatEnd);
    }
}
