/*
 * Represents one chat message as mapped by Gson, and keeps status and created local through
 * LocalOnly. The copy constructor gives the copy its own metadata map, Coordinates and Action
 * copies. Equality compares messageId when both sides have one. Otherwise it matches on type,
 * text, author, coordinates and created, and on a match it shares the known id, so equals can
 * change both objects. Lazy getters replace a null status or coordinates with stored defaults.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import io.smooch.core.annotation.LocalOnly;
import io.smooch.core.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModel implements Serializable {

    /**
     * Possible statuses of the message
     */
    public enum MessageStatus {
        Unsent,
        SendingFailed,
        Sent,
        /**
         * getStatus uses StatusUnread as the default when no status is set.
         */
        StatusUnread,
        StatusNotificationShown,
        StatusRead
    }

    @SerializedName("_id")
    public String messageId;

    @SerializedName("text")
    public String text;

    @SerializedName("type")
    public String type;

    @SerializedName("ruleId")
    public String ruleId;

    @SerializedName("payload")
    public String payload;

    @SerializedName("received")
    public Double received;

    @SerializedName("name")
    public String name;

    @SerializedName("role")
    public String role;

    @SerializedName("authorId")
    public String authorId;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("coordinates")
    public Coordinates coordinates;

    /**
     * GsonMarshaller skips status in both directions, so a message decoded through it starts with
     * a null status until getStatus sets it.
     */
    @SerializedName("status")
    @LocalOnly
    public MessageStatus status;

    @SerializedName("created")
    @LocalOnly
    public Double created;

    @SerializedName("mediaUrl")
    public String mediaUrl;

    @SerializedName("metadata")
    public Map<String, Object> metadata;

    @SerializedName("actions")
    public List<Action> actions;

    /**
     * Text for the notification of this message in place of its text; null for most messages.
     */
    @SerializedName("notificationText")
    public String notificationText;

    public MessageModel() {
    }

    /**
     * The copy's metadata map is new but its values are shared with the source, and actions is
     * always a non-null list even when the source has none.
     */
    public MessageModel(final MessageModel source) {
        this.messageId = source.messageId;

        this.name = source.name;
        this.role = source.role;

        this.text = source.text;
        this.type = source.type;
        this.ruleId = source.ruleId;
        this.payload = source.payload;
        if (source.metadata != null) {
            this.metadata = new HashMap<>(source.metadata);
        }

        this.received = source.received;
        this.authorId = source.authorId;
        this.mediaUrl = source.mediaUrl;
        this.notificationText = source.notificationText;
        this.avatarUrl = source.avatarUrl;
        if (source.coordinates != null) {
            // The source's latitude and longitude must both be non-null, because this constructor
            // unboxes them into primitive doubles.
            this.coordinates = new Coordinates(source.coordinates.latitude, source.coordinates.longitude);
        }

        this.actions = new ArrayList<>();
        if (source.actions != null) {
            for (Action action : source.actions) {
                this.actions.add(new Action(action));
            }
        }

        this.status = source.status;
        this.created = source.created;
    }

    public final MessageStatus getStatus() {
        // The default is stored in the field, so it is also what equals and the copy constructor
        // see afterwards.
        if (status == null) {
            status = MessageStatus.StatusUnread;
        }
        return status;
    }

    public final Coordinates getCoordinates() {
        // The stored empty Coordinates has null fields, so from then on this message's coordinates
        // equal no other coordinates, and the field-by-field match in equals fails whenever the
        // other message also has coordinates.
        if (coordinates == null) {
            coordinates = new Coordinates();
        }
        return coordinates;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (other == null || getClass() != other.getClass()) {
            result = false;
        } else {
            MessageModel otherMessage = (MessageModel) other;
            if (messageId != null && otherMessage.messageId != null) {
                // if both messages has messageId, they can be compared by their messageId only
                result = messageId.equals(otherMessage.messageId);
            } else {
                // else, additional comparison is needed
                result = StringUtils.areEqual(type, otherMessage.type);
                result = result && StringUtils.areEqual(text, otherMessage.text);
                // A null on either side counts as a match, so a message without coordinates can
                // equal one that has them. The same leniency applies to created below.
                result = result && (coordinates == null || otherMessage.coordinates == null || coordinates.equals(otherMessage.coordinates));
                result = result && StringUtils.areEqual(authorId, otherMessage.authorId);
                result = result && (created == null || otherMessage.created == null || created.equals(otherMessage.created));
                // On a match the known messageId is copied to the side lacking it, so equals can
                // change the hashCode of either object. Example: an id-less local text from author
                // u1 equals server copy m1 with the same type, text and author, then takes id m1.
                if (result) {
                    if (messageId == null && otherMessage.messageId != null) {
                        messageId = otherMessage.messageId;
                    } else if (messageId != null && otherMessage.messageId == null) {
                        otherMessage.messageId = messageId;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Every message without an id hashes to 0, so its hash changes once equals copies an id
        // into it.
        return messageId != null ? messageId.hashCode() : 0;
    }

}
