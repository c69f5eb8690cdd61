package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope whose only JSON key, conversation, holds the Conversation2 payload.
 */
public class ConversationResponse implements Serializable {

    @SerializedName("conversation")
    public Conversation2 conversation;

}
