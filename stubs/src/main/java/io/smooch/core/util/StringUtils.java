/*
 * Stand-in for the string helpers of the chat SDK (io.smooch.core.util, not served by any registry
 * here). One class for what the SDK sources call StringUtils and StringUtils2.
 */
package io.smooch.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Makes an id safe as one URL path segment and as part of a preferences file name: every
     * character but letters, digits and "-_.*" is percent-encoded as UTF-8 ("a b/c" gives
     * "a%20b%2Fc"). Null stays null.
     */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there.
            throw new IllegalStateException(e);
        }
    }
}
