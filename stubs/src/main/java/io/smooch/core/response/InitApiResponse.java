/*
 * Stand-in for io.smooch.core.response.InitApiResponse of the chat SDK (not served by any registry here):
 * the reply to POST /v1/init: the app user, the app and its public keys.
 */
package io.smooch.core.response;

import io.smooch.core.model.InitResponse;

import java.util.Map;

public class InitApiResponse extends ApiResponse<InitResponse> {

    public InitApiResponse(int statusCode, Map<String, String> headers, InitResponse body) {
        super(statusCode, headers, body);
    }
}
