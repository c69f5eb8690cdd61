package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One way to chat with a property (an entry of its "chat_channels"): the name shown and the link
 * that opens it, an "sms://number", the in-app chat link or a web page.
 */
@DatabaseTable(tableName = "ChatChannel")
public class ChatChannel implements Parcelable {

    @DatabaseField(generatedId = true)
    public Integer id;

    @SerializedName("chatName")
    @DatabaseField(columnName = "chatName")
    public String chatName;

    @SerializedName("chatUrl")
    @DatabaseField(columnName = "chatUrl")
    public String chatUrl;

    /**
     * Deleting the Property row also deletes its channel rows.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references Property(id) on delete cascade")
    public Property mProperty;

    public ChatChannel() {
    }

    /**
     * Reads the name and link in the order writeToParcel writes them; id and mProperty are not
     * parcelled.
     */
    public ChatChannel(Parcel in) {
        chatName = in.readString();
        chatUrl = in.readString();
    }

    public static final Parcelable.Creator<ChatChannel> CREATOR = new Parcelable.Creator<ChatChannel>() {
        @Override
        public ChatChannel createFromParcel(Parcel in) {
            return new ChatChannel(in);
        }

        @Override
        public ChatChannel[] newArray(int size) {
            return new ChatChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatName);
        dest.writeString(chatUrl);
    }
}
