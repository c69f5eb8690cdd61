/*
 * Pairs each reservation status with the string key used to look it up. fromKey compares keys
 * exactly, so CHECKEDIN is found by "INHOUSE" and CANCELLED by "CANCELED", not by their own names.
 */
package com.obvavan.mobile.enums;

public enum ReservationStatusType {
    RESERVED("RESERVED"),
    PROSPECT("PROSPECT"),
    NOSHOW("NOSHOW"),
    CANCELLED("CANCELED"),
    CHECKEDIN("INHOUSE"),
    CHECKEDOUT("CHECKEDOUT"),
    CHANGED("CHANGED"),
    WAITLISTED("WAITLISTED"),
    UNKNOWN("UNKNOWN"),
    PRECHECKIN("PRECHECKIN");

    private String mKey;

    ReservationStatusType(String code) {
        this.mKey = code;
    }
    public final String getKey() {
        return mKey;
    }
    public static ReservationStatusType fromKey(String key) {
        for (ReservationStatusType reservationStatusType: ReservationStatusType.values())
        {
            if (reservationStatusType.getKey().equals(key))
                return reservationStatusType;
        }

        // A null, differently cased or unlisted key ends here as UNKNOWN, since equals with a null
        // argument returns false rather than throwing.
        return UNKNOWN;
    }
}
