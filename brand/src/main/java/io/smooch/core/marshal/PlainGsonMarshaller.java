/*
 * Converts between JSON and objects with a default Gson, so unlike GsonMarshaller it keeps
 * LocalOnly fields.
 */
package io.smooch.core.marshal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.smooch.core.api.ObjectCodec;

/**
 * Gson based marshaller without annotation exclusion
 */
public class PlainGsonMarshaller implements ObjectCodec {

    private final Gson gson;

    public PlainGsonMarshaller() {
        gson = new GsonBuilder().create();
    }

    @Override
    public final <T> T decode(final String jsonString, final Class<T> type) {
        // Malformed JSON is not caught here, so the Gson parse exception reaches the caller.
        return jsonString == null ? null : gson.fromJson(jsonString, type);
    }

    @Override
    public final String encode(Object object) {
        return object == null ? "" : gson.toJson(object);
    }

}
