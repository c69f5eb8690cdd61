package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope whose only JSON key, conversation, holds the ConversationModel payload.
 */
public class ConversationResponse implements Serializable {

    @SerializedName("conversation")
    public ConversationModel conversation;

}
