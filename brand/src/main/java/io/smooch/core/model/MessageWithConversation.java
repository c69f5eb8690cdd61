package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope pairing one MessageModel with its ConversationModel under the keys message and conversation.
 */
public class MessageWithConversation implements Serializable {

    @SerializedName("message")
    public MessageModel message;

    @SerializedName("conversation")
    public ConversationModel conversation;

}
