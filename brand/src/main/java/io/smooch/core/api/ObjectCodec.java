/*
 * Converts objects to strings and back for a given class, as PreferencesStore uses it.
 */
package io.smooch.core.api;

public interface ObjectCodec {
    <T> T decode(String str, Class<T> cls);

    String encode(Object obj);
}
