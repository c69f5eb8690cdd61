/*
 * Maps assistance request labels to constants; fromSystemFunction matches a label exactly and
 * falls back to UNKNOWN.
 */
package com.obvavan.mobile.enums;

public enum AssistanceItemType {
    UNKNOWN(""),
    NONE("None"),
    TAXI("Taxi"),
    RAILWAY("Railway"),
    AIRPORT_SHUTTLE("Airport Shuttle"),
    RENT_A_CAR("Rent A Car"),
    LUXURY("Luxury"),
    LUGGAGE_ASSISTANCE("Luggage Assistance Request"),
    CUSTOM_VALET("Custom Valet"),
    CUSTOM_CONCIERGE("Custom Concierge"),
    CUSTOM_MISC("Custom Miscellaneous"),;

    public String mFunction;

    AssistanceItemType(String item) {
        mFunction = item;
    }

    /**
     * Uses an exact, case-sensitive match on mFunction, so "Taxi" gives TAXI, but "taxi" or null
     * gives UNKNOWN. An empty string matches UNKNOWN itself.
     */
    public static AssistanceItemType fromSystemFunction(String item) {
        for (AssistanceItemType val : AssistanceItemType.values()) {
            if (val.mFunction.equals(item))
                return val;
        }

        return AssistanceItemType.UNKNOWN;
    }
}
