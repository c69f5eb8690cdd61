/*
 * Defines the string keys under which values are put into, and read back from, the Bundle objects
 * passed between fragments, activities and dialog fragments. A sender and its receiver must use
 * the same constant for a value to be found. No two constants share a value, so entries never
 * overwrite one another within one Bundle.
 */
package com.obvavan.mobile.constants;

/**
 * Keys for the bundles passed between fragments, activities, and dialog fragments
 */
public class BundleKeys {

    public static final String BROWSER_TITLE = "browserTitle";

    public static final String INDEX = "index";

    public static final String IS_US_PROPERTY = "isUSProperty";

    /**
     * Together with MESSAGE and CLOSE, this key holds the arguments that showInformationDialog in
     * the view model base puts into InformationDialogFragment's bundle.
     */
    public static final String TITLE = "title";

    public static final String MESSAGE = "message";

    public static final String PROPERTY = "property";

    public static final String PROPERTIES_INFO_RELOADED = "propertiesInfoReloaded";

    public static final String STREET = "street";

    public static final String STATE = "state";

    public static final String ZIP = "zip";

    public static final String COUNTRY = "country";

    public static final String CITY = "city";

    public static final String PROPERTY_NAME = "propertyName";

    /**
     * URL ("url") and URLS ("urls") differ only by a trailing s, and Bundle lookups are exact, so
     * they name separate entries.
     */
    public static final String URL = "url";

    public static final String RESERVATION = "reservation";

    public static final String EMAIL_NOTIFICATION = "emailNotification";

    public static final String EMAIL_FOLIO = "emailFolio";

    /**
     * The singular and plural option keys differ only by a trailing s, so a mistyped raw string
     * reads the wrong entry or none.
     */
    public static final String TRANSPORTATION_ITEM_OPTION = "transportationItemOption";

    /**
     * The value is transportationTypes although the constant says ITEMS; code that reads the
     * bundle by raw string must use the value.
     */
    public static final String TRANSPORTATION_ITEMS = "transportationTypes";

    public static final String TRANSPORTATION_ITEM_OPTIONS = "transportationItemOptions";

    /**
     * The value is transportationType although the constant says ITEM, matching the plural key
     * above.
     */
    public static final String TRANSPORTATION_ITEM = "transportationType";

    public static final String PROPERTY_CODE = "propertyCode";

    public static final String LAST_NAME = "lastName";

    public static final String BALANCE = "balance";

    public static final String PAYMENT_CARD = "paymentCard";

    public static final String POST_DATA = "postData";

    public static final String CONFIRMATION_NUMBER = "confirmationNumber";

    public static final String FORMATTED_RATE = "formattedRate";

    public static final String FOLIO_ITEMS = "folioItems";

    public static final String TAX = "tax";

    public static final String SERVICE_CHARGE = "serviceCharge";

    public static final String SUBGROUP = "subgroup";

    public static final String HEADER_ID = "headerId";

    /**
     * EMAIL ("email") and EMAIL_ID ("emailId") are distinct keys and can hold separate values in
     * the same bundle.
     */
    public static final String EMAIL = "email";

    public static final String PHONE = "phone";

    public static final String DEPARTURE_TIME = "departureTime";

    public static final String ARRIVAL_TIME = "arrivalTime";

    public static final String FLIGHT_NUMBER = "flightNumber";

    public static final String EDIT_TYPE = "editType";

    public static final String ERROR = "error";

    public static final String TYPE = "type";

    public static final String PROPERTY_TILE_IMAGE_URL = "propertyTileImageUrl";

    public static final String PROPERTY_TILE_CONTENT_URL = "propertyTileContentUrl";

    public static final String PROPERTY_INFORMATION_TITLE = "propertyInformationTitle";

    public static final String PROPERTY_BRAND_ICS_ID = "propertyBrandIcsId";

    public static final String PROPERTY_API_CODE = "propertyApiCode";

    public static final String OWS_CODES = "owsCodes";

    public static final String HOTEL_CODE = "hotelCode";

    public static final String POSITIVE_STRING = "positive";

    public static final String NEGATIVE_STRING = "negative";

    /**
     * This value starts with a capital R, unlike its two neighbours; since Bundle keys are
     * case-sensitive, a reader must match it exactly.
     */
    public static final String RESIDENTIAL_INFORMATION_DAILY_ACTIVITY_TITLE = "ResidentialInformationDailyActivityTitle";

    public static final String RESIDENTIAL_INFORMATION_DAILY_ACTIVITIES = "residentialInformationDailyActivities";

    public static final String RESIDENTIAL_INFORMATION_DAILY_ACTIVITY_INDEX = "residentialInformationDailyActivityIndex";

    public static final String CLOSE = "close";

    public static final String URLS = "urls";

    public static final String SHOW_BROWSER_BOTTOM_NAVIGATION = "showBrowserBottomNavigation";

    public static final String ROOM = "room";

    public static final String CHAT_CHANNEL_LIST = "chatChannelList";

    /**
     * Key for analytics screen name.
     */
    public static final String ANALYTICS_SCREEN_NAME = "analyticsScreenName";

    /**
     * Key for an image.
     */
    public static final String IMAGE = "image";

    /**
     * Key for email id
     */
    public static final String EMAIL_ID = "emailId";

    /**
     * Key for a call id
     */
    public static final String CALL_ID = "callId";

    /**
     * Key for the reservation confirmation id
     */
    public static final String RESERVATION_CONFORMATION_ID = "reservationConfirmationId";

    /**
     * Key for hiding global navigation
     */
    public static final String HIDE_GLOBAL_MENU = "hideGlobalMenu";

    /**
     * Key for the type of error
     */
    public  static final String TYPE_OF_ERROR = "typeOfError";

}
