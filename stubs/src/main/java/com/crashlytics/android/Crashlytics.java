/*
 * Stand-in for com.crashlytics.android.Crashlytics (crash reporting SDK, not served by any registry
 * here). It keeps the names its callers use: a(id) = setUserIdentifier, b(email) =
 * setUserEmail, c(name) = setUserName, a(tag, msg) = log. Nothing leaves the device: the user
 * details are kept in memory and the log lines go to android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static String userIdentifier;
    private static String userEmail;
    private static String userName;

    /** Sets the user identifier sent with crash reports. */
    public static void a(String identifier) {
        userIdentifier = identifier;
    }

    /** Sets the user email sent with crash reports. */
    public static void b(String email) {
        userEmail = email;
    }

    /** Sets the user name sent with crash reports. */
    public static void c(String name) {
        userName = name;
    }

    /** Logs a message that would go with the next crash report. */
    public static void a(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static String getUserName() {
        return userName;
    }
}
