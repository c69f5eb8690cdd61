/*
 * Maps each guest category to a numeric code and a description key, and turns a code back into its
 * category by scanning all constants in order, falling back to UNKNOWN.
 */
package com.obvavan.mobile.enums;

public enum ReservationGuestType {

    UNKNOWN(-1, null),
    ADULT(1, "adult"),
    CHILD(2, "child"),
    UNDER_2(3, "underTwo"),
    UNDER_12(4, "underTwelve"),
    UNDER_17(5, "underSeventeen"),
    UNDER_21(6, "underTwentyOne");

    private int mCode;
    private String mIceDescription;

    ReservationGuestType(int code, String iceDescription) {
        mCode = code;
        mIceDescription = iceDescription;
    }

    public final int getCode() {
        return mCode;
    }

    public final String getIceDescription() {
        return mIceDescription;
    }

    public static ReservationGuestType fromCode(int code) {
        for (ReservationGuestType ixagType: ReservationGuestType.values())
        {
            if (code == ixagType.getCode())
                return ixagType;
        }
        // Any code without a match, such as 0 or 7, ends here. fromCode(-1) also yields UNKNOWN,
        // but by a direct match.
        return UNKNOWN;
    }
}
