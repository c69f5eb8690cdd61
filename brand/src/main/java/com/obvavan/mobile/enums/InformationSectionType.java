/*
 * Labels each information section with a text type, and fromType finds the section whose label
 * equals the given string exactly and case-sensitively. For example, "Check-in time" gives
 * CHECK_IN, while "Offers", "check-in time" or null all give UNKNOWN.
 */
package com.obvavan.mobile.enums;

public enum InformationSectionType {
    UNKNOWN(""),
    CAROUSEL("Carousel"),
    PROPERTY_STATS("Property stats"),
    INTRODUCTION("Introduction"),

    FEATURED_1("Featured 1"),
    FEATURED_2("Featured 2"),
    FEATURED_3("Featured 3"),
    AMENITIES("Amenities"),
    CHECK_IN("Check-in time"),
    CHECK_OUT("Check-out time"),

    OFFERS("Offer");

    private String mType;

    InformationSectionType(String type) {
        mType = type;
    }

    public final String getType() {
        return mType;
    }

    public static InformationSectionType fromType(final String type) {
        for (InformationSectionType item : InformationSectionType.values()) {
            if (item.getType().equals(type)) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
