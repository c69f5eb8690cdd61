/*
 * Holds a conversation as sent by the server: an id, an unread count, its messages and lists of
 * app user and app maker ids.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationModel implements Serializable {

    @SerializedName("_id")
    public String conversationId;

    @SerializedName("unreadCount")
    public int unreadCount;

    @SerializedName("messages")
    public List<MessageModel> messages;

    @SerializedName("appUsers")
    public List<String> appUserIds;

    @SerializedName("appMakers")
    public List<String> appMakerIds;

    public final List<MessageModel> getMessages() {
        // Stores a new empty list when messages is null, so callers can always append to the
        // returned list.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

}
