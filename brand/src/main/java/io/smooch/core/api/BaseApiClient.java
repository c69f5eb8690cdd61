/*
 * Joins each request path to an optional https host and passes it, with one header map, to the
 * transport. JSON and other body formats go through send or put, while maps go through sendForm.
 * Requests sent before setHost use the bare path.
 */
package io.smooch.core.api;

import java.util.HashMap;
import java.util.Map;

public class BaseApiClient {
    protected final JsonCodec serializer;
    protected final HttpTransport transport;
    /**
     * Null until setHost is called. Until then, paths are sent with an empty prefix.
     */
    private String baseUrl;

    /**
     * Every request gets this same map, or a fresh empty one while it is null.
     */
    public Map<String, String> headers;

    protected final void put(String path, Object body, ResponseHandler responseHandler) {
        this.transport.put(getBaseUrl() + path, getHeaders(), body, responseHandler, BodyType.JSON);
    }

    public BaseApiClient(JsonCodec serializer, HttpTransport requester) {
        this.serializer = serializer;
        this.transport = requester;
    }

    private String getBaseUrl() {
        String str = this.baseUrl;
        return str == null ? "" : str;
    }

    private Map<String, String> getHeaders() {
        Map<String, String> map = this.headers;
        // While headers is null, each request gets its own empty map, so anything added to it does
        // not reach later requests.
        return map == null ? new HashMap<String, String>() : map;
    }

    public final void setHost(String str) {
        this.baseUrl = String.format("https://%s", str);
    }

    protected final void post(String path, Object body, ResponseHandler responseHandler) {
        postWithFormat(path, body, responseHandler, BodyType.JSON);
    }

    protected final void postWithFormat(String path, Object body, ResponseHandler responseHandler, BodyType bodyType) {
        this.transport.send(getBaseUrl() + path, getHeaders(), body, responseHandler, bodyType);
    }

    /**
     * Uses sendForm rather than send, and no BodyType is chosen.
     */
    protected final void postMap(String path, Map<String, Object> map, ResponseHandler responseHandler) {
        this.transport.sendForm(getBaseUrl() + path, getHeaders(), map, responseHandler);
    }
}
