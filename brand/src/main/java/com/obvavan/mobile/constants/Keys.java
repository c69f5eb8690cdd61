/*
 * String constants shared across the app: the key under which brand remote settings are kept,
 * shared preference names for intro, EULA, debug flags and saved login, language and Baidu push
 * settings, user type and UUID, reservation cache keys and room type codes, and the two item kinds
 * used by the information adapter.
 */
package com.obvavan.mobile.constants;

public class Keys {

    //Brand Remote Settings
    public static final String REMOTE_SETTINGS_RESPONSE = "brandRemoteSettingsResponse";
    public static final String CHAT_ELITE_CODE = "ELITE";

    // Shared Preference Path
    public static final String SPLASH_INTRO_VIEWED = "splashIntroViewed";
    public static final String EULA_ACCEPTED = "eulaAccepted";
    public static final String USE_MOCK_DATA = "useMockData";
    public static final String DEBUG_ICS_REQUESTS = "debugICSRequests";
    public static final String USER_USERNAME = "username";
    public static final String USER_PASSWORD = "password";

    //Language
    public static final String LANGUAGE_CODE = "languageCode";
    public static final String LANGUAGE_OVERRIDEN = "languageOverriden";

    // Baidu push:
    public static final String BAIDU_PUSH_USER_ID = "baidu_push_userId";
    public static final String BAIDU_PUSH_CHANNEL_ID = "baidu_push_channelId";

    //User Type
    public static final String USER_TYPE = "userType";
    public static final String UUID = "uuid";

    //Reservation
    public static final String RES = "-RES";
    public static final String HASH_CODE_SUFFIX = "_hashcode";
    public static final String ROOM_TYPE_OWR = "OWR";
    public static final String ROOM_TYPE_RC = "RC";
    public static final String RES_EMAIL_FLAG = "sendEmail";
    public static final String RES_LAST_NAME = "cachedLastName";
    public static final String RES_CONFIRMATION_NUMBER = "cachedConfirmationNumber";
    public static final String RES_PROPERTY_ID = "cachedPropertyId";

    //Information Adapter
    public static final String INFORMATION_ADAPTER_IMAGE = "IMAGE";
    public static final String INFORMATION_ADAPTER_VIDEO = "VIDEO";

}
