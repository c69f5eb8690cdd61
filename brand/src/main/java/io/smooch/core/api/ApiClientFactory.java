/*
 * Builds a BaseApiClient whose GsonMarshaller both decodes responses and is handed to the
 * OkHttpRequester; createSerializer returns a fresh marshaller as a JsonCodec.
 */
package io.smooch.core.api;

import io.smooch.core.marshal.GsonMarshaller;
import io.smooch.core.marshal.OkHttpRequester;

public final class ApiClientFactory {
    public static BaseApiClient createApiClient() {
        GsonMarshaller marshaller = new GsonMarshaller();
        OkHttpRequester requester = new OkHttpRequester(marshaller);
        return new BaseApiClient(marshaller, requester);
    }

    public static JsonCodec createSerializer() {
        return new GsonMarshaller();
    }
}
