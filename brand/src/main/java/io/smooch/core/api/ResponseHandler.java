/*
 * Receives a finished request's status code, headers and raw body.
 */
package io.smooch.core.api;

import java.util.Map;

public interface ResponseHandler {

    void onResponse(int code, Map<String, String> headers, String body);
}
