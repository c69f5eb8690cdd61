package io.smooch.core.response;

import io.smooch.core.model.ConversationResponse;

import java.util.Map;

public class UserResponse extends ApiResponse<ConversationResponse> {

    /**
     * Seconds until the conversation should be fetched again (the Poll-Interval header). The
     * constructor does not set this, so it stays 0 until assigned.
     */
    public int pollInterval;

    public UserResponse(int statusCode, Map<String,String> headers, ConversationResponse body) {
        super(statusCode, headers, body);
    }
}
