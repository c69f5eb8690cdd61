/*
 * Converts between JSON strings and objects through one Gson instance that leaves out every field
 * annotated LocalOnly, both when reading and when writing. The constructor builds that Gson once,
 * and decode and encode then share it. The nested exclusion strategy supplies the skip rule, which
 * tests only for the annotation and never skips whole classes.
 */
package io.smooch.core.marshal;

import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.smooch.core.annotation.LocalOnly;
import io.smooch.core.api.JsonCodec;

/**
 * Wrapper for Gson based marshalling
 */
public class GsonMarshaller implements JsonCodec {

    private final Gson gson;

    public GsonMarshaller() {
        GsonBuilder builder = new GsonBuilder();
        AnnotationExclusionStrategy strategy = new AnnotationExclusionStrategy();
        // Registers the strategy, for reading and writing, on a copy of the builder's excluder
        builder.setExclusionStrategies(strategy);
        gson = builder.create();
    }

    @Override
    public final <T> T decode(final String jsonString, final Class<T> type) {
        T result = null;
        if (jsonString != null) {
            try {
                result = gson.fromJson(jsonString, type);
            } catch (Exception e) {
                // Any parse failure is logged at debug level together with the raw input and
                // leaves result null, so callers get null both for null input and for malformed
                // JSON.
                Log.d("MarshallLayerGsonImpl", String.format("Unable to unmarshall data: %s", jsonString), e);
            }
        }
        return result;
    }

    @Override
    public final String encode(Object object) {
        // A null object encodes as the empty string, not as Gson's null literal.
        return object == null ? "" : gson.toJson(object);
    }

    static class AnnotationExclusionStrategy implements ExclusionStrategy {

        @Override
        public final boolean shouldSkipField(FieldAttributes attributes) {
            return attributes.getAnnotation(LocalOnly.class) != null;
        }

        @Override
        public final boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

}
