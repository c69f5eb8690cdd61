package io.smooch.core.response;

import io.smooch.core.model.AppUser;

import java.util.Map;

public class ConversationResponse extends ApiResponse<AppUser> {
    /**
     * Seconds until the conversation should be fetched again (the Poll-Interval header). Starts at
     * zero; nothing in this class changes it.
     */
    public int pollInterval = 0;

    public ConversationResponse(int statusCode,
                                   Map<String, String> headers,
                                   AppUser body) {
        super(statusCode, headers, body);
    }
}
