/*
 * Gathers the string constants other code reads by field name, laid out as blocks in which one
 * _SUBGROUP field gives a group name and the fields after it, sharing its prefix, give entry names
 * within that group. Every field is a public static final String set from a literal, so each is a
 * compile-time constant whose text is copied into the classes that use it; a changed value reaches
 * those classes only when they are recompiled. Many entry values, such as "title", "cancel",
 * "error" and "message", recur across blocks, so a value read on its own does not show which block
 * it came from.
 */
package com.obvavan.mobile.constants;

/**
 * Only static constants live here, with no instance fields or methods, so every use goes through
 * the class name, as in IDNodes.ID_GLOBAL_OK. The JVM interns equal string literals, so two fields
 * with the same text hold the same String object and compare equal with both == and equals; two
 * such fields also cannot both appear as case labels in one switch, since those labels must be
 * distinct.
 */
public class IDNodes
{
    // Activate Profile
    public static final String ID_ACTIVATE_PROFILE_SUBGROUP = "activateProfile";
    /**
     * "title" is the value of the title field in most blocks (About, All Properties, Check In,
     * Settings and others), so the text alone does not say which screen's title is meant; only the
     * subgroup value set beside it tells them apart.
     */
    public static final String ID_ACTIVATE_PROFILE_TITLE = "title";
    public static final String ID_ACTIVATE_PROFILE_ERROR = "activateProfileError";
    /**
     * This block's existing-user value is "userAlreadyExists", while Create Profile uses
     * "errorUserExists" for its field of that kind; they are distinct strings, so changing one
     * leaves the other untouched.
     */
    public static final String ID_ACTIVATE_PROFILE_ERROR_USER_EXISTS = "userAlreadyExists";
    public static final String ID_ACTIVATE_PROFILE_ACTIVATE = "activateProfile";

    // About
    public static final String ID_ABOUT_SUBGROUP = "about";
    public static final String ID_ABOUT_TITLE = "title";
    public static final String ID_ABOUT_FEEDBACK = "feedback";

    // Accommodations
    public static final String ID_ACCOMMODATIONS_SUBGROUP = "accommodations";
    public static final String ID_ACCOMMODATIONS_BED_OPTIONS = "bedOptions";
    public static final String ID_ACCOMMODATIONS_AMENITIES_TITLE = "amenitiesTitle";
    /**
     * The value here has a plural "accessibleRoomsTitle" although the field name ends in
     * ROOM_TITLE.
     */
    public static final String ID_ACCOMMODATIONS_ACCESSIBLE_ROOM_TITLE = "accessibleRoomsTitle";
    public static final String ID_ACCOMMODATIONS_ROOM_SIZE = "roomSize";
    public static final String ID_ACCOMMODATIONS_DETAILS_TITLE = "detailsTitle";
    public static final String ID_ACCOMMODATIONS_VIEW = "view";
    public static final String ID_ACCOMMODATIONS_OCCUPANCY = "occupancy";
    public static final String ID_ACCOMMODATIONS_ACCESSIBLE_FEATURES_TITLE = "accessibleFeaturesTitle";
    public static final String ID_ACCOMMODATIONS_EXTRA_BEDS = "extraBeds";
    public static final String ID_ACCOMMODATIONS_LOCATION = "location";
    /**
     * Value "viewFloorplan" writes floorplan as one word, while the field name splits it into
     * FLOOR_PLAN.
     */
    public static final String ID_ACCOMMODATIONS_VIEW_FLOOR_PLAN = "viewFloorplan";
    public static final String ID_ACCOMMODATIONS_BATHROOM = "bathroom";
    /**
     * Named for checking availability, this field holds "makeReservation", the same text as
     * ID_MENU_MAKE_RESERVATION_LABEL, ID_RESERVATION_LIST_MAKE_RESERVATION and
     * ID_START_MAKE_RESERVATION_LABEL, so all four are equal strings.
     */
    public static final String ID_ACCOMMODATIONS_CHECK_AVAILABILITY = "makeReservation";
    public static final String ID_ACCOMMODATIONS_CALL = "call";
    /**
     * "call" and "callToBook" are separate entries; "call" also appears in Property Detail,
     * Request Assistance and Reservation Detail.
     */
    public static final String ID_ACCOMMODATIONS_CALL_TO_BOOK = "callToBook";
    /**
     * "noData" is shared with ID_MEDIA_NO_DATA, ID_OFFERS_NO_DATA and
     * ID_RESIDENTIAL_INFORMATION_NO_DATA.
     */
    public static final String ID_ACCOMMODATIONS_NO_DATA = "noData";

    // All Properties
    public static final String ID_ALL_PROPERTIES_SUBGROUP = "allProperties";
    public static final String ID_ALL_PROPERTIES_TITLE = "title";
    /**
     * "searchHint" is also the value of ID_CHAT_NEW_CONVERSATION_SEARCH_HINT.
     */
    public static final String ID_ALL_PROPERTIES_SEARCH_HINT = "searchHint";
    public static final String ID_ALL_PROPERTIES_CLEAR_LABEL = "clear";
    /**
     * ID_ALL_PROPERTIES_ERROR and ID_ALL_PROPERTIES_NO_RESULTS both hold "noResults", so wherever
     * only the value matters they are interchangeable; giving one of them new text would split
     * them into two separate entries. ID_CHAT_NEW_CONVERSATION_NO_RESULTS holds the same text as
     * well.
     */
    public static final String ID_ALL_PROPERTIES_ERROR = "noResults";
    public static final String ID_ALL_PROPERTIES_NO_RESULTS = "noResults";

    // Change Credit Card (aka Change Payment Method)
    public static final String ID_CHANGE_PAYMENT_SUBGROUP = "changePayment";
    public static final String ID_CHANGE_PAYMENT_TITLE = "title";
    public static final String ID_CHANGE_PAYMENT_CANCEL = "cancel";
    /**
     * "contact" here equals ID_CONTACT_SUBGROUP, ID_FEEDBACK_CONTACT and ID_MENU_CONTACT_LABEL.
     */
    public static final String ID_CHANGE_PAYMENT_CONTACT = "contact";

    // Chat Inbox
    public static final String ID_CHAT_INBOX_SUBGROUP = "chatInbox";
    public static final String ID_CHAT_INBOX_TITLE = "title";
    public static final String ID_CHAT_INBOX_NO_MESSAGE = "noMessages";
    /**
     * The only value here ending in "CTA" is "newConversationCTA".
     */
    public static final String ID_CHAT_INBOX_NEW_CONVERSATION_CTA = "newConversationCTA";

    // Chat New Conversation
    public static final String ID_CHAT_NEW_CONVERSATION_SUBGROUP = "chatNewConversation";
    public static final String ID_CHAT_NEW_CONVERSATION_TITLE = "title";
    public static final String ID_CHAT_NEW_CONVERSATION_SEARCH_HINT = "searchHint";
    public static final String ID_CHAT_NEW_CONVERSATION_NO_RESULTS = "noResults";
    /**
     * The two list headings use "myReservationsTitle" and "allDestinationsTitle", distinct from
     * the plain "myReservations" used by the menu and reservation-list fields.
     */
    public static final String ID_CHAT_NEW_CONVERSATION_MY_RESERVATIONS_TITLE = "myReservationsTitle";
    public static final String ID_CHAT_NEW_CONVERSATION_ALL_DESTINATIONS_TITLE = "allDestinationsTitle";

    // Chat Message Selector
    public static final String ID_CHAT_SELECTOR_SUBGROUP = "chatSelector";
    public static final String ID_CHAT_SELECTOR_CANCEL = "cancel";
    public static final String ID_CHAT_SELECTOR_TITLE = "title";

    // Chat
    public static final String ID_CHAT_SUBGROUP = "chat";
    /**
     * The chat block's single entry is named as a title but holds "eliteTitle", not the plain
     * "title" of the other title fields.
     */
    public static final String ID_CHAT_TITLE = "eliteTitle";

    /**
     * The create-profile subgroup value is declared here, apart from the entries it heads; those
     * entries sit under the Create Profile heading further down. Where a field appears in the
     * class has no effect on its value. "createProfile" is also the value of
     * ID_GET_STARTED_CREATE_PROFILE.
     */
    public static final String ID_CREATE_PROFILE_SUBGROUP = "createProfile";

    // Check In
    public static final String ID_CHECK_IN_SUBGROUP = "checkInReservation";
    public static final String ID_CHECK_IN_TITLE = "title";
    public static final String ID_CHECK_IN_WELCOME = "welcome";
    /**
     * "estimatedTotal" equals ID_RESERVATION_DETAIL_ESTIMATED_TOTAL_LABEL, and "arriving" and
     * "departing" below likewise equal the Reservation Detail arriving and departing labels.
     */
    public static final String ID_CHECK_IN_ESTIMATED_TOTAL_HEADER = "estimatedTotal";
    public static final String ID_CHECK_IN_EXPECTED_ARRIVAL_TEXT = "expectedArrivalTime";
    /**
     * "timeRequired" is also the value of ID_CHECK_OUT_TIME_REQUIRED.
     */
    public static final String ID_CHECK_IN_TIME_REQUIRED = "timeRequired";
    public static final String ID_CHECK_IN_FLIGHT_NUMBER_TEXT = "flightNumber";
    public static final String ID_CHECK_IN_FLIGHT_NUMBER_HINT = "flightNumberHint";

    public static final String ID_CHECK_IN_CREDIT_CARD_TEXT = "creditCard";
    /**
     * Check-in writes its edit values noun first ("creditCardEdit", "expectedArrivalTimeEdit"),
     * while Check Out puts the verb first ("editCreditCard", "editDepartureTime"), so the two
     * blocks do not share these texts.
     */
    public static final String ID_CHECK_IN_EDIT_CREDIT_CARD = "creditCardEdit";
    public static final String ID_CHECK_IN_ARRIVAL_TEXT = "arriving";
    public static final String ID_CHECK_IN_DEPARTING_TEXT = "departing";
    public static final String ID_CHECK_IN_EDIT_ARRIVAL_TEXT = "expectedArrivalTimeEdit";
    public static final String ID_CHECK_IN_CONTACT_HEADER = "contactHeader";
    /**
     * The phone contact value here is "contactCall", whereas the phone fields in Check Out
     * Confirmation and Folio hold "contactPhone"; "contactHeader", "contactEmail" and
     * "contactHome" do match across those blocks.
     */
    public static final String ID_CHECK_IN_CONTACT_PHONE = "contactCall";
    public static final String ID_CHECK_IN_CONTACT_EMAIL = "contactEmail";
    public static final String ID_CHECK_IN_CONTACT_HOME = "contactHome";
    public static final String ID_CHECK_IN_NOTIFICATION_EMAIL_TITLE = "notificationEmailTitle";
    public static final String ID_CHECK_IN_BUTTON_CHECK_IN_TEXT = "checkInButton";

    /**
     * No _SUBGROUP field precedes these arrival-dialog entries; every value begins with
     * "arrivalDialog", which keeps each one distinct from the other check-in values above.
     */
    public static final String ID_CHECK_IN_ARRIVAL_DIALOG_TITLE = "arrivalDialogTitle";
    public static final String ID_CHECK_IN_ARRIVAL_DIALOG_CLOSE = "arrivalDialogClose";
    public static final String ID_CHECK_IN_ARRIVAL_DIALOG_TIME_WARNING = "arrivalDialogTimeWarning";
    /**
     * There are two current-time warnings: "arrivalDialogCurrentTimeWarning" and
     * "arrivalDialogCloseToCurrentTimeWarning", whose text drops the "TOO" found in the field
     * name.
     */
    public static final String ID_CHECK_IN_ARRIVAL_DIALOG_CURRENT_TIME_WARNING = "arrivalDialogCurrentTimeWarning";
    public static final String ID_CHECK_IN_ARRIVAL_DIALOG_TOO_CLOSE_TO_CURRENT_TIME_WARNING = "arrivalDialogCloseToCurrentTimeWarning";

    /**
     * A second subgroup, "checkInReservationConfirm", begins here and heads the confirmation
     * dialog title and message that follow.
     */
    public static final String ID_CHECK_IN_CONFIRMATION_SUBGROUP = "checkInReservationConfirm";
    public static final String ID_CHECK_IN_CONFIRMATION_DIALOG_TITLE = "confirmDialogTitle";
    public static final String ID_CHECK_IN_CONFIRMATION_DIALOG_MESSAGE = "confirmDialogMessage";

    /**
     * "checkInError" is declared after the confirmation entries and matches no other value in the
     * class; Check Out Confirmation has the parallel "checkOutError".
     */
    public static final String ID_CHECK_IN_CONFIRMATION_ERROR = "checkInError";

    // Check In Contest
    public static final String ID_CHECK_IN_CONTEST_SUBGROUP = "checkInContest";
    public static final String ID_CHECK_IN_CONTEST_TITLE = "title";
    /**
     * PRE_ and POST_ entries come in heading/subheading pairs; their values write "Subheading" as
     * one word ("preSubheading", "postSubheading") while the field names split it into
     * SUB_HEADING.
     */
    public static final String ID_CHECK_IN_CONTEST_PRE_HEADING = "preHeading";
    public static final String ID_CHECK_IN_CONTEST_PRE_SUB_HEADING = "preSubheading";
    public static final String ID_CHECK_IN_CONTEST_POST_HEADING = "postHeading";
    public static final String ID_CHECK_IN_CONTEST_POST_SUB_HEADING = "postSubheading";
    /**
     * "terms" here equals ID_CREATE_PROFILE_TERMS and ID_TERMS_SUBGROUP.
     */
    public static final String ID_CHECK_IN_CONTEST_TERMS = "terms";
    public static final String ID_CHECK_IN_CONTEST_TERMS_BUTTON = "termsButton";
    public static final String ID_CHECK_IN_CONTEST_ENTER = "enter";
    public static final String ID_CHECK_IN_CONTEST_CONTINUE = "continue";
    public static final String ID_CHECK_IN_CONTEST_CANCEL = "cancel";
    public static final String ID_CHECK_IN_CONTEST_EXIT = "exit";
    public static final String ID_CHECK_IN_CONTEST_ERROR_MESSAGE = "errorMessage";

    // Check Out
    public static final String ID_CHECK_OUT_SUBGROUP = "checkOut";
    public static final String ID_CHECK_OUT_TITLE = "title";
    public static final String ID_CHECK_OUT_BALANCE_HEADER = "balanceHeader";
    public static final String ID_CHECK_OUT_FOLIO_TEXT = "folio";
    /**
     * "emailFolioAddress" and "emailFolio" are separate entries; the field names put the words
     * ADDRESS and TEXT after EMAIL_FOLIO.
     */
    public static final String ID_CHECK_OUT_EMAIL_FOLIO_ADDRESS = "emailFolioAddress";
    public static final String ID_CHECK_OUT_EMAIL_FOLIO_TEXT = "emailFolio";
    public static final String ID_CHECK_OUT_DEPARTURE_TIME_TEXT = "departureTime";
    public static final String ID_CHECK_OUT_TIME_REQUIRED = "timeRequired";
    public static final String ID_CHECK_OUT_DEPARTURE_TIME_EDIT = "editDepartureTime";
    public static final String ID_CHECK_OUT_CREDIT_CARD_TEXT = "creditCard";
    public static final String ID_CHECK_OUT_CREDIT_CARD_EDIT = "editCreditCard";
    /**
     * The submit entry is "checkOutSubmit" and the in-progress entry is "checkingOut".
     */
    public static final String ID_CHECK_OUT_CHECK_OUT_TEXT = "checkOutSubmit";
    public static final String ID_CHECK_OUT_CHECKING_OUT_TEXT = "checkingOut";
    public static final String ID_CHECK_OUT_THANK_YOU_HEADER = "thankYouHeader";
    /**
     * "error" is shared with the Create Profile, Edit Profile, Feedback, Global, Request
     * Assistance and Settings error fields.
     */
    public static final String ID_CHECK_OUT_ERROR = "error";

    /**
     * No _SUBGROUP field precedes these departure-dialog entries; each value begins with
     * "departureDialog".
     */
    public static final String ID_CHECK_OUT_DEPARTURE_DIALOG_TITLE = "departureDialogTitle";
    public static final String ID_CHECK_OUT_DEPARTURE_DIALOG_CLOSE = "departureDialogClose";
    public static final String ID_CHECK_OUT_DEPARTURE_DIALOG_MESSAGE = "departureDialogMessage";
    /**
     * Named as a message, this field holds text ending in "Error":
     * "departureDialogCurrentTimeError".
     */
    public static final String ID_CHECK_OUT_DEPARTURE_DIALOG_CURRENT_TIME_MESSAGE = "departureDialogCurrentTimeError";

    // Check Out - Confirmation
    public static final String ID_CHECK_OUT_CONFIRMATION_SUBGROUP = "checkOutConfirmation";
    public static final String ID_CHECK_OUT_CONFIRMATION_TITLE = "title";
    public static final String ID_CHECK_OUT_CONFIRMATION_WELCOME_MESSAGE = "welcomeMessage";
    /**
     * Luggage and transportation each have a label entry and a matching time entry
     * ("luggageAssistanceTime", "transportationTime").
     */
    public static final String ID_CHECK_OUT_CONFIRMATION_LUGGAGE_TEXT = "luggageAssistance";
    public static final String ID_CHECK_OUT_CONFIRMATION_LUGGAGE_TIME_TEXT = "luggageAssistanceTime";
    public static final String ID_CHECK_OUT_CONFIRMATION_TRANSPORTATION_TEXT = "transportation";
    public static final String ID_CHECK_OUT_CONFIRMATION_TRANSPORTATION_TIME_TEXT = "transportationTime";
    /**
     * Every value in this group except "requestFaPiao" begins with "faPiao", and all of them write
     * the word in camel case, while the field names write FAPIAO as one word.
     */
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_REQUEST_TEXT = "requestFaPiao";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_TITLE = "faPiaoNameTitle";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_COMPANY_HINT = "faPiaoCompanyHint";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_AMOUNT_HINT = "faPiaoAmountHint";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_PURPOSE_HINT = "faPiaoPurposeHint";
    /**
     * The collection title is followed by three collection item values, one each for room, front
     * desk and mail, and then a collection address title.
     */
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_COLLECTION = "faPiaoCollectionTitle";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_ITEM_COLLECTION_ROOM = "faPiaoCollectionItemRoom";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_ITEM_COLLECTION_FRONT_DESK = "faPiaoCollectionItemFrontDesk";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_ITEM_COLLECTION_MAIL = "faPiaoCollectionItemMail";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_ADDRESS = "faPiaoCollectionAddressTitle";
    /**
     * HOW holds "faPiaoPreparationTitle" and HOW_SUBTITLE holds "faPiaoPreparationSubtitle".
     */
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_HOW = "faPiaoPreparationTitle";
    public static final String ID_CHECK_OUT_CONFIRMATION_FAPIAO_HOW_SUBTITLE = "faPiaoPreparationSubtitle";
    public static final String ID_CHECK_OUT_CONFIRMATION_CONTACT_HEADER = "contactHeader";
    public static final String ID_CHECK_OUT_CONFIRMATION_CONTACT_PHONE = "contactPhone";
    public static final String ID_CHECK_OUT_CONFIRMATION_CONTACT_EMAIL = "contactEmail";
    public static final String ID_CHECK_OUT_CONFIRMATION_CONTACT_HOME = "contactHome";
    /**
     * "numBags" is a single entry here; the bag choices themselves sit in the luggageQuantity
     * block.
     */
    public static final String ID_CHECK_OUT_CONFIRMATION_NUM_BAGS_TEXT = "numBags";
    public static final String ID_CHECK_OUT_CONFIRMATION_SUBMIT = "submitCheckOut";

    /**
     * Dialog values include "close" and "ok"; "ok" is also the value of ID_GLOBAL_OK.
     */
    public static final String ID_CHECK_OUT_CONFIRMATION_DIALOG_CLOSE = "close";
    public static final String ID_CHECK_OUT_CONFIRMATION_DIALOG_GUEST_REMINDER = "guestReminder";
    /**
     * Named as a dialog message, this field holds "timeWarningDialogMessage".
     */
    public static final String ID_CHECK_OUT_CONFIRMATION_DIALOG_MESSAGE = "timeWarningDialogMessage";
    public static final String ID_CHECK_OUT_CONFIRMATION_DIALOG_OK = "ok";

    public static final String ID_CHECK_OUT_CONFIRMATION_ERROR = "checkOutError";

    // Contact
    public static final String ID_CONTACT_SUBGROUP = "contact";
    public static final String ID_CONTACT_TITLE = "title";
    public static final String ID_CONTACT_MESSAGE = "message";
    public static final String ID_CONTACT_GLOBAL_TOLL_FREE = "globalTollFree";
    public static final String ID_CONTACT_TOLL_FREE_LINK = "tollFreeLink";

    // Create Profile
    public static final String ID_CREATE_PROFILE_TITLE = "title";
    public static final String ID_CREATE_PROFILE_FIRST_NAME = "firstName";
    public static final String ID_CREATE_PROFILE_LAST_NAME = "lastName";
    public static final String ID_CREATE_PROFILE_EMAIL = "email";
    public static final String ID_CREATE_PROFILE_PASSWORD = "password";
    public static final String ID_CREATE_PROFILE_COUNTRY = "country";
    public static final String ID_CREATE_PROFILE_TERMS = "terms";
    public static final String ID_CREATE_PROFILE_SUBMIT = "submit";
    public static final String ID_CREATE_PROFILE_ERROR = "error";
    public static final String ID_CREATE_PROFILE_NAME_ERROR = "nameError";
    /**
     * Error values in this block are "error", "nameError", "passwordError",
     * "errorUserExistsMobilePhone" and "errorUserExists"; the field names and values place the
     * word error in differing positions.
     */
    public static final String ID_CREATE_PROFILE_ERROR_PASSWORD = "passwordError";
    public static final String ID_CREATE_PROFILE_ERROR_PHONE_EXISTS = "errorUserExistsMobilePhone";
    public static final String ID_CREATE_PROFILE_ERROR_USER_EXISTS = "errorUserExists";
    public static final String ID_CREATE_PROFILE_NAME_CHANGE = "nameChange";


    // Deep Link Dialog
    public static final String ID_DEEP_LINK_DIALOG_SUBGROUP = "resiDeepLinkDialog";
    public static final String ID_DEEP_LINK_DIALOG_VISIT_GOOGLE_PLAY = "visitGooglePlay";
    public static final String ID_DEEP_LINK_DIALOG_YES = "yes";
    public static final String ID_DEEP_LINK_DIALOG_NO = "no";

    // Edit Profile
    public static final String ID_EDIT_PROFILE_SUBGROUP = "editProfile";
    public static final String ID_EDIT_PROFILE_STREET = "streetHint";
    public static final String ID_EDIT_PROFILE_CITY = "cityHint";
    public static final String ID_EDIT_PROFILE_STATE = "stateHint";
    public static final String ID_EDIT_PROFILE_ZIP = "zipHint";
    public static final String ID_EDIT_PROFILE_PHONE = "phoneHint";
    public static final String ID_EDIT_PROFILE_EMAIL = "emailHint";
    public static final String ID_EDIT_PROFILE_CANCEL = "cancel";
    public static final String ID_EDIT_PROFILE_CONFIRM = "confirm";
    public static final String ID_EDIT_PROFILE_ERROR = "error";

    // Embedded Chat Unavailable
    public static final String ID_EMBEDDED_CHAT_UNAVAILABLE_SUBGROUP = "embeddedChatUnavailable";
    public static final String ID_EMBEDDED_CHAT_UNAVAILABLE_TITLE = "title";
    public static final String ID_EMBEDDED_CHAT_UNAVAILABLE_MESSAGE = "message";

    // EULA
    public static final String ID_EULA_SUBGROUP = "eula";
    public static final String ID_EULA_TITLE = "title";
    public static final String ID_EULA_MESSAGE = "message";
    public static final String ID_EULA_READ_TERMS = "readTerms";
    public static final String ID_EULA_ACCEPT = "accept";
    public static final String ID_EULA_DECLINE = "decline";

    // Feedback
    public static final String ID_FEEDBACK_SUBGROUP = "feedback";
    public static final String ID_FEEDBACK_TITLE = "title";
    public static final String ID_FEEDBACK_BODY = "body";
    public static final String ID_FEEDBACK_CONTACT = "contact";
    public static final String ID_FEEDBACK_SUBMIT = "submit";
    public static final String ID_FEEDBACK_SUBJECT = "subject";
    public static final String ID_FEEDBACK_ERROR = "error";
    public static final String ID_FEEDBACK_THANKS_MESSAGE = "thanksMessage";

    // Find Reservation
    public static final String ID_FIND_RESERVATION_SUBGROUP = "findReservation";
    public static final String ID_FIND_RESERVATION_TITLE = "title";
    public static final String ID_FIND_RESERVATION_LAST_NAME_HINT = "lastNameHint";
    public static final String ID_FIND_RESERVATION_CONFIRMATION_NUMBER_HINT = "confirmationNumberHint";
    /**
     * Named as a hint, this field holds "selectHotel".
     */
    public static final String ID_FIND_RESERVATION_HOTEL_HINT = "selectHotel";
    /**
     * Only the numbered value "noConfirmationNumber2" appears here; no other field in the class
     * holds "noConfirmationNumber".
     */
    public static final String ID_FIND_RESERVATION_NO_CONFIRMATION_NUMBER2 = "noConfirmationNumber2";
    public static final String ID_FIND_RESERVATION_FIND_RESERVATION_LABEL = "findReservationButton";
    public static final String ID_FIND_RESERVATION_CALL_FOR_ASSISTANCE = "callForAssistance";
    public static final String ID_FIND_RESERVATION_ERROR_REQUEST_ASSISTANCE = "errorRequestAssistance";
    public static final String ID_FIND_RESERVATION_ERROR_CALL = "errorCall";
    public static final String ID_FIND_RESERVATION_ERROR_RESERVATION_EXISTS = "errorReservationExists";
    public static final String ID_FIND_RESERVATION_FIND_RESERVATION_ERROR = "findReservationError";

    // Folio
    public static final String ID_FOLIO_SUBGROUP = "folio";
    public static final String ID_FOLIO_TITLE = "title";
    public static final String ID_FOLIO_TOTAL_HEADER = "totalHeader";
    /**
     * The confirm field holds "submit", the same text as the Create Profile, Feedback and Request
     * Folio submit fields.
     */
    public static final String ID_FOLIO_CONFIRM = "submit";
    public static final String ID_FOLIO_CONTACT_HEADER = "contactHeader";
    public static final String ID_FOLIO_CONTACT_PHONE = "contactPhone";
    public static final String ID_FOLIO_CONTACT_EMAIL = "contactEmail";
    public static final String ID_FOLIO_CONTACT_HOME = "contactHome";

    // Get Started
    public static final String ID_GET_STARTED_SUBGROUP = "getStarted";
    public static final String ID_GET_STARTED_TITLE = "title";
    public static final String ID_GET_STARTED_SIGN_IN = "signIn";
    public static final String ID_GET_STARTED_SIGN_UP = "signUp";
    public static final String ID_GET_STARTED_CREATE_PROFILE = "createProfile";
    public static final String ID_GET_STARTED_FIND_RESERVATION = "findReservation";
    public static final String ID_GET_STARTED_EXPLORE = "explore";
    public static final String ID_GET_STARTED_AUTH_ERROR = "authError";

    // Global
    public static final String ID_GLOBAL_WIFI_UPGRADE_MESSAGE = "wifiUpgradeMessage";
    /**
     * Global values are generic words ("ok", "yes", "no", "error") that also appear as item values
     * in other blocks.
     */
    public static final String ID_GLOBAL_SUBGROUP = "global";
    public static final String ID_GLOBAL_YESTERDAY = "yesterday";
    public static final String ID_GLOBAL_CHOOSE_COUNTRY = "chooseCountry";
    public static final String ID_GLOBAL_CONNECTION_ERROR = "connectionError";
    public static final String ID_GLOBAL_ERROR = "error";
    public static final String ID_GLOBAL_OK = "ok";
    public static final String ID_GLOBAL_YES = "yes";
    public static final String ID_GLOBAL_NO = "no";

    // Hotel Services
    public static final String ID_HOTEL_SERVICE_SUBGROUP = "hotelService";
    public static final String ID_HOTEL_SERVICE_CHANGE_LANGUAGE_MESSAGE = "changeLangDescription";
    public static final String ID_HOTEL_SERVICE_CHANGE_LANGUAGE_CONTINUE = "changeLangConfirm";
    public static final String ID_HOTEL_SERVICE_CHANGE_LANGUAGE_CANCEL = "changeLangCancel";

    // Language Selection
    public static final String ID_LANGUAGE_SELECTION_SUBGROUP = "languageSelectionDialog";
    public static final String ID_LANGUAGE_SELECTION_TITLE = "title";
    public static final String ID_LANGUAGE_SELECTION_CANCEL = "cancel";
    public static final String ID_LANGUAGE_SELECTION_CONFIRM = "confirm";

    /**
     * Five bag choices: one through four each have their own value, and the last, "fivePlusBags",
     * covers five or more.
     */
    public static final String ID_LUGGAGE_QUANTITY_SUBGROUP = "luggageQuantity";
    public static final String ID_LUGGAGE_QUANTITY_ONE_BAG = "oneBag";
    public static final String ID_LUGGAGE_QUANTITY_TWO_BAGS = "twoBags";
    public static final String ID_LUGGAGE_QUANTITY_THREE_BAGS = "threeBags";
    public static final String ID_LUGGAGE_QUANTITY_FOUR_BAGS = "fourBags";
    public static final String ID_LUGGAGE_QUANTITY_FIVE_PLUS_BAGS = "fivePlusBags";

    // Media (aka Gallery)
    public static final String ID_MEDIA_SUBGROUP = "photosVideos";
    public static final String ID_MEDIA_NO_DATA = "noData";

    // Menu
    public static final String ID_MENU_SUBGROUP = "menu";
    public static final String ID_MENU_MY_PROFILE = "myProfile";
    public static final String ID_MENU_ABOUT_LABEL = "about";
    public static final String ID_MENU_CHECK_IN_LABEL = "checkIn";
    public static final String ID_MENU_CHECK_OUT_LABEL = "checkOut";
    public static final String ID_MENU_MY_RESERVATIONS_LABEL = "myReservations";
    public static final String ID_MENU_MAKE_RESERVATION_LABEL = "makeReservation";
    public static final String ID_MENU_ALL_HOTELS_LABEL = "allHotels";
    public static final String ID_MENU_WELCOME_LABEL = "welcome";
    public static final String ID_MENU_CHAT_LABEL = "chat";
    public static final String ID_MENU_ELITE = "elite";
    /**
     * The terms label is "termsAndConditions", not the "terms" used by ID_TERMS_SUBGROUP.
     */
    public static final String ID_MENU_TERMS_LABEL = "termsAndConditions";
    public static final String ID_MENU_CONTACT_LABEL = "contact";
    public static final String ID_MENU_FEEDBACK = "feedback";
    public static final String ID_MENU_SIGN_OUT_LABEL = "signOut";
    public static final String ID_MENU_SETTINGS = "settings";

    // Merge RESERVATION
    public static final String ID_MERGE_RESERVATION_SUBGROUP = "mergeReservation";
    public static final String ID_MERGE_RESERVATION_TITLE = "title";
    public static final String ID_MERGE_RESERVATION_CALL_RESERVATIONS_HEADER = "callReservationsHeader";
    public static final String ID_MERGE_RESERVATION_MESSAGE = "message";
    public static final String ID_MERGE_RESERVATION_CONFIRMATION_NUMBER = "confirmationNumber";
    public static final String ID_MERGE_RESERVATION_CALL_RESERVATIONS = "callReservations";
    public static final String ID_MERGE_RESERVATION_CONTINUE = "continue";

    // Offers
    public static final String ID_OFFERS_SUBGROUP = "offers";
    public static final String ID_OFFERS_CHECK_RATES = "checkRates";
    public static final String ID_OFFERS_NO_DATA = "noData";

    // Profile Unavailability
    public static final String ID_PROFILE_UNAVAILABLE = "profileUnavailable";
    public static final String ID_PROFILE_UNAVAILABLE_MESSAGE = "message";

    // Property Detail
    public static final String ID_PROPERTY_DETAIL_SUBGROUP = "propertyDetail";
    public static final String ID_PROPERTY_DETAIL_ADDRESS = "address";
    public static final String ID_PROPERTY_DETAIL_CHAT_LABEL = "chat";
    public static final String ID_PROPERTY_DETAIL_CALL_LABEL = "call";
    public static final String ID_PROPERTY_DETAIL_EMAIL_LABEL = "email";
    public static final String ID_PROPERTY_DETAIL_DIRECTIONS_LABEL = "directions";
    public static final String ID_PROPERTY_DETAIL_RESTRICT_HOTEL_SERVICES = "restrictHotelServices";
    public static final String ID_PROPERTY_DETAIL_RESTRICT_OFFERS = "restrictOffers";
    public static final String ID_PROPERTY_DETAIL_RESTRICT_MAKE_RESERVATION = "restrictMakeReservation";

    // PullToRefresh
    public static final String ID_PULL2REFRESH_SUBGROUP = "pullToRefresh";
    public static final String ID_PULL2REFRESH_UPDATED = "updated";
    public static final String ID_PULL2REFRESH_LAST_UPDATE = "lastUpdate";
    public static final String ID_PULL2REFRESH_JUST_NOW = "justNow";
    public static final String ID_PULL2REFRESH_UPDATE_RESERVATIONS = "updateReservations";

    // Registration (aka Sign Up) RESERVATION CARD
    public static final String ID_REGISTRATION_CARD_SUBGROUP = "registrationCard";
    public static final String ID_REGISTRATION_CARD_TITLE = "title";
    public static final String ID_REGISTRATION_CARD_WELCOME = "welcome";
    public static final String ID_REGISTRATION_CARD_MARKETING_PREF_TITLE = "marketingPreferenceTitle";
    public static final String ID_REGISTRATION_CARD_CONTINUE = "continue";
    public static final String ID_REGISTRATION_CARD_OPT_OUT = "optOut";

    // Request Assistance
    public static final String ID_REQUEST_ASSISTANCE_SUBGROUP = "requestAssistance";
    public static final String ID_REQUEST_ASSISTANCE_TITLE = "title";
    public static final String ID_REQUEST_ASSISTANCE_HEADER = "header";
    public static final String ID_REQUEST_ASSISTANCE_DESCRIPTION = "description";
    public static final String ID_REQUEST_ASSISTANCE_BULLET1 = "bullet1";
    public static final String ID_REQUEST_ASSISTANCE_BULLET2 = "bullet2";
    public static final String ID_REQUEST_ASSISTANCE_HOME = "home";
    public static final String ID_REQUEST_ASSISTANCE_CALL = "call";
    public static final String ID_REQUEST_ASSISTANCE_REQUEST = "request";
    public static final String ID_REQUEST_ASSISTANCE_ERROR = "error";
    public static final String ID_REQUEST_ASSISTANCE_MESSAGE = "message";
    public static final String ID_REQUEST_ASSISTANCE_RETRY = "retry";
    public static final String ID_REQUEST_ASSISTANCE_REQUEST_SUBMIT = "requestSubmit";
    public static final String ID_REQUEST_ASSISTANCE_CONFIRMATION_DESCRIPTION = "confirmationDescription";

    // Request Folio
    public static final String ID_REQUEST_FOLIO_SUBGROUP = "requestFolio";
    public static final String ID_REQUEST_FOLIO_TITLE = "title";
    public static final String ID_REQUEST_FOLIO_SUBMIT = "submit";

    // Reservation Detail
    public static final String ID_RESERVATION_DETAIL_SUBGROUP = "reservationDetail";
    /**
     * The title field's value "reservationDetail" is the same text as its own subgroup value.
     */
    public static final String ID_RESERVATION_DETAIL_TITLE = "reservationDetail";
    public static final String ID_RESERVATION_DETAIL_GUESTS_LABEL = "guests";
    public static final String ID_RESERVATION_DETAIL_ARRIVING_LABEL = "arriving";
    public static final String ID_RESERVATION_DETAIL_DEPARTING_LABEL = "departing";
    public static final String ID_RESERVATION_DETAIL_CONFIRMATION_NUMBER_LABEL = "confirmationNumber";
    public static final String ID_RESERVATION_DETAIL_ESTIMATED_TOTAL_LABEL = "estimatedTotal";
    public static final String ID_RESERVATION_DETAIL_GUEST_SERVICES_LABEL = "guestServices";
    public static final String ID_RESERVATION_DETAIL_DIRECTIONS_LABEL = "directions";
    public static final String ID_RESERVATION_DETAIL_CHECK_IN_LABEL = "checkIn";
    public static final String ID_RESERVATION_DETAIL_CHECK_IN_TIME_LABEL = "checkInTime";
    public static final String ID_RESERVATION_DETAIL_DETAILS_LABEL = "details";
    public static final String ID_RESERVATION_DETAIL_ROOM_DETAILS_LABEL = "roomDetails";
    public static final String ID_RESERVATION_DETAIL_HOME_LABEL = "home";
    public static final String ID_RESERVATION_DETAIL_CHECK_OUT_LABEL = "checkOut";
    public static final String ID_RESERVATION_DETAIL_CHAT_LABEL = "chat";
    /**
     * The calendar value is spelled "addToCalendar".
     */
    public static final String ID_RESERVATION_DETAIL_ADD_TO_CALENDER = "addToCalendar";
    public static final String ID_RESERVATION_DETAIL_OPT_OUT_CHECK_OUT_MESSAGE = "optOutCheckOutMessage";
    public static final String ID_RESERVATION_DETAIL_OPT_OUT_CHECK_IN_MESSAGE = "optOutCheckInMessage";

    /**
     * "calendarEventPrefix" is set apart by blank lines from the labels around it.
     */
    public static final String ID_RESERVATION_DETAIL_CALENDAR_EVENT_PREFIX = "calendarEventPrefix";

    public static final String ID_RESERVATION_DETAIL_CALL_LABEL = "call";
    public static final String ID_RESERVATION_DETAIL_EMAIL_LABEL = "email";
    /**
     * Guest type values "adult" and "child" are followed by four age-band values, "underTwo"
     * through "underTwentyOne".
     */
    public static final String ID_RESERVATION_DETAIL_ADULT = "adult";
    public static final String ID_RESERVATION_DETAIL_CHILD = "child";

    public static final String ID_RESERVATION_DETAIL_UNDER_2 = "underTwo";
    public static final String ID_RESERVATION_DETAIL_UNDER_12 = "underTwelve";
    public static final String ID_RESERVATION_DETAIL_UNDER_17 = "underSeventeen";
    public static final String ID_RESERVATION_DETAIL_UNDER_21 = "underTwentyOne";

    // Reservation List
    public static final String ID_RESERVATION_LIST_SUBGROUP = "reservationList";
    /**
     * The list title holds "myReservations", the same text as ID_MENU_MY_RESERVATIONS_LABEL.
     */
    public static final String ID_RESERVATION_LIST_TITLE = "myReservations";
    public static final String ID_RESERVATION_LIST_FIND_RESERVATION = "findReservation";
    public static final String ID_RESERVATION_LIST_MAKE_RESERVATION = "makeReservation";
    public static final String ID_RESERVATION_LIST_NO_RESERVATIONS = "noReservations";
    public static final String ID_RESERVATION_LIST_CONTACT_HOME = "contactHome";
    /**
     * Named as a reservation, this field holds "privateResidence", equal to
     * ID_START_PRIVATE_RESIDENCE.
     */
    public static final String ID_RESERVATION_LIST_PRIVATE_RESERVATION = "privateResidence";

    // Reservation Price Details
    public static final String ID_RESERVATION_PRICE_DETAILS_SUBGROUP = "reservationPriceDetails";
    public static final String ID_RESERVATION_PRICE_DETAILS_TITLE = "title";
    public static final String ID_RESERVATION_PRICE_DETAILS_SUBTOTAL = "subtotal";
    public static final String ID_RESERVATION_PRICE_DETAILS_TOTAL = "total";
    /**
     * The first footnote field holds "totalFootnote1" and the second holds "totalFootnote2".
     */
    public static final String ID_RESERVATION_PRICE_DETAILS_FOOTNOTE = "totalFootnote1";
    public static final String ID_RESERVATION_PRICE_DETAILS_FOOTNOTE2 = "totalFootnote2";

    // Residential Information
    public static final String ID_RESIDENTIAL_INFORMATION_SUBGROUP = "residentialInformation";
    public static final String ID_RESIDENTIAL_INFORMATION_TITLE = "title";
    public static final String ID_RESIDENTIAL_INFORMATION_TODAY = "today";
    public static final String ID_RESIDENTIAL_INFORMATION_NO_DATA = "noData";
    public static final String ID_RESIDENTIAL_INFORMATION_DAILY_ACTIVITY_TITLE = "dailyActivityTitle";

    // Settings
    public static final String ID_SETTINGS_SUBGROUP = "settings";
    public static final String ID_SETTINGS_TITLE = "title";
    public static final String ID_SETTINGS_LANGUAGE = "language";
    public static final String ID_SETTINGS_ERROR = "error";

    // Sign In Form
    public static final String ID_SIGN_IN_FORM_SUBGROUP = "signInForm";
    /**
     * Sign-in values cover both email and phone entry ("signInEmail", "signInPhone", "phoneHint")
     * plus "login" and "createAccount".
     */
    public static final String ID_SIGN_IN_LOGIN_LABEL = "login";
    public static final String ID_SIGN_IN_FORGOT_PASSWORD = "forgotPassword";
    public static final String ID_SIGN_IN_NAME_HINT = "nameHint";
    public static final String ID_SIGN_IN_PASSWORD_HINT = "passwordHint";
    public static final String ID_SIGN_IN_PHONE_HINT = "phoneHint";
    public static final String ID_SIGN_IN_BY_PHONE = "signInPhone";
    public static final String ID_SIGN_IN_BY_EMAIL = "signInEmail";
    public static final String ID_SIGN_IN_CREATE_ACCOUNT_LABEL = "createAccount";
    public static final String ID_SIGN_IN_SIGN_IN_ERROR = "signInError";

    // Sign Out Dialog
    public static final String ID_SIGN_OUT_DIALOG_SUBGROUP = "signOutDialog";
    public static final String ID_SIGN_OUT_DIALOG_TITLE = "title";
    public static final String ID_SIGN_OUT_DIALOG_MESSAGE = "message";
    public static final String ID_SIGN_OUT_DIALOG_CONFIRM = "confirm";
    public static final String ID_SIGN_OUT_DIALOG_CANCEL = "cancel";

    // Sign Up
    public static final String ID_SIGN_UP_SUBGROUP = "signUp";
    public static final String ID_SIGN_UP_TITLE = "title";
    public static final String ID_SIGN_UP_UPCOMING_RESERVATION = "upcomingReservation";

    // Splash
    public static final String ID_SPLASH_SUBGROUP = "splash";
    public static final String ID_SPLASH_HEADER = "header";
    public static final String ID_SPLASH_NEXT = "next";
    public static final String ID_SPLASH_SKIP = "skip";

    /**
     * The four and five-plus upcoming entries are declared before ID_START_SUBGROUP, apart from
     * the zero to three entries below.
     */
    public static final String ID_START_FOUR_UPCOMING = "fourUpcoming";
    public static final String ID_START_FIVE_PLUS_UPCOMING = "fivePlusUpcoming";

    // Start
    public static final String ID_START_SUBGROUP = "start";
    public static final String ID_START_WELCOME = "welcome";
    /**
     * With the two fields above, the upcoming set has six values: zero, one, two, three, four and
     * fivePlus; any count from zero upward fits one of them, with five or more all falling on
     * "fivePlusUpcoming".
     */
    public static final String ID_START_ZERO_UPCOMING = "zeroUpcoming";
    public static final String ID_START_ONE_UPCOMING = "oneUpcoming";
    public static final String ID_START_TWO_UPCOMING = "twoUpcoming";
    public static final String ID_START_THREE_UPCOMING = "threeUpcoming";
    /**
     * The remaining set has the same six steps as the upcoming set, again with "fivePlusRemaining"
     * for any count of five or more.
     */
    public static final String ID_START_FOUR_REMAINING = "fourRemaining";
    public static final String ID_START_FIVE_PLUS_REMAINING = "fivePlusRemaining";
    public static final String ID_START_ZERO_REMAINING = "zeroRemaining";
    public static final String ID_START_ONE_REMAINING = "oneRemaining";
    public static final String ID_START_TWO_REMAINING = "twoRemaining";
    public static final String ID_START_THREE_REMAINING = "threeRemaining";
    public static final String ID_START_WELCOME_HOME = "welcomeHome";
    public static final String ID_START_VIEW_ALL_RESERVATIONS = "viewAllReservations";
    /**
     * The location failure field holds "locationError".
     */
    public static final String ID_START_LOCATION_FAILURE = "locationError";
    public static final String ID_START_CHECK_IN_LABEL = "checkIn";
    public static final String ID_START_CHECK_OUT_LABEL = "checkOut";
    public static final String ID_START_SEARCH_PROPERTIES = "searchProperties";
    public static final String ID_START_NEARBY_LABEL = "nearbyHotel";
    public static final String ID_START_NO_RESERVATIONS = "noReservations";
    public static final String ID_START_MAKE_RESERVATION_LABEL = "makeReservation";
    public static final String ID_START_HOTEL_SERVICES_LABEL = "hotelServices";
    public static final String ID_START_EXPLORE_LOCATION = "exploreLocation";
    public static final String ID_START_EXPLORE_PROPERTY = "exploreProperty";
    public static final String ID_START_RESIDENCE_INFORMATION = "residenceInformation";
    public static final String ID_START_MY_RESIDENCE = "myResidence";
    public static final String ID_START_PRIVATE_RESIDENCE = "privateResidence";

    // Terms
    public static final String ID_TERMS_SUBGROUP = "terms";
    public static final String ID_TERMS_TITLE = "title";

    // Transportation Assist
    public static final String ID_TRANSPORTATION_ASSIST_SUBGROUP = "transportationAssistDialog";
    public static final String ID_TRANSPORTATION_ASSIST_TITLE = "title";
    public static final String ID_TRANSPORTATION_ASSIST_NONE = "none";
    public static final String ID_TRANSPORTATION_ASSIST_CONFIRM = "confirm";
    public static final String ID_TRANSPORTATION_ASSIST_CANCEL = "cancel";

    // Transportation Passengers
    public static final String ID_TRANSPORTATION_PASSENGERS_SUBGROUP = "transportationPassengers";
    public static final String ID_TRANSPORTATION_PASSENGERS_ONE = "one";
    public static final String ID_TRANSPORTATION_PASSENGERS_TWO = "two";
    public static final String ID_TRANSPORTATION_PASSENGERS_THREE = "three";
    public static final String ID_TRANSPORTATION_PASSENGERS_FOUR = "four";
    public static final String ID_TRANSPORTATION_PASSENGERS_FIVE = "five";
    public static final String ID_TRANSPORTATION_PASSENGERS_SIX = "six";
    public static final String ID_TRANSPORTATION_PASSENGERS_SEVEN = "seven";
    public static final String ID_TRANSPORTATION_PASSENGERS_EIGHT_PLUS = "eightPlus";
    public static final String ID_TRANSPORTATION_PASSENGERS_CONFIRM = "confirm";
    public static final String ID_TRANSPORTATION_PASSENGERS_CANCEL = "cancel";

    // View Profile
    public static final String ID_VIEW_PROFILE_SUBGROUP = "viewProfile";
    public static final String ID_VIEW_PROFILE_TITLE = "title";
    public static final String ID_VIEW_PROFILE_RESERVATIONS = "reservations";
    public static final String ID_VIEW_PROFILE_ADDRESS = "addressHeader";
    public static final String ID_VIEW_PROFILE_PHONE = "phoneHeader";
    public static final String ID_VIEW_PROFILE_EMAIL = "emailHeader";
    public static final String ID_VIEW_PROFILE_CONTACT_HOME = "contactHome";
    public static final String ID_VIEW_PROFILE_CONTACT_HEADER = "contactHeader";
}
