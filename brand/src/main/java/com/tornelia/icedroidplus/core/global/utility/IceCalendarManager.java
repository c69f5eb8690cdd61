package com.tornelia.icedroidplus.core.global.utility;

import com.tornelia.icedroidplus.core.domain.HotelInformation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Generates dates and formatters using the hotel time zone and the app locale.
 * <br/>This is the class to use when date calculations, conversions, etc. need to happen.
 */
public class IceCalendarManager {

    /**
     *
     * @return The current time in the hotel time zone, with seconds and milliseconds cleared.
     */
    public static DateTime currentDeviceTime() {
        // Uses the hotel time zone despite the name. Seconds and milliseconds are cleared, e.g.
        // 10:42:37.512 becomes 10:42:00.000.
        return (new DateTime(deviceDateTimeZone())).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * Gets the current time, in the specified timezone.
     *
     * @param timeZone The timeZone to use, or null to use the default.
     * @return The current time in the given time zone, with seconds and milliseconds cleared.
     */
    public static DateTime currentTimeIn(TimeZone timeZone) {
        if (timeZone != null) {
            return (new DateTime(DateTimeZone.forTimeZone(timeZone))).withSecondOfMinute(0).withMillisOfSecond(0);
        } else {
            // A null zone means the hotel zone.
            return currentDeviceTime();
        }
    }

    /**
     *
     * @return The current time in the {@link DateTimeZone#UTC} time zone, with seconds and milliseconds cleared.
     */
    public static DateTime currentUtcTime() {
        return (new DateTime(DateTimeZone.UTC)).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * Returns a Joda {@link DateTimeZone} for {@link #deviceTimeZone()}.
     * Falls back to a UTC time zone if Joda does not accept that time zone.
     *
     * @return The Joda time zone.
     */
    public static DateTimeZone deviceDateTimeZone() {
        DateTimeZone dateTimeZone;

        try {
            TimeZone timeZone = deviceTimeZone();

            // Joda resolves the zone by its ID and throws IllegalArgumentException for an ID it
            // does not know.
            dateTimeZone = DateTimeZone.forTimeZone(timeZone);
        } catch (IllegalArgumentException e) {
            final String ICE_UTC_GMT = "UTC";

            // Only the ID matters to Joda, which maps "UTC" to its UTC zone. The fixed zero
            // offsets keep the object consistent as a platform TimeZone.
            TimeZone utcTimeZone = new TimeZone() {
                @Override
                public String getID() {
                    return ICE_UTC_GMT;
                }

                @Override
                public void setRawOffset(int offset) {

                }

                @Override
                public int getRawOffset() {
                    return 0;
                }

                @Override
                public boolean inDaylightTime(Date date) {
                    return false;
                }

                @Override
                public int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds) {
                    return 0;
                }

                @Override
                public boolean useDaylightTime() {
                    return false;
                }
            };

            dateTimeZone = DateTimeZone.forTimeZone(utcTimeZone);
        }

        return dateTimeZone;
    }

    /**
     * Retrieves the time zone of the hotel, or the device default if the hotel has none.
     *
     * @return The TimeZone to be used for the current date.
     */
    public static TimeZone deviceTimeZone(){
        TimeZone timeZone;

        if(HotelInformation.getInstance().timeZoneOffset!=null){
            // TimeZone.getTimeZone returns GMT for an unknown ID, and setID then restores the
            // unknown ID. That is the case deviceDateTimeZone falls back from.
            timeZone = TimeZone.getTimeZone(HotelInformation.getInstance().timeZoneOffset);
            timeZone.setID(HotelInformation.getInstance().timeZoneOffset);
        }
        else{
            // Without a hotel time zone ID the device default is used. A new TimeZone is built on
            // every call, so a changed hotel zone applies at once.
            timeZone = TimeZone.getDefault();
        }

        return timeZone;
    }

    /**
     * <b>Locale</b>
     * Creates a date format in the app locale and the hotel time zone.
     *
     * @param pattern  The pattern to parse with.
     */
    public static SimpleDateFormat createFormat(String pattern) {

        // A new SimpleDateFormat is made per call because instances are not thread-safe. The
        // returned format should not be shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, GlobalSettings.getInstance().getLocale());
        dateFormat.setTimeZone(deviceTimeZone());

        return dateFormat;
    }

    /**
     * Creates a Joda formatter in the hotel time zone.
     *
     * @param pattern  The pattern to parse with.
     */
    public static DateTimeFormatter createJodaFormatter(String pattern) {

        // No locale is set, so Joda uses the default locale for month and day names.
        DateTimeFormatter jodaFormatter = DateTimeFormat.forPattern(pattern).withZone(deviceDateTimeZone());

        return jodaFormatter;
    }

    /**
     * Creates a Joda formatter in the hotel time zone and the US locale.
     *
     * @param pattern  The pattern to parse with.
     */
    public static DateTimeFormatter createUsFormatter(String pattern) {

        DateTimeFormatter jodaFormatter = DateTimeFormat.forPattern(pattern).withZone(deviceDateTimeZone()).withLocale(Locale.US);

        return jodaFormatter;
    }

    /**
     * Creates a Joda formatter in the hotel time zone and the app locale.
     *
     * @param pattern  The pattern to parse with.
     */
    public static DateTimeFormatter createLocalizedFormatter(String pattern) {

        DateTimeFormatter jodaFormatter = DateTimeFormat.forPattern(pattern).withZone(deviceDateTimeZone()).withLocale(GlobalSettings.getInstance().getLocale());

        return jodaFormatter;
    }
    /**
     * <b>Locale</b>
     * Formats a {@link DateTime} value into a {@link String} using the pattern, the app locale and the hotel time zone.
     *
     * @param value  The joda-time object to format.
     * @param pattern  The pattern to format with.
     * @return A string representing the passed in value.
     */
    public static String formatWithPattern(DateTime value, String pattern) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, GlobalSettings.getInstance().getLocale());
        dateFormat.setTimeZone(deviceTimeZone());

        return dateFormat.format(value.toDate());
    }

    /**
     * <b>Locale</b>
     * Same as {@link #formatWithPattern(org.joda.time.DateTime, String)} except uses the already typed {@link SimpleDateFormat} object as a parameters.
     */
    public static String formatWithFormat(DateTime value, SimpleDateFormat format) {
        // Uses the zone and locale already set on the format, not the hotel zone.
        return format.format(value.toDate());
    }

    /**
     * <b>Locale</b>
     * Formats a {@link DateTime} value into a {@link String} using the pattern, the app locale and the hotel time zone.
     *
     * @param value  The joda-time object to format.
     * @param pattern  The pattern to format with.
     * @return A string representing the passed in value.
     */
    public static String formatWithLocale(DateTime value, String pattern) {

        // Produces the same output as formatWithPattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, GlobalSettings.getInstance().getLocale());
        dateFormat.setTimeZone(deviceTimeZone());

        return dateFormat.format(value.toDate());
    }

    /**
     * <b>Locale</b>
     * Reformat a string date.
     * @param value The date to reformat
     * @param pattern The date's format pattern.
     * @return The date-time string formatted in the app locale.
     */
    public static String reformatDate(String value, String pattern) {
        // Parse the date in the hotel time zone.
        DateTimeFormatter usFormatter = IceCalendarManager.createJodaFormatter(pattern);
        // Parses in the hotel zone and the default locale, then prints with the same pattern in
        // the app locale, so only locale-dependent text such as month names changes. A value that
        // does not match the pattern throws IllegalArgumentException.
        DateTime dateTime = usFormatter.parseDateTime(value);

        // Output the date in the pattern requested.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, GlobalSettings.getInstance().getLocale());
        dateFormat.setTimeZone(deviceTimeZone());

        return dateFormat.format(dateTime.toDate());
    }

    /**
     * <b>Locale</b>
     * Parses a {@link String} AM PM value into a localized {@link String}. The input is expected to be in the format of <code>a</code>.
     * @param value to make localized
     * @return The value from the parameters localized based on the app locale.
     */
    public static String formatAmPm(String value) {
        DateTimeFormatter formatterOut = DateTimeFormat.forPattern("a").withLocale(GlobalSettings.getInstance().getLocale());
        // Parsed in the default locale. Only the AM/PM marker is read, so the date part has no
        // effect on the output.
        DateTimeFormatter formatterIn= DateTimeFormat.forPattern("a");
        DateTime dateInput = formatterIn.parseDateTime(value);

        return formatterOut.print(dateInput);
    }

    /**
     * Formats a date as a time stamp in the US locale and the hotel time zone.
     *
     * @param date The date to format.
     * @return The formatted time stamp.
     */
    public static String formatDateTimeStamp(DateTime date) {
        // The US locale keeps the stamp independent of the app language. S is milliseconds and z
        // is the zone name.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd h:mm:ss:S a z", Locale.US);

        formatter.setTimeZone(deviceTimeZone());
        return formatter.format(date.toDate());
    }

    /**
     * <b>Locale</b>
     * Format a Joda date for displaying to the user as a date.
     * @param date The date to format.
     * @return The formatted date string in the short date style of the app locale.
     */
    public static String formatDate(DateTime date) {
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, GlobalSettings.getInstance().getLocale());
        df.setTimeZone(deviceTimeZone());

        return df.format(date.toDate());
    }

    /**
     * <b>Locale</b>
     * Format a Joda date for displaying to the user as a time. In-room the 24-hour setting decides
     * between 24 and 12 hour display, otherwise the short time style of the app locale is used.
     * @param date The date to format.
     * @return The formatted time string.
     */
    public static String formatTime(DateTime date) {
        String formattedTime;

        // Only in-room display honours the 24-hour setting. Elsewhere the locale's short style
        // decides. For 14:05 in an English locale the in-room output is "14:05" or "2:05 PM".
        if (GlobalSettings.getInstance().inRoom) {
            if (GlobalSettings.getInstance().is24HourTime()) {
                SimpleDateFormat sdfMilitaryTime = createFormat("H:mm");
                formattedTime = sdfMilitaryTime.format(date.toDate());
            } else {
                SimpleDateFormat sdf12HourTime = createFormat("h:mm a");
                formattedTime = sdf12HourTime.format(date.toDate());
            }
        } else {
            DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT, GlobalSettings.getInstance().getLocale());
            df.setTimeZone(deviceTimeZone());
            formattedTime = df.format(date.toDate());
        }
        return formattedTime;
    }

    /**
     * @param date The date to format.
     * @param pattern The pattern to format the date with.
     *
     * @return The formatted date string in the passed in pattern in the US locale, not localized.
     */
    public static String formatUsPattern(DateTime date, String pattern) {

        SimpleDateFormat sdfLocalized = new SimpleDateFormat(pattern, Locale.US);
        sdfLocalized.setTimeZone(deviceTimeZone());

        return sdfLocalized.format(date.toDate());
    }

    /**
     * @param date The date to format.
     * @param pattern The pattern to format the date with.
     *
     * @return The formatted date string in the passed in pattern in the app locale.
     */
    public static String formatLocalPattern(DateTime date, String pattern) {

        SimpleDateFormat sdfLocalized = new SimpleDateFormat(pattern, GlobalSettings.getInstance().getLocale());
        sdfLocalized.setTimeZone(deviceTimeZone());

        return sdfLocalized.format(date.toDate());
    }
}
