package io.smooch.core.response;

import io.smooch.core.model.Conversation;

import java.util.Map;

public class UserResponse extends ApiResponse<Conversation> {

    /**
     * The constructor does not set this, so it stays 0 until assigned.
     */
    public int total;

    public UserResponse(int statusCode, Map<String,String> headers, Conversation body) {
        super(statusCode, headers, body);
    }
}
