package io.smooch.core.response;

import io.smooch.core.model.AppUser;

import java.util.Map;

public class ConversationResponse extends ApiResponse<AppUser> {
    /**
     * Starts at zero; nothing in this class changes it.
     */
    public int retryCount = 0;

    public ConversationResponse(int statusCode,
                                   Map<String, String> headers,
                                   AppUser body) {
        super(statusCode, headers, body);
    }
}
