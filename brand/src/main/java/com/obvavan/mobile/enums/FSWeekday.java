/*
 * Numbers weekdays 1 to 7 from Monday, with NONE as 0, and gives Gson the three-letter JSON names
 * MON to SUN; NONE carries no such name. fromType maps an integer back, and any value outside 0 to
 * 7 yields NONE.
 */
package com.obvavan.mobile.enums;

import com.google.gson.annotations.SerializedName;

public enum FSWeekday {

    NONE(0),
    @SerializedName("MON") MONDAY(1),
    @SerializedName("TUE") TUESDAY(2),
    @SerializedName("WED") WEDNESDAY(3),
    @SerializedName("THU") THURSDAY(4),
    @SerializedName("FRI") FRIDAY(5),
    @SerializedName("SAT") SATURDAY(6),
    @SerializedName("SUN") SUNDAY(7);

    private int mValue;

    FSWeekday(int value) {
        mValue = value;
    }

    public static FSWeekday fromType(int value) {
        for (FSWeekday type : FSWeekday.values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return NONE;
    }

    public final int getValue() {
        return mValue;
    }
}
