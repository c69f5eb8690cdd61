/*
 * Stand-in for io.smooch.core.response.TokenResponse of the chat SDK (not served by any registry here):
 * the reply to a card tokenisation: the token id.
 */
package io.smooch.core.response;

import io.smooch.core.model.IdWrapper;

import java.util.Map;

public class TokenResponse extends ApiResponse<IdWrapper> {

    public TokenResponse(int statusCode, Map<String, String> headers, IdWrapper body) {
        super(statusCode, headers, body);
    }
}
