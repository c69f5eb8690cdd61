package com.obvavan.mobile.constants;

/**
 * API Endpoints
 *
 */
public class Endpoints {

    /**
     * "/properties.json"
     */
    public static final String GET_ALL_PROPERTIES_INFO = "/properties.json";
    /**
     * "/brandinfo.json"
     */
    public static final String GET_BRAND_INFO = "/brandinfo.json";

    /**
     * "/localizations.json"
     */
    public static final String ICE_DESCRIPTIONS = "/localizations.json";

    /**
     * "WSProfileService.asmx/guestProfile"
     */
    public static final String GET_PROFILE = "WSProfileService.asmx/guestProfile";

    /**
     * "WSProfileService.asmx/saveProfile"
     */
    public static final String UPDATE_PROFILE = "WSProfileService.asmx/saveProfile";

    /**
     * WSProfileService.asmx/createProfile
     */
    public static final String CREATE_PROFILE = "WSProfileService.asmx/createProfile";

    /**
     * WSProfileService.asmx/findReservEmailSend
     */
    public static final String FIND_RESERV_EMAIL_SEND = "WSProfileService.asmx/findReservEmailSend";

    /**
     * "WSProfileService.asmx/getReservations"
     */
    public static final String GET_RESERVATIONS = "WSProfileService.asmx/getReservations";

    /**
     * "WSProfileService.asmx/createGuest"
     */
    public static final String CREATE_USER = "WSProfileService.asmx/createGuest";

    /**
     * "WSRequestService.asmx/saveCheckInRequest"
     */
    public static final String CHECK_IN_REQUEST = "WSRequestService.asmx/saveCheckInRequest";

    /**
     * "WSRequestService.asmx/saveCheckOutRequest"
     */
    public static final String CHECK_OUT_REQUEST = "WSRequestService.asmx/saveCheckOutRequest";

    /**
     * "WSRequestService.asmx/getTransportationItems"
     */
    public static final String GET_TRANSPORTATION_ITEMS = "WSRequestService.asmx/getTransportationItems";

    /**
     * "WSMyAccount.asmx/getFolioCharge"
     */
    public static final String GET_FOLIO = "WSMyAccount.asmx/getFolioCharge";

    /**
     * IceService.asmx/RegisterICEPushDevice
     */
    public static final String PUSH_REGISTER = "IceService.asmx/RegisterICEPushDevice";

    /**
     * WSBrandService.asmx/SendFeedback
     */
    public static final String SEND_FEEDBACK = "WSBrandService.asmx/SendFeedback";

    /**
     * WSBrandService.asmx/getPropertiesInfo
     */
    public static final String GET_PROPERTY_INFO = "WSBrandService.asmx/getPropertiesInfo";

    /**
     * "/PreferenceRequests/update"
     */
    public static final String PREFERENCE = "/PreferenceRequests/update";

    /**
     * /CheckInRequests/register
     */
    public static final String CHECK_IN_CONTEST_REGISTER = "/CheckInRequests/register";

    /**
     * /CheckInRequests/eligibility
     */
    public static final String CHECK_IN_CONTEST_ELIGIBILITY = "/CheckInRequests/eligibility";

    /**
     * url for getting the residential information
     */
    public static final String GET_RESIDENTIAL_INFORMATION = "/residential_info/";

    /**
     * url for getting the remote settings
     */
    public static final String LEMONADE_REMOTE_SETTINGS = "android_settings.json";

    /**
     * url for getting the languages
     */
    public static final String LANGUAGES = "languages.json";

}
