package com.obvavan.mobile.utilities;

import android.content.Context;

import com.tornelia.icedroidplus.core.global.utility.IceCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The brand's own remote settings, read from the brand settings file (android_settings.json) that
 * RefreshAppUtils hands to saveLemonadeSettings. The file is kept in IceCache so the values are
 * there on the next start before the file is fetched again. A key the file lacks reads as null
 * (false for flags).
 */
public class FSSettings {

    public static final String TAG = "FSSettings";

    private static final String CACHE_KEY = "lemonadeSettings";

    /** The check-in API ("/CheckInRequests/eligibility", "/PreferenceRequests/update"...). */
    public static final String FS_API_URL = "fs_api_url";
    /** The messenger service ("/customer_webhook"). */
    public static final String FS_MESSENGER_URL = "fs_messenger_url";
    /** The push service that registers devices for reservation messages in China. */
    public static final String FS_PUSH_SERVICE_URL = "fs_push_service_url";
    /** The web page where the guest signs in to the brand profile. */
    public static final String PROFILE_SIGN_IN_URL = "profile_sign_in_url";
    /** The terms of the check-in contest. */
    public static final String CHECK_IN_CONTEST_TERMS_URL = "check_in_contest_terms_url";
    /** The lowest app version that may still run ("1.12.0"); older ones must upgrade. */
    public static final String MIN_VERSION = "android_min_version";
    /** Whether the chat for elite guests is offered. */
    public static final String ELITE_CHAT_AVAILABLE = "elite_chat_available";

    private static String sSettings;
    private static JSONObject sSettingsObject;

    /**
     * Keeps the settings file (a JSON object as text).
     */
    public static synchronized void saveLemonadeSettings(Context context, String settings) {
        IceCache.put(context, CACHE_KEY, settings);
        sSettings = settings;
        sSettingsObject = parse(settings);
    }

    public static String getFsApiUrl(Context context) {
        return getString(context, FS_API_URL);
    }

    public static String getFsMessengerUrl(Context context) {
        return getString(context, FS_MESSENGER_URL);
    }

    public static String getFsPushServiceUrl(Context context) {
        return getString(context, FS_PUSH_SERVICE_URL);
    }

    public static String getProfileSignInUrl(Context context) {
        return getString(context, PROFILE_SIGN_IN_URL);
    }

    public static String getCheckInContestTermsUrl(Context context) {
        return getString(context, CHECK_IN_CONTEST_TERMS_URL);
    }

    public static String getMinVersion(Context context) {
        return getString(context, MIN_VERSION);
    }

    public static boolean isEliteChatAvailable(Context context) {
        JSONObject settings = getSettings(context);
        return settings != null && settings.optBoolean(ELITE_CHAT_AVAILABLE, false);
    }

    private static String getString(Context context, String key) {
        JSONObject settings = getSettings(context);
        if (settings == null || settings.isNull(key)) {
            return null;
        }
        return settings.optString(key, null);
    }

    /**
     * The settings in memory, else the cached file.
     */
    private static synchronized JSONObject getSettings(Context context) {
        if (sSettingsObject == null && context != null) {
            String cached = IceCache.get(context, CACHE_KEY, null);
            if (cached != null && !cached.equals(sSettings)) {
                sSettings = cached;
                sSettingsObject = parse(cached);
            }
        }
        return sSettingsObject;
    }

    private static JSONObject parse(String settings) {
        if (settings == null) {
            return null;
        }
        try {
            return new JSONObject(settings);
        } catch (JSONException e) {
            FSLogger.e(TAG, e.toString());
            return null;
        }
    }
}
