/*
 * Names the kinds of information cards. Each kind is tied to one display string, which serves both
 * as its Gson JSON value and as the key that fromString matches. orderIndexZHForLiteProperty gives
 * each type a position number, and both fromString and getDefault fall back to UNKNOWN.
 */
package com.obvavan.mobile.enums;

import com.google.gson.annotations.SerializedName;

public enum CardType {
    @SerializedName(value = "NONE")
    UNKNOWN("NONE"),

    @SerializedName(value = "Offer")
    OFFERS("Offer"),

    @SerializedName(value = "Photo and Video")
    MEDIA("Photo and Video"),

    @SerializedName(value = "Accommodations")
    ACCOMMODATIONS("Accommodations"),

    @SerializedName(value = "Make Reservation")
    MAKE_RESERVATION("Make Reservation"),

    @SerializedName(value = "Map")
    MAP("Map"),

    @SerializedName(value = "Hotel Services")
    GUEST_SERVICES("Hotel Services"),

    @SerializedName(value = "Concierge Recommends")
    CONCIERGE_RECOMMENDS("Concierge Recommends"),

    @SerializedName(value = "URL")
    URL_TYPE("URL"),

    @SerializedName(value = "My Residence Deep Link")
    DEEP_LINK("My Residence Deep Link"),

    @SerializedName(value = "Residential Information")
    RESIDENCE_INFORMATION("Residential Information"),

    @SerializedName(value = "Deep Link")
    PROPERTY_DEEP_LINK("Deep Link"),;

    private String mInformationPageType;

    CardType(String pageType) {
        mInformationPageType = pageType;
    }

    public String getInformationPageType() {
        return mInformationPageType;
    }

    /**
     * Uses an exact, case-sensitive match on the page-type string. "NONE" maps to UNKNOWN, like
     * any unmatched or null input.
     */
    public static CardType fromString(String pageType) {
        for (CardType val : CardType.values()) {
            if (val.getInformationPageType().equals(pageType)) return val;
        }

        return CardType.UNKNOWN;
    }

    /**
     * The values run DEEP_LINK 0, RESIDENCE_INFORMATION 1, URL_TYPE 2, ACCOMMODATIONS 3, MEDIA 4,
     * GUEST_SERVICES 5, CONCIERGE_RECOMMENDS 6 and MAKE_RESERVATION 7. OFFERS and MAP return 100,
     * and the default branch gives PROPERTY_DEEP_LINK and UNKNOWN the same 100.
     */
    public static int orderIndexZHForLiteProperty(CardType type) {
        switch (type) {
            case MEDIA:
                return 4;
            case OFFERS:
                return 100;
            case MAP:
                return 100;
            case ACCOMMODATIONS:
                return 3;
            case GUEST_SERVICES:
                return 5;
            case CONCIERGE_RECOMMENDS:
                return 6;
            case MAKE_RESERVATION:
                return 7;
            case URL_TYPE:
                return 2;
            case RESIDENCE_INFORMATION:
                return 1;
            case DEEP_LINK:
                return 0;
            default:
                return 100;
        }
    }

    public static CardType getDefault() {
        return CardType.UNKNOWN;
    }
}
