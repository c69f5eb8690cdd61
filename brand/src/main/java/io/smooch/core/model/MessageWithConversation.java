package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope pairing one Message2 with its Conversation2 under the keys message and conversation.
 */
public class MessageWithConversation implements Serializable {

    @SerializedName("message")
    public Message2 message;

    @SerializedName("conversation")
    public Conversation2 conversation;

}
