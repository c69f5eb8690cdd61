/*
 * Stand-in for io.smooch.core.response.MessageResponse of the chat SDK (not served by any registry here):
 * the reply to a sent message or image: the message as stored and its conversation.
 */
package io.smooch.core.response;

import io.smooch.core.model.MessageWithConversation;

import java.util.Map;

public class MessageResponse extends ApiResponse<MessageWithConversation> {

    public MessageResponse(int statusCode, Map<String, String> headers, MessageWithConversation body) {
        super(statusCode, headers, body);
    }
}
