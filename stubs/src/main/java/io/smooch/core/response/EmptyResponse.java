/*
 * Stand-in for io.smooch.core.response.EmptyResponse of the chat SDK (not served by any registry
 * here): a reply whose body is not read, only its status and headers.
 */
package io.smooch.core.response;

import java.util.Map;

public class EmptyResponse extends ApiResponse<Void> {

    public EmptyResponse(int statusCode, Map<String, String> headers) {
        super(statusCode, headers, null);
    }
}
