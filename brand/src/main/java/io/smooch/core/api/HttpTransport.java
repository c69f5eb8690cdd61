/*
 * send and put take a body plus a BodyType naming its encoding, sendForm takes form parameters,
 * and each reports back through a ResponseHandler.
 */
package io.smooch.core.api;

import java.util.Map;

public interface HttpTransport {

    void send(String path, Map<String, String> headers, Object body, ResponseHandler callback, BodyType type);

    void sendForm(String path, Map<String, String> headers, Map<String, Object> params, ResponseHandler callback);

    void put(String path, Map<String, String> headers, Object body, ResponseHandler callback, BodyType bodyType);
}
