package com.obvavan.mobile.utilities;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.obvavan.mobile.FSApplication;
import com.obvavan.mobileapp.china.R;

import io.fabric.sdk.android.Fabric;

/**
 * This class manages Crashlytics initialisation and user details.
 *
 */
public class CrashlyticsManager {

    /**
     * Initialises Fabric if crash resolution is enabled.
     * @param appContext The application context.
     */
    public static void initializeFabric(Context appContext) {
        // init crash resolution if enabled
        if(isCrashlyticsEnabled()) {
            // Fabric is started only when enabled; the other methods check the same flag before
            // touching Crashlytics.
            Fabric.with(appContext, new Crashlytics());
        }
    }

    /**
     * Checks whether crashlytics is enabled or not, from the crashlytics_enabled string resource.
     *
     * @return True if enabled, otherwise false.
     */
    public static boolean isCrashlyticsEnabled() {
        // parseBoolean is true only for "true" in any letter case; anything else, including a
        // blank value, turns Crashlytics off. The resource is read again on every call.
        return Boolean.parseBoolean(FSApplication.getAppContext().getResources().getString(R.string.crashlytics_enabled));
    }

    /**
     * Removes User detail from Crashlytics. Makes a call to the
     * setUserDetailForCrashlytics method which overwrites the value.
     */
    public static void removeUserDetailFromCrashlytics() {
        // Skipped when disabled, so no Crashlytics call is made unless Fabric could have been
        // started.
        if (isCrashlyticsEnabled()) {
            setUserDetailForCrashlytics(null, null, null);
        }
    }

    /**
     * Sends user details to Crashlytics.
     *
     * @param userIdentifier User identifier, or null when logged out
     * @param userEmail User email, or null when logged out
     * @param userName User name, or null when logged out
     */
    public static void setUserDetailForCrashlytics(String userIdentifier, String userEmail, String userName) {
        // Only report the user when the build type is not a "production" build type
        if (isCrashlyticsEnabled() && !"production_china".startsWith("production")) {
            // Sets the user identifier
            Crashlytics.a(userIdentifier);
            // Sets the user email address
            Crashlytics.b(userEmail);
            // Sets the user name
            Crashlytics.c(userName);
        }
    }
}
