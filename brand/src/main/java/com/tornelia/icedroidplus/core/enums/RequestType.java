/*
 * Describes each kind of guest service request: a display name, a function string used as the
 * lookup key, two service paths in "service.asmx/method" form, and eight flags for which form
 * inputs to show. The constructor stores these values unchanged, and the getters return them,
 * except the SMS getter, which also checks a global setting at call time. fromFunctionString turns
 * a function string back into its constant, so callers can go from text to a request type and then
 * to its paths and form layout.
 */
package com.tornelia.icedroidplus.core.enums;

import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

public enum RequestType {
    AIRPORT_SHUTTLE("Airport Shuttle", "Airport Shuttle", "WSTransportationService.asmx/getTransportationDetail",
            "WSTransportationService.asmx/SaveAirShuttleRequest", true, false, false, false, true, false, false, false),
    /**
     * Name and function are both empty and every flag is false, so this constant shows no form
     * inputs, and fromFunctionString("") returns it, because "".equalsIgnoreCase("") is true.
     */
    EXPRESS_CHECKOUT("", "", "", "WSMyAccount.asmx/SaveCheckoutRequest", false, false, false, false, false, false, false, false),
    MISCELLANEOUS("Custom Miscellaneous", "Custom Miscellaneous", "WSGuestService.asmx/getCustomInfo",
            "WSGuestService.asmx/SaveCustomRequest", false, false, false, true, true, true, false, false),
    CONCIERGE("Concierge", "Concierge", "WSGuestService.asmx/getConciergeInfo",
            "WSGuestService.asmx/SaveConciergeRequest", false, true, false, true, true, true, false, false),
    /**
     * Uses the same pull and submit paths as MISCELLANEOUS and differs from it only in name,
     * function and the optionList flag, so both types send to one endpoint pair.
     */
    CUSTOM_CONCIERGE("Custom Concierge", "Custom Concierge", "WSGuestService.asmx/getCustomInfo",
            "WSGuestService.asmx/SaveCustomRequest", false, true, false, true, true, true, false, false),
    CUSTOM_VALET("Custom Valet", "Custom Valet", "WSValetParking.asmx/getCustomInfo",
            "WSValetParking.asmx/SaveCustomRequest", true, false, false, false, true, false, true, false),
    ENGINEERING("Engineering", "Engineering", "WSHouseKeeping.asmx/getEngineeringInfo",
            "WSHouseKeeping.asmx/SaveEngineeringRequest", true, true, false, false, true, true, false, false),
    GOLF("Golf", "Golf", "", "WSGuestService.asmx/SaveGolfRequest", true, false, true, true, true, false, false, false),
    LUXURY_TRANSPORTATION("Luxury Transportation", "Luxury", "WSTransportationService.asmx/getTransportationDetail",
            "WSTransportationService.asmx/SaveLuxuryRequest", true, false, false, false, true, false, false, true),
    PERSONAL_TRAINER("Personal Trainer", "Personal Trainer", "", "WSGuestService.asmx/SavePersonalTrainerRequest", true, false, false, true, true, false, false, false),
    RAILWAY("Railway", "Railway", "WSTransportationService.asmx/getTransportationDetail",
            "WSTransportationService.asmx/SaveRailwayRequest", true, false, true, true, true, false, false, true),
    RENTAL_CAR("Rental Car", "Rent A Car", "WSTransportationService.asmx/getTransportationDetail",
            "WSTransportationService.asmx/SaveRentCarRequest", true, false, false, false, true, false, false, false),
    RESTAURANT_RESERVATIONS("Restaurant Reservations", "Restaurant Reservations", "", "WSDiningService.asmx/SaveRestaurantRequest", true, false, true, false, true, false, false, false),
    /**
     * Shares both paths and every flag with TURN_DOWN, so the two differ only in name and
     * function.
     */
    ROOM_CLEANING("Room Cleaning", "Cleaning", "WSHouseKeeping.asmx/getHKSectionInfo",
            "WSHouseKeeping.asmx/SaveCleaningRequest", true, false, false, false, true, false, false, false),
    TAXI("Taxi", "Taxi", "WSTransportationService.asmx/getTransportationDetail",
            "WSTransportationService.asmx/SaveTaxiRequest", true, false, false, false, true, false, false, true),
    TURN_DOWN("Turn Down", "Turn Down Service", "WSHouseKeeping.asmx/getHKSectionInfo",
            "WSHouseKeeping.asmx/SaveCleaningRequest", true, false, false, false, true, false, false, false),
    VALET_PARKING("Valet Parking", "Valet Parking", "WSValetParking.asmx/getValetParkingInfo",
            "WSValetParking.asmx/SaveParkingRequest", true, false, false, false, true, false, true, false),
    WAKE_UP_CALL("Wake Up Call", "Wake Up Call", "WSWakeupService.asmx/getWakeupInfo",
            "WSWakeupService.asmx/SaveWakeupRequest", true, true, false, false, true, false, false, false);

    private String name;
    /**
     * Can differ from name (RENTAL_CAR has "Rental Car" against "Rent A Car") and is the only
     * field fromFunctionString matches on.
     */
    private String function;
    private String pullUrl;
    private String submitUrl;
    private boolean dateTime;
    private boolean optionList;
    private boolean persons;
    private boolean phoneNumber;
    private boolean smsNumber;
    private boolean comment;
    private boolean ticketNumber;
    private boolean fromTo;

    /**
     * The eight booleans are positional, in the order dateTime, optionList, persons, phoneNumber,
     * smsNumber, comment, ticketNumber, fromTo, so AIRPORT_SHUTTLE's
     * true,false,false,false,true,false,false,false shows only the date/time and SMS inputs.
     */
    RequestType(String name, String function, String pullUrl, String submitUrl, boolean dateTime, boolean optionList,
                boolean persons, boolean phoneNumber, boolean smsNumber, boolean comment, boolean ticketNumber, boolean fromTo) {
        this.name = name;
        this.function = function;
        this.pullUrl = pullUrl;
        this.submitUrl = submitUrl;
        this.dateTime = dateTime;
        this.optionList = optionList;
        this.persons = persons;
        this.phoneNumber = phoneNumber;
        this.smsNumber = smsNumber;
        this.comment = comment;
        this.ticketNumber = ticketNumber;
        this.fromTo = fromTo;
    }

    public final String getName() {
        return name;
    }

    public final String getFunction() {
        return function;
    }

    public final String getPullUrl() {
        return pullUrl;
    }

    public final String getSubmitUrl() {
        return submitUrl;
    }

    public final boolean isDateTimeVisible() {
        return dateTime;
    }

    public final boolean isOptionListVisible() {
        return optionList;
    }

    public final boolean isPersonsVisible() {
        return persons;
    }

    public final boolean isPhoneNumberVisible() {
        return phoneNumber;
    }

    /**
     * The SMS input needs both the per-type flag and the global smsEnabled setting, so CONCIERGE
     * (flag true) hides it while SMS is disabled globally, and EXPRESS_CHECKOUT (flag false) never
     * shows it.
     */
    public final boolean isSmsNumberVisible() {
        return smsNumber && GlobalSettings.getInstance().smsEnabled;
    }

    public final boolean isCommentVisible() {
        return comment;
    }

    public final boolean isTicketNumberVisible() {
        return ticketNumber;
    }

    public final boolean isFromToVisible() {
        return fromTo;
    }

    /**
     * Scans the constants in declaration order and compares ignoring case, so "rent a car" returns
     * RENTAL_CAR while "Rental Car" returns null, because only the function is compared. The
     * function values of the listed constants are all distinct, so at most one constant can match.
     */
    public static RequestType fromFunctionString(String function) {
        if (function != null) {
            for (RequestType e: values()) {
                if (function.equalsIgnoreCase(e.getFunction())) {
                    return e;
                }
            }
        }
        // Reached for null input or when no function matches, so callers must handle a null
        // result.
        return null;
    }


}
