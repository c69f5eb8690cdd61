/*
 * Converts between JSON text and objects of a given class.
 */
package io.smooch.core.api;

public interface JsonCodec {
    <T> T decode(String json, Class<T> type);

    String encode(Object value);
}
