package com.tornelia.icedroidplus.core.global.utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility methods for working with numbers, taking region settings into consideration.
 */
public class IceNumberManager {
    /**
     * Returns string representation of number formatted using locale-specific settings.
     * @return formatted string
     */
    public static String formatNumber(long value) {
        // The locale is read on every call, so a settings change applies at once, e.g. 1234567
        // gives "1,234,567" in a US locale and "1.234.567" in a German one.
        NumberFormat nf = NumberFormat.getInstance(GlobalSettings.getInstance().getLocale());
        return nf.format(value);
    }

    public static String formatDecimal(double value) {
        NumberFormat nf = NumberFormat.getInstance(GlobalSettings.getInstance().getLocale());
        return nf.format(value);
    }

    /**
     * Returns a formatted string representation of the given number string using
     * the region settings.
     */
    public static String formatIntegerString(String intString) {
        // Throws NumberFormatException for null, empty, non-numeric or out-of-int-range input such
        // as "3000000000".
        int number = Integer.parseInt(intString);
        NumberFormat nf = NumberFormat.getInstance(GlobalSettings.getInstance().getLocale());
        return nf.format(number);
    }

    /**
     * Formats a number with the given pattern.
     */
    public static String formatWithPattern(long value, String pattern) {
        // The pattern is laid over the locale's symbols, so "#,##0.00" gives "1,234.00" in a US
        // locale and "1.234,00" in a German one.
        DecimalFormat numberFormatter = (DecimalFormat) NumberFormat.getInstance(GlobalSettings.getInstance().getLocale());
        numberFormatter.applyPattern(pattern);
        return numberFormatter.format(value);
    }

    /**
     * Returns string representation of number formatted using us locale-specific settings.
     * @return formatted string
     */
    public static String formatIntegerUs(String intString) {
        int number = Integer.parseInt(intString);
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        return nf.format(number);
    }

    /**
     * Converts celsius to fahrenheit.
     *
     * @return fahrenheit
     */
    public static int celsiusToFahrenheit(int celsius) {
        // Integer math, left to right: 21 gives 21*9 = 189, 189/5 = 37, 37+32 = 69, where the
        // exact answer is 69.8.
        return (int) (celsius * 9/5 + 32);
    }

    /**
     * Converts fahrenheit to celsius.
     *
     * @return celsius
     */
    public static int fahrenheitToCelsius(int fahrenheit) {
        // Division truncates toward zero: 70 gives 38*5/9 = 21 (exact 21.1), and 0 gives -160/9 =
        // -17 (exact -17.8).
        return (int) ((fahrenheit - 32) * 5/9);
    }
}
