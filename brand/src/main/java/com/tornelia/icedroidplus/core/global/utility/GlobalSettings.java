package com.tornelia.icedroidplus.core.global.utility;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;

import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hotel-specific settings shared across the app.
 * Some of the values are persisted through the {@link IceCache} class, which acts as a wrapper for SharedPreferences.
 */
public class GlobalSettings {

    /**
     * The single shared instance, created lazily by getInstance and never replaced, so every
     * caller sees the same fields.
     */
    private static GlobalSettings instance;
    /**
     * Set by initialize. normalizeSettings and the cached getters read preferences through it, so
     * initialize has to run before any settings are applied.
     */
    public Context context;

    /** The full url of the staff ICS service. When taken from the raw setting it ends with '/' */
    public String staffIcsUrl;

    /** The full url of the guest ICS service. It is guaranteed to end with '/' */
    public String guestIcsUrl;

    /** Full url of the feeds service. */
    public String feedsUrl;

    /**
     * The raw value of the ics_url setting from the staff settings.
     * The global staffIcsUrl value will be generated from this raw value.
     */
    public String staffIcsUrlRaw;

    /**
     * The raw value of the ics_url setting from the guest settings.
     * The global guestIcsUrl value will be generated from this raw value.
     */
    public String guestIcsUrlRaw;

    /**
     * The raw value of the feeds_url setting.
     * The global feedsUrl value will be generated from this raw value.
     */
    public String feedsUrlRaw;

    /** The device name from the staff settings, if the device is a tablet. */
    public String tabletDeviceName;

    /** The device name from the staff settings, if the device is a phone. */
    public String phoneDeviceName;

    /** The device name from the guest settings, if the device is a tablet. */
    public String guestTabletDeviceName;

    /** The device name from the guest settings, if the device is a phone. */
    public String guestPhoneDeviceName;

    /** The global device name based on the above settings and whether this is a tablet or phone. */
    public String deviceName;

    /** The raw value of the sid setting. */
    public String sid;

    /** The SID to use in authenticated web service calls, taken from the {@link IceCache}. */
    public String userSid;

    /**
     * Indicates whether a welcome video can be shown at app launch. It is true for the "once" and "always" frequencies.
     * @see #welcomeVideoAlways
     */
    public boolean welcomeVideoEnabled;

    /** Indicates whether the welcome video is set to play with the "always" frequency. */
    public boolean welcomeVideoAlways;

    /** Indicates which welcome video play frequency has been set. */
    public String welcomeVideoPlayFrequency;

    /** Indicates whether the dashboard should show up in-room. */
    public boolean dashboardEnabled;

    /** The raw value of the dashboard setting, which can be empty, "true", or "false". */
    public String dashboard;

    /** Indicates whether name authentication is required. This is also set by the "both" authentication value. */
    public boolean authNameEnabled;

    /** Indicates whether code authentication is required. This is also set by the "both" authentication value. */
    public boolean authCodeEnabled;

    /** The raw value of the authentication setting. Can have values including "name", "code", "both", or empty. */
    public String authentication;

    /** Indicates whether public features are enabled. */
    public boolean publicMode;

    /** Indicates whether in-room features are enabled. */
    public boolean inRoom;

    /** The raw value of the venue setting, which can be "public", "inroom", or empty. */
    public String venue;

    /** Indicates whether SMS is enabled. */
    public boolean smsEnabled;

    /** Indicates whether SMS legacy mode is enabled. */
    public boolean smsLegacy;

    /** The raw value of the SMS field. Can have values including "on", "off", or "legacy". */
    public String smsField;

    /** Indicates whether guest messages are enabled. */
    public boolean guestMessages;

    /** The raw value of the message_type setting. */
    public String messageType;

    /** The passcode used for advanced settings. */
    public String passcode;

    /** The raw value of the passcode setting. */
    public String passcodeSetting;

    /** The room controls server address that will be used for room controls functionality. */
    public String roomControlsServer;

    /** The room controls room name for this device in-room. */
    public String roomControlsRoom;

    /** Indicates if room controls mode is active, having detected the roomControlsServer setting. */
    public boolean roomControlsEnabled;

    /** The raw value of the roomControlsServer setting. */
    public String roomControlsServerSetting;

    /** Indicates if printing is possible based on Printer On's requirement for an API key. */
    public boolean printeronEnabled;

    /** The Printer On API key, raw value. */
    public String printeronApiKey;

    /** The search distance for mobile Printer On printing, in kilometers (default 100). */
    public int printeronSearchDistance = 100;

    /** The raw value of the printeronSearchDistance setting. */
    public String printeronSearchDistanceSetting;

    /** how often app will update in seconds **/
    public String updateIntervalSetting;

    /** how often app will update in milliseconds **/
    public long updateIntervalMillis = 300000L;

    /**
     * Indicates which currency is in use -- like USD, GBP, or EUR.<br/>
     * The default is USD if necessary.
     */
    public String currency;

    /** The raw value of the currencyCode setting. */
    public String currencyCodeSetting;

    /**
     * The number of attempts that should be made and retried before a web service call becomes a failure.
     * The number of attempts corresponds to the raw value of the webServiceRetriesSetting.
     * The default is 5 if necessary.
     */
    public int webServiceRetryCount = 5;

    /** The raw value of the number of retries. */
    public String webServiceRetriesSetting;

    /** Indicates if the location-based features are allowed. */
    public boolean locationAllowed;

    /** The raw value of the locationAllowed setting. */
    public String locationAllowedSetting;

    /** Indicates whether the screen will go dark after the dim timeout has been reached due to inactivity. */
    public boolean darkOnTimeoutEnabled;

    /** The raw value of the dark on timeout setting (for Settings screen). */
    public String darkOnTimeoutSetting;

    /** Indicates whether brightness control is enabled during idle timeout. */
    public boolean brightnessControlEnabled;

    /** The raw value of the brightness control setting (for Settings screen). */
    public String brightnessControlSetting;

    /** The default brightness level (default 100). */
    public int defaultBrightness = 100;

    /** The raw value of the default_brightness setting (for Settings screen). */
    public String defaultBrightnessSetting;

    /**
     * Indicates whether the radio controls are enabled.
     */
    public boolean radioEnabled;

    /** The raw value of the radio enabled setting. */
    public String radioEnabledSetting;

    /**
     * Indicates whether the guest service controls are enabled.
     */
    public boolean guestServiceEnabled;

    /** The raw value of the guest service enabled setting. */
    public String guestServiceSetting;

    /**
     * Raw guest and staff values. normalizeSettings copies the Bing keys into bingMapsKey and
     * guestBingMapsKey, using "" when a key is empty.
     */
    public String gnrSourceName;
    public String bingMapsApiKey;
    public String guestBingMapsApiKey;
    public String fsBookingSignInUrl;
    public String bingMapsKey;
    public String guestBingMapsKey;

    /** The raw value of the idle_dim_timeout setting, in seconds. */
    public String idleDimTimeoutSetting;

    /** The raw value of the complete_dim_timeout setting, in seconds. */
    public String completeDimTimeoutSetting;

    /** Idle dim timeout in milliseconds. By default this will be 30 seconds. */
    public long idleDimTimeoutMillis = 30000L;

    /** Complete dim timeout in milliseconds. By default this will be 5 minutes. */
    public long completeDimTimeoutMillis = 300000L;

    public boolean disableTimeout;

    /** Whether the guest session has been created; set when IceApplication routes on. */
    public boolean sessionCreated;

    /** Whether the session's web service calls succeeded when it was created. */
    public boolean sessionConnected;

    /** Set while one of the guest-services activities is resumed. */
    public boolean activityRunning;

    /** Cleared when the user leaves the app (home key, another app), set when it comes back. */
    public boolean appInForeground;

    /** The guest-services activity created last. */
    public Activity currentActivity;

    /** The screen a secondary screen was opened from, to go back to. */
    public Class<?> previousClass;

    /** Set while the dashboard shows for the first time since it was created. */
    public boolean initialDashboardLoad;

    /** Whether the app is up, as the update service logs it. */
    public boolean isAlive;

    /** When set, the dashboard returns to its home state (no panels, no dialogs) on a new intent. */
    public boolean resetOnNewIntent;

    /** Hides the guest's name and room on the main screen. */
    public boolean hideGuestInfo;

    /** When set, push messages are delivered to the running main screen instead of a new launch. */
    public boolean spareFlagAb;

    /**
     * The locale set through {@link #setLocale(String)}. While it is null, {@link #getLocale()}
     * derives the locale from the property language.
     */
    private Locale locale;

    public boolean debugEnabled;

    public boolean weatherMetric;

    /** The system setting for whether the time is shown in 24-hour format. */
    private boolean time24Hour;

    /**
     * Gets the singleton instance and does nothing else.
     * @see #initialize(Context)
     * @return the singleton instance.
     */
    public static GlobalSettings getInstance() {
        if (instance == null) {
            instance = new GlobalSettings();
        }
        return instance;
    }

    /**
     * Loads the cached settings and the system 24-hour time setting from the specified context.
     * @param context The context to use for extracting preferences from the SharedPreferences.
     * @return the singleton instance.
     */
    public final GlobalSettings initialize(Context context) {
        this.context = context;
        IceLogger.debug("GlobalSettings", "System time: " + Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24));

        // The setting may be missing, in which case the previous value stays.
        String systemTime = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if (systemTime != null) {
            // Only the exact value "24" turns 24-hour time on. "12" or any other value turns it
            // off.
            time24Hour = systemTime.equals("24");
        }

        // These are the keys normalizeSettings writes back at its end, so the last applied venue
        // and staff ICS url survive a restart until settings are fetched again. inRoom falls back
        // to its current value.
        inRoom = IceCache.get(context, "inRoom", inRoom);
        roomControlsRoom = IceCache.get(context, "roomControlsRoom", null);
        staffIcsUrl = IceCache.get(context, "icsUrl", null);
        userSid = IceCache.get(context, "userSID", null);

        // Returns the static instance, not this. The two are the same when this is called through
        // getInstance().
        return instance;
    }

    /**
     * Gets whether the 24-hour time setting is enabled for use in {@link IceCalendarManager}.
     * @return whether the 24-hour time setting is enabled.
     */
    public final boolean is24HourTime() {
        // Without a context the system setting read during initialization is used.
        if (context != null) {
            // A cached "time24Hour" value overrides the system setting, which only serves as the
            // default.
            return IceCache.get(context, "time24Hour", time24Hour);
        } else {
            return time24Hour;
        }
    }

    /**
     * Gets whether the cached weather unit setting is enabled for use in weather.
     * @return whether the weather unit setting is enabled.
     */
    public final boolean isWeatherMetric() {
        if (context != null) {
            // Metric unless the cache says otherwise. Without a context this is always metric.
            return IceCache.get(context, "weatherUnit", true);
        } else {
            return true;
        }
    }

    /**
     * Gets whether the debug ICE descriptions setting is enabled.
     * @return Whether the debug ICE descriptions setting is enabled.
     */
    public final boolean isDebugEnabled() {
        if (context != null) {
            return IceCache.get(context, "debugICEDescriptions", false);
        } else {
            return false;
        }
    }

    /**
     * Gets the locale that should be used, either the one set through {@link #setLocale(String)},
     * or one built from the property language code (US if that fails).
     * @return the locale to use for string conversions.
     */
    public final Locale getLocale() {
        Locale locale;
        // A locale set through setLocale always wins. The property language code is expected as
        // language-country, e.g. "es-US" gives Locale("es", "US").
        if (context != null && this.locale == null) {
            try {
                String localeString = PropertyLanguage.getInstance().getLanguageCode(context);
                String[] locales = localeString.split("-");
                locale = new Locale(locales[0], locales[1]);
            } catch (Exception ex) {
                // Any failure, such as a null code or one without a '-', gives Locale.US.
                locale = Locale.US;
            }
        } else {
            // Also reached without a context. In that case the result is null until setLocale has
            // been called.
            locale = this.locale;
        }

        return locale;
    }

    /**
     * Takes in a locale String and sets the {@link Locale} object used through the app to handle localization.
     * @param localeString like: es-US or en-US
     */
    public final void setLocale(String localeString) {
        // Null or empty input keeps the current locale.
        if (!Utility.isStringNullOrEmpty(localeString)) {
            String[] locales = localeString.split("-");
            // Expects language-country as in getLocale, e.g. "en-US" gives Locale("en", "US").
            this.locale = new Locale(locales[0], locales[1]);
        }
    }

    /**
     * Sets the staff settings as setting globally.
     * @param jsonString The json as a string coming from the staff settings request.
     */
    public final void applyStaffSettings(String jsonString) {
        try {
            // Malformed JSON is only logged. No field changes and normalizeSettings does not run.
            // optString yields "" for a missing key, and normalizeSettings treats "" as "use the
            // default".
            JSONObject json = new JSONObject(jsonString);

            // Store the raw values for later use.
            staffIcsUrlRaw = json.optString("ics_url");
            feedsUrlRaw = json.optString("feeds_url");
            tabletDeviceName = json.optString("tablet_device_name");
            phoneDeviceName = json.optString("phone_device_name");
            sid = json.optString("sid");
            welcomeVideoPlayFrequency = json.optString("welcome_video_play_frequency");
            dashboard = json.optString("dashboard");
            authentication = json.optString("authentication");
            venue = json.optString("venue");
            smsField = json.optString("sms_field");
            messageType = json.optString("message_type");
            passcodeSetting = json.optString("passcode");
            webServiceRetriesSetting = json.optString("web_service_retries");
            currencyCodeSetting = json.optString("currency_code");
            roomControlsServerSetting = json.optString("room_controls_server");
            // printeron_api_key, passcode and printeron_search_distance_in_km are also read by
            // applyGuestSettings. Whichever call runs last wins, even when the key is missing,
            // which sets the value to "".
            printeronApiKey = json.optString("printeron_api_key");
            printeronSearchDistanceSetting = json.optString("printeron_search_distance_in_km");
            updateIntervalSetting = json.optString("update_interval_in_seconds");
            darkOnTimeoutSetting = json.optString("dark_on_timeout");
            idleDimTimeoutSetting = json.optString("idle_dim_timeout");
            completeDimTimeoutSetting = json.optString("complete_dim_timeout");
            brightnessControlSetting = json.optString("brightness_control_enabled");
            defaultBrightnessSetting = json.optString("default_brightness_level");
            radioEnabledSetting = json.optString("radio_enabled");
            guestServiceSetting = json.optString("guest_service_enabled");
            bingMapsApiKey = json.optString("bing_maps_api_key");

            // Recomputes every derived field, not only the staff ones, so values from an earlier
            // guest call are normalized again as well.
            normalizeSettings();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the guest settings as setting globally.
     * @param jsonString The json as a string coming from the guest settings request.
     */
    public final void applyGuestSettings(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);

            // Store the raw values for later use.
            guestIcsUrlRaw = json.optString("ics_url");
            guestTabletDeviceName = json.optString("tablet_device_name");
            guestPhoneDeviceName = json.optString("phone_device_name");
            locationAllowedSetting = json.optString("location_allowed");
            // Overwrites the value from applyStaffSettings for this key, as do passcode and the
            // search distance below.
            printeronApiKey = json.optString("printeron_api_key");
            passcodeSetting = json.optString("passcode");
            printeronSearchDistanceSetting = json.optString("printeron_search_distance_in_km");

            gnrSourceName = json.optString("gnr_source_name");
            guestBingMapsApiKey = json.optString("bing_maps_api_key");
            fsBookingSignInUrl = json.optString("fs_booking_sign_in_url");

            normalizeSettings();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts all stored raw values into ready-to-use values for easier use throughout the app.
     */
    private void normalizeSettings() {
        // The raw settings may be null or have unexpected values, so defaults are applied where needed.
        if (!Utility.isStringNullOrEmpty(staffIcsUrlRaw)) {
            // An empty raw value keeps the previous url, which may be the cached one from
            // initialize. Example: ".../ics" becomes ".../ics/".
            staffIcsUrl = staffIcsUrlRaw;

            if (!staffIcsUrl.endsWith("/")) {
                staffIcsUrl += "/";
            }
        }

        if (!Utility.isStringNullOrEmpty(guestIcsUrlRaw)) {
            guestIcsUrl = guestIcsUrlRaw;

            if (!guestIcsUrl.endsWith("/")) {
                guestIcsUrl += "/";
            }
        }

        if (!Utility.isStringNullOrEmpty(feedsUrlRaw)) {
            // Unlike the ICS urls, no trailing '/' is added.
            feedsUrl = feedsUrlRaw;
        }

        // The guest device names take precedence over the staff ones.
        if (Utility.isTabletDevice(context)) {
            // isTabletDevice and the IceCache calls in this method use context, so initialize must
            // have run first.
            if (!Utility.isStringNullOrEmpty(guestTabletDeviceName)) {
                deviceName = guestTabletDeviceName;
            } else if (!Utility.isStringNullOrEmpty(tabletDeviceName)) {
                deviceName = tabletDeviceName;
            } else {
                deviceName = "android";
            }
        } else {
            if (!Utility.isStringNullOrEmpty(guestPhoneDeviceName)) {
                deviceName = guestPhoneDeviceName;
            } else if (!Utility.isStringNullOrEmpty(phoneDeviceName)) {
                deviceName = phoneDeviceName;
            } else {
                deviceName = "android";
            }
        }

        // With an empty sid, userSid is left as it was.
        if (!Utility.isStringNullOrEmpty(sid)) {
            // A cached SID wins over the one from the settings.
            userSid = IceCache.get(context, "userSID", sid);
        }

        if (!Utility.isStringNullOrEmpty(locationAllowedSetting)) {
            // parseBoolean ignores case and gives false for anything but "true". Only an empty
            // value gives true.
            locationAllowed = Boolean.parseBoolean(locationAllowedSetting);
        } else {
            locationAllowed = true;
        }

        if (!Utility.isStringNullOrEmpty(welcomeVideoPlayFrequency)) {
            if (welcomeVideoPlayFrequency.equalsIgnoreCase("once")) {
                welcomeVideoEnabled = true;
                welcomeVideoAlways = false;
            } else if (welcomeVideoPlayFrequency.equalsIgnoreCase("always")) {
                welcomeVideoEnabled = true;
                welcomeVideoAlways = true;
            } else {
                // Unrecognized frequencies disable the video, the same as an empty value.
                welcomeVideoEnabled = false;
                welcomeVideoAlways = false;
            }
        } else {
            welcomeVideoEnabled = false;
            welcomeVideoAlways = false;
        }

        if (!Utility.isStringNullOrEmpty(dashboard)) {
            dashboardEnabled = Boolean.parseBoolean(dashboard);
        } else {
            dashboardEnabled = false;
        }

        if (!Utility.isStringNullOrEmpty(authentication)) {
            // Any value other than both, code or name disables both kinds of authentication.
            if (authentication.equalsIgnoreCase("both")) {
                authNameEnabled = true;
                authCodeEnabled = true;
            } else if (authentication.equalsIgnoreCase("code")) {
                authNameEnabled = false;
                authCodeEnabled = true;
            } else if (authentication.equalsIgnoreCase("name")) {
                authNameEnabled = true;
                authCodeEnabled = false;
            } else {
                authNameEnabled = false;
                authCodeEnabled = false;
            }
        } else {
            authNameEnabled = false;
            authCodeEnabled = false;
        }

        if (!Utility.isStringNullOrEmpty(venue)) {
            // inRoom is always assigned here, replacing the cached value read in initialize. An
            // empty venue falls back to public too.
            if (venue.equalsIgnoreCase("public")) {
                publicMode = true;
                inRoom = false;
            } else if (venue.equalsIgnoreCase("inroom")) {
                publicMode = false;
                inRoom = true;
            } else {
                // If for some reason the value is not recognized, default it to public.
                publicMode = true;
                inRoom = false;
            }
        } else {
            publicMode = true;
            inRoom = false;
        }

        if (!Utility.isStringNullOrEmpty(smsField)) {
            // "off" and unknown values disable SMS. "legacy" enables it in legacy mode.
            if (smsField.equalsIgnoreCase("on")) {
                smsEnabled = true;
                smsLegacy = false;
            } else if (smsField.equalsIgnoreCase("legacy")) {
                smsEnabled = true;
                smsLegacy = true;
            } else {
                smsEnabled = false;
                smsLegacy = false;
            }
        } else {
            smsEnabled = false;
            smsLegacy = false;
        }

        if (!Utility.isStringNullOrEmpty(messageType)) {
            if (messageType.equalsIgnoreCase("guest")) {
                guestMessages = true;
            } else {
                guestMessages = false;
            }
        } else {
            guestMessages = false;
        }

        if (!Utility.isStringNullOrEmpty(passcodeSetting)) {
            // An empty setting keeps the previous passcode rather than clearing it.
            passcode = passcodeSetting;
        }

        if (!Utility.isStringNullOrEmpty(webServiceRetriesSetting)) {
            webServiceRetryCount = parseIntOrDefault(webServiceRetriesSetting, 5);
        } else {
            webServiceRetryCount = 5;
        }

        // Codes the platform Currency class rejects fall back to USD, as does an empty code.
        if (!Utility.isStringNullOrEmpty(currencyCodeSetting) && isValidCurrency(currencyCodeSetting)) {
            currency = currencyCodeSetting;
        } else {
            currency = "USD";
        }

        if (!Utility.isStringNullOrEmpty(roomControlsServerSetting)) {
            // An empty setting disables room controls but keeps the previous server value.
            roomControlsServer = roomControlsServerSetting;
            roomControlsEnabled = true;
        } else {
            roomControlsEnabled = false;
        }

        // Any non-empty key enables printing. The key is not checked further.
        printeronEnabled = !Utility.isStringNullOrEmpty(printeronApiKey);

        // Text that is not numeric falls back to 100 km.
        if (!Utility.isStringNullOrEmpty(printeronSearchDistanceSetting) && Utility.isNumeric(printeronSearchDistanceSetting)) {
            printeronSearchDistance = Integer.parseInt(printeronSearchDistanceSetting);
        } else {
            printeronSearchDistance = 100;
        }

        if (!Utility.isStringNullOrEmpty(updateIntervalSetting)) {
            // Converts seconds to milliseconds, e.g. "60" gives 60000. The default of 300000 is 5
            // minutes.
            updateIntervalMillis = parseLongOrDefault(updateIntervalSetting, 300L) * 1000;
        } else {
            updateIntervalMillis = 300000L;
        }

        if (!Utility.isStringNullOrEmpty(darkOnTimeoutSetting)) {
            darkOnTimeoutEnabled = Boolean.parseBoolean(darkOnTimeoutSetting);
        } else {
            // An empty value leaves dark on timeout enabled.
            darkOnTimeoutEnabled = true;
        }

        if (!Utility.isStringNullOrEmpty(bingMapsApiKey)) {
            bingMapsKey = bingMapsApiKey;
        } else {
            bingMapsKey = "";
        }

        if (!Utility.isStringNullOrEmpty(guestBingMapsApiKey)) {
            guestBingMapsKey = guestBingMapsApiKey;
        } else {
            guestBingMapsKey = "";
        }

        // Converts seconds to milliseconds, e.g. "45" gives 45000. The defaults are 30 s and 300
        // s.
        idleDimTimeoutMillis = !Utility.isStringNullOrEmpty(idleDimTimeoutSetting) ? TimeUnit.SECONDS.toMillis(parseLongOrDefault(idleDimTimeoutSetting, 30L)) : 30000L;
        completeDimTimeoutMillis = !Utility.isStringNullOrEmpty(completeDimTimeoutSetting) ? TimeUnit.SECONDS.toMillis(parseLongOrDefault(completeDimTimeoutSetting, 300L)) : 300000L;
        // For brightness control, radio and guest service an empty setting means enabled. Only
        // text other than "true" disables them.
        brightnessControlEnabled = Utility.isStringNullOrEmpty(brightnessControlSetting) || Boolean.parseBoolean(brightnessControlSetting);
        // Used as given. No brightness range is enforced here.
        defaultBrightness = !Utility.isStringNullOrEmpty(defaultBrightnessSetting) ? parseIntOrDefault(defaultBrightnessSetting, 100) : 100;

        radioEnabled = Utility.isStringNullOrEmpty(radioEnabledSetting) || Boolean.parseBoolean(radioEnabledSetting);
        guestServiceEnabled = Utility.isStringNullOrEmpty(guestServiceSetting) || Boolean.parseBoolean(guestServiceSetting);

        // Persists the values initialize reads back. A null staffIcsUrl is stored as null, which
        // SharedPreferences treats as removing the key.
        IceCache.put(context, "inRoom", inRoom);
        IceCache.put(context, "icsUrl", staffIcsUrl);
    }

    /**
     * Parses an integer setting, ignoring surrounding whitespace.
     * @return the parsed value, or defaultValue if the text is not an integer.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Parses a long setting, ignoring surrounding whitespace.
     * @return the parsed value, or defaultValue if the text is not an integer.
     */
    private static long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Checks to see if the specified currency code maps to a valid currency.
     * @param currencyCode The currency code.
     * @return true if the currency is valid, false otherwise.
     */
    private static boolean isValidCurrency(String currencyCode) {
        boolean result = false;
        try {
            // Currency.getInstance throws IllegalArgumentException for codes it does not know,
            // which leaves the result false.
            if (Currency.getInstance(currencyCode) != null) {
                result = true;
            }
        } catch (IllegalArgumentException ex) {
            // Swallow this
        }

        return result;
    }
}
