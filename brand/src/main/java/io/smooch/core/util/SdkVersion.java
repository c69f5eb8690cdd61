package io.smooch.core.util;

/**
 * Provides the version of the SDK
 */
public final class SdkVersion {

    /**
     * Returns the SDK version
     */
    public static String getVersion() {
        // A literal, so the version changes only by editing this string.
        return "4.5.1";
    }
}
