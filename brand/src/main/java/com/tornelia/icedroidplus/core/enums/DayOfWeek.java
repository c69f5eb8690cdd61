package com.tornelia.icedroidplus.core.enums;

/**
 * Days of the week numbered as in Joda-Time (Monday 1 to Sunday 7). The names are the weekday
 * periods of store menu times, which also use "DAILY" for every day.
 */
public enum DayOfWeek
{
    MONDAY(1, "MONDAY"),
    TUESDAY(2, "TUESDAY"),
    WEDNESDAY(3, "WEDNESDAY"),
    THURSDAY(4, "THURSDAY"),
    FRIDAY(5, "FRIDAY"),
    SATURDAY(6, "SATURDAY"),
    SUNDAY(7, "SUNDAY");

    private final int value;
    private final String name;

    DayOfWeek(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public final int getValue()
    {
        return value;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * Takes a Joda-Time day of week, e.g. DateTime.getDayOfWeek(). Returns null for a number
     * outside 1–7.
     */
    public static DayOfWeek fromValue(int value)
    {
        for (DayOfWeek day : values())
        {
            if (day.value == value)
            {
                return day;
            }
        }
        return null;
    }
}
