/*
 * Tests whether a moment lies in a window that starts at midnight of the reference moment's day.
 * Each Joda Interval includes its start and excludes its end, so moments earlier than that day
 * always fail.
 */
package com.obvavan.mobile.utilities;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * This class is used for date comparison
 *
 */
public class DateUtil {
    public static boolean isSameDay(DateTime currentDatetime, DateTime datetime) {
        DateTime currentDateWithoutTime = currentDatetime.withTimeAtStartOfDay();
        DateTime currentDateWithoutTimePlusOneDay = currentDatetime.plusDays(1).withTimeAtStartOfDay();
        Interval interval = new Interval(currentDateWithoutTime, currentDateWithoutTimePlusOneDay);
        return interval.contains(datetime);
    }

    /**
     * The window spans two days forward: with a reference of Tuesday afternoon it covers Tuesday
     * midnight up to, but not including, Thursday midnight.
     */
    public static boolean isYesterday(DateTime currentDatetime, DateTime datetime) {
        DateTime currentDateWithoutTime = currentDatetime.withTimeAtStartOfDay();
        DateTime currentDateWithoutTimePlusOneDay = currentDatetime.plusDays(2).withTimeAtStartOfDay();
        Interval interval = new Interval(currentDateWithoutTime, currentDateWithoutTimePlusOneDay);
        return interval.contains(datetime);
    }

    /**
     * Covers seven days forward from the day's start, so the same weekday next week is excluded.
     */
    public static boolean withinAWeek(DateTime currentDatetime, DateTime datetime) {
        DateTime currentDateWithoutTime = currentDatetime.withTimeAtStartOfDay();
        DateTime currentDateWithoutTimePlusOneWeek = currentDatetime.plusDays(7).withTimeAtStartOfDay();
        Interval interval = new Interval(currentDateWithoutTime, currentDateWithoutTimePlusOneWeek);
        return interval.contains(datetime);
    }
}
