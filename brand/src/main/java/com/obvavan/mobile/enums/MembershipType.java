/*
 * Maps membership constants to string codes, and fromType reverses that by exact match, or else
 * returns UNKNOWN.
 */
package com.obvavan.mobile.enums;

public enum MembershipType {
    PR("PR"),
    RC("RC"),
    ELITE("ID"),
    ONE_ONE_ONE("111"),
    UNKNOWN("UNKNOWN");

    private String mValue;

    MembershipType(String value) {
        mValue = value;
    }

    /**
     * ELITE's code "ID" is shown as "111", so ELITE and ONE_ONE_ONE display alike; every other
     * constant shows its own code.
     */
    public final String getDisplayName() {
        return ELITE.mValue.equals(mValue) ? "111" : mValue;
    }

    public static MembershipType fromType(String value) {
        for (MembershipType type : values()) {
            if (type.mValue.equals(value)) {
                return type;
            }
        }

        return UNKNOWN;
    }

}
