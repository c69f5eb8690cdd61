package io.smooch.core.response;

import java.util.Map;

/**
 * General response object for the REST API
 */
public abstract class ApiResponse<T> {

    public final int statusCode;
    public final T body;
    private final Map<String,String> headers;

    public ApiResponse(int statusCode, Map<String,String> headers, T body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Checks whether the HTTP request was a success
     *
     * @return true if successful
     */
    public final boolean isSuccessful() {
        // Any 2xx counts: 200 and 299 are successful, 199 and 300 are not, so redirects fail this
        // check.
        return statusCode >= 200 && statusCode < 300;
    }
}
