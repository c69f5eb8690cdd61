/*
 * Card types keyed by two-letter constant names, each holding a readable card name that getKey
 * returns. fromType matches the constant name, not that text, so "VI" gives VI while "Visa" gives
 * UNKNOWN.
 */
package com.obvavan.mobile.enums;

public enum PaymentType {

    UNKNOWN(""),
    VI("Visa"),
    AX("American Express"),
    CA("Master Card Canada"),
    DS("Discover"),
    JC("Japan Credit Bureau"),
    DC("Diner Club"),
    UP("Union Pay"),
    MC("Master Card");

    private String mKey;

    PaymentType(String key) {
        mKey = key;
    }

    public final String getKey() {
        return mKey;
    }

    public static PaymentType fromType(String type) {

        for (PaymentType paymentType : PaymentType.values()) {
            if (paymentType.name().equals(type)) {
                return paymentType;
            }
        }
        return UNKNOWN;
    }
}
