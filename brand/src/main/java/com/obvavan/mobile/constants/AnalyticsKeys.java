/*
 * Holds the string names used for analytics, grouped by prefix: STATE_APP_ screen states,
 * STATE_DATA_ data fields, ACTION_ events, ACTION_VALUE_ interaction values and ACTION_DATA_ data
 * fields. Most state names follow an app:<screen> path form. The property-scoped ones carry a {1}
 * token that replaceToken fills with caller text. Three pairs of constants share a value ("tel",
 * "mailto" and "property"), so a value alone does not show which constant produced it.
 */
package com.obvavan.mobile.constants;

import com.tornelia.icedroidplus.core.global.utility.Utility;

/**
 * Keys for the analytics events and values
 */
public class AnalyticsKeys {

    /**
     * States in this run are fixed app:<screen> paths with no token, so they are used as written
     * without passing through replaceToken.
     */
    public static final String STATE_APP_HOME = "app:home";

    public static final String STATE_APP_GLOBAL_MENU = "app:main_navigation";

    public static final String STATE_APP_GET_STARTED = "app:get_started";

    public static final String STATE_APP_SIGN_IN = "app:sign_in";

    public static final String STATE_APP_CONTACT = "app:contact";

    public static final String STATE_APP_RESERVATION_DETAILS = "app:reservation_details";

    public static final String STATE_APP_PRICE_BREAKDOWN = "app:price_breakdown";

    public static final String STATE_APP_YOUR_FOLIO = "app:your_folio";

    public static final String STATE_APP_CHECK_IN = "app:check_in";

    public static final String STATE_APP_CHECK_IN_CONTEST = "app:check_in_contest";

    public static final String STATE_APP_REGISTRATION_CARD = "app:registration_card";

    public static final String STATE_APP_CHECK_OUT = "app:check_out";

    public static final String STATE_APP_CHECK_OUT_CONFIRMATION = "app:check_out_confirmation";

    public static final String STATE_APP_FIND_RESERVATION = "app:find_reservation";

    /**
     * The value says found_reservation while the constant name says merge; anything matching on
     * the raw string must use app:found_reservation.
     */
    public static final String STATE_APP_MERGE_RESERVATION = "app:found_reservation";

    public static final String STATE_APP_MY_RESERVATIONS = "app:my_reservations";

    public static final String STATE_APP_MY_PROFILE = "app:my_profile";

    public static final String STATE_APP_CREATE_PROFILE = "app:create_profile";

    public static final String STATE_APP_ACTIVATE_PROFILE = "app:activate_profile";

    public static final String STATE_APP_CHAT_INBOX = "app:chat_inbox";

    public static final String STATE_APP_CHAT_NEW_CONVERSATION = "app:chat_new_conversation";

    public static final String STATE_APP_REQUEST_ASSISTANCE = "app:request_assistance";

    public static final String STATE_APP_TRANSPORTATION = "app:transportation";

    public static final String STATE_APP_LATE_CHECK_OUT = "app:late_check_out";

    public static final String STATE_APP_PROPERTY_SEARCH = "app:all_hotels_and_resorts";

    /**
     * Unlike the other state names, this value has no app: prefix and starts with a capital
     * letter, so it does not follow the path form.
     */
    public static final String STATE_APP_LANGUAGE = "Language";

    /**
     * Contains the {1} token and must go through replaceToken first; for example,
     * replaceToken(STATE_APP_PROPERTY_HOME, "abc") gives app:abc:home.
     */
    public static final String STATE_APP_PROPERTY_HOME = "app:{1}:home";

    public static final String STATE_APP_PROPERTY_ACCOMMODATIONS = "app:{1}:accommodations";

    /**
     * Uses the same {1} rule as the other property states; with token abc this yields
     * app:abc:accommodations_details.
     */
    public static final String STATE_APP_PROPERTY_ACCOMMODATIONS_DETAILS = "app:{1}:accommodations_details";

    public static final String STATE_APP_PROPERTY_OFFERS = "app:{1}:offers";

    public static final String STATE_APP_PROPERTY_PHOTOS_AND_VIDEOS = "app:{1}:photos_and_videos";

    /**
     * STATE_DATA_PROPERTY has the same value, property, as ACTION_DATA_PROPERTY below.
     */
    public static final String STATE_DATA_PROPERTY = "property";

    public static final String STATE_DATA_MEMBER_ID = "memberID";

    public static final String STATE_DATA_LANGUAGE = "language";

    public static final String STATE_DATA_VERSION = "version";

    /**
     * Action names are bare words with no app: prefix and no token, so replaceToken leaves them
     * unchanged.
     */
    public static final String ACTION_SIGN_IN = "signin";

    public static final String ACTION_PROFILE_CREATED = "profile_created";

    public static final String ACTION_PROFILE_ACTIVATED = "profile_activated";

    public static final String ACTION_RESERVATION_FOUND = "reservation_found";

    public static final String ACTION_MAKE_RESERVATION = "make_reservation";

    public static final String ACTION_ADD_RESERVATION_TO_CALENDER = "add_to_calender";

    public static final String ACTION_CHECK_IN = "checkin";

    public static final String ACTION_CHECK_OUT = "checkout";

    public static final String ACTION_INTERACTION = "interaction";

    public static final String ACTION_ERROR = "error";

    /**
     * The value is email, not a form of the constant's name, so a match on request_assistance
     * would not find this action.
     */
    public static final String ACTION_REQUEST_ASSISTANCE = "email";

    public static final String ACTION_CHECK_IN_CONTEST_ENTER = "check_in_contest_enter";

    public static final String ACTION_CHECK_IN_CONTEST_SKIP = "check_in_contest_skip";

    public static final String ACTION_HOTEL_SERVICES = "hotel_services";

    public static final String ACTION_HOTEL_SERVICES_HOME = "hotel_services_home";

    public static final String ACTION_REQUEST_FOLIO = "request_folio";

    /**
     * ACTION_EMAIL and ACTION_PHONE share their values with ACTION_DATA_EMAIL and
     * ACTION_DATA_PHONE, so the two groups cannot be told apart by value.
     */
    public static final String ACTION_EMAIL = "mailto";

    public static final String ACTION_PHONE = "tel";

    public static final String ACTION_CHAT = "chat";

    public static final String ACTION_DIRECTIONS = "directions";

    public static final String ACTION_DEEPLINK_EMBEDDEDCHAT = "deeplink_embeddedchat";

    //Values
    public static final String ACTION_VALUE_CHANGE_CARD = "change_card";

    public static final String ACTION_VALUE_LUGGAGE_ASSIST_TIME = "luggage_assist_time";

    public static final String ACTION_VALUE_ROOM_READY_EMAIL_CHECKED = "room_ready_email_checked";

    public static final String ACTION_VALUE_ROOM_READY_EMAIL_UNCHECKED = "room_ready_email_unchecked";

    public static final String ACTION_VALUE_LUGGAGE_ASSISTANCE_CHECKED = "luggage_assistance_checked";

    public static final String ACTION_VALUE_LUGGAGE_ASSISTANCE_UNCHECKED = "luggage_assistance_unchecked";

    public static final String ACTION_VALUE_EMAIL_FOLIO_CHECKED = "email_folio_checked";

    public static final String ACTION_VALUE_EMAIL_FOLIO_UNCHECKED = "email_folio_unchecked";

    public static final String ACTION_VALUE_EDIT_FLIGHT_NUMBER = "edit_flight_number";

    public static final String ACTION_VALUE_EDIT_ARRIVAL = "edit_arrival";

    public static final String ACTION_VALUE_DEPARTURE_TIME = "departure_time";

    public static final String ACTION_VALUE_TRANSPORTATION_TIME = "transportation_time";

    public static final String ACTION_VALUE_TRANSPORTATION = "transportation";

    public static final String ACTION_VALUE_PROPERTY_ADDRESS = "property_address";

    /**
     * These two keep the plain ACTION_ prefix even though they sit among the values, and both
     * values begin with tel_.
     */
    public static final String ACTION_CALL_HOTEL = "tel_call_hotel";

    public static final String ACTION_CALL_NO_CONFIRMATION_NUMBER = "tel_no_conf";

    public static final String ACTION_DATA_PHONE = "tel";

    public static final String ACTION_DATA_EMAIL = "mailto";

    public static final String ACTION_DATA_CHAT = "chat_channel";

    public static final String ACTION_DATA_PROPERTY = "property";

    public static final String ACTION_DATA_CONFIRMATION = "confirmation";

    public static final String ACTION_DATA_INTERACTION = "int";

    public static final String ACTION_DATA_ERROR = "errors";

    /**
     * Replaces the token string in the analytics state string with the given text.
     *
     * @param str the analytics state path format
     * @param token the text to replace token with
     * @return the concatenated string
     */
    public static String replaceToken(String str, String token) {
        // Null and empty input skip the replacement and are returned unchanged, so a null str
        // comes back as null rather than raising an exception.
        if (!Utility.isStringNullOrEmpty(str)) {
            // String.replace swaps every literal occurrence of {1}, with no regex involved. A
            // string without the token comes back with the same content, and a null token throws
            // NullPointerException here.
            return str.replace("{1}", token);
        }
        // Reached only for null or empty str.
        return str;
    }

}
