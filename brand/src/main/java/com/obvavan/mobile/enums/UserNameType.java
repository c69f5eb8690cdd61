/*
 * Gives each kind of user name a numeric value and maps a value back to its kind.
 */
package com.obvavan.mobile.enums;

public enum UserNameType {

    EMAIL(1),
    PHONE(2),
    MEMBERID(3),
    UNKNOWN(10);

    private int mValue;

    UserNameType(int value) {
        mValue = value;
    }

    public final int getValue() {
        return mValue;
    }

    public static UserNameType fromType(int type) {
        for (UserNameType userNameType: UserNameType.values())
        {
            if (userNameType.getValue() == type)
                return userNameType;
        }
        // Any value other than 1, 2 or 3 lands on UNKNOWN. A value of 10 matches UNKNOWN directly,
        // so the result is the same.
        return UNKNOWN;
    }
}
