package com.obvavan.mobile.utilities;

import android.content.Context;

import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Phone numbers as the guest enters them: a country picked from the supported list and the number
 * within that country. A full number is written "+&lt;calling code&gt;&lt;digits&gt;" (e.g.
 * "+8613800138000"); that is the form sent as a user name and kept in the cache.
 */
public class FSPhoneNumberUtil {

    public static final String TAG = "FSPhoneNumberUtil";

    /**
     * The supported countries and their calling codes, in the order the picker lists them. Where
     * two countries share a calling code the first one listed is taken for a cached number.
     */
    private static final String[][] COUNTRIES = {
            {"CN", "86"}, {"HK", "852"}, {"MO", "853"}, {"TW", "886"},
            {"US", "1"}, {"CA", "1"}, {"GB", "44"}, {"AU", "61"}, {"NZ", "64"},
            {"JP", "81"}, {"KR", "82"}, {"SG", "65"}, {"MY", "60"}, {"TH", "66"},
            {"ID", "62"}, {"PH", "63"}, {"VN", "84"}, {"IN", "91"}, {"AE", "971"},
            {"FR", "33"}, {"DE", "49"}, {"IT", "39"}, {"ES", "34"}, {"CH", "41"},
            {"NL", "31"}, {"RU", "7"}, {"BR", "55"}, {"MX", "52"}
    };

    /**
     * The supported countries, named in the language in use.
     */
    public static List<Country> getSupportedCountries() {
        Locale displayLocale = BrandLanguage.getLocale();
        List<Country> countries = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            countries.add(new Country(country[0], new Locale("", country[0]).getDisplayCountry(displayLocale), "+" + country[1]));
        }
        return countries;
    }

    /**
     * The country of the device's locale when it is supported, else the first listed.
     */
    public static Country getDefaultSelectedCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String code = locale != null ? locale.getCountry() : null;
        List<Country> countries = getSupportedCountries();
        int index = countries.indexOf(new Country(code));
        return countries.get(index == -1 ? 0 : index);
    }

    /**
     * Splits a full number into the country code and the number within the country, e.g.
     * "+8613800138000" gives {"CN", "13800138000"}. The longest matching calling code wins. A
     * number without a known calling code gives the first country and the digits as they are.
     */
    public static String[] extractCachedPhoneNumber(String number) {
        String digits = digitsOf(number);
        String[] best = null;
        for (String[] country : COUNTRIES) {
            if (digits.startsWith(country[1]) && (best == null || country[1].length() > best[1].length())) {
                best = country;
            }
        }
        if (best == null || !number.trim().startsWith("+")) {
            return new String[]{COUNTRIES[0][0], digits};
        }
        return new String[]{best[0], digits.substring(best[1].length())};
    }

    /**
     * Whether the number is a possible number of the country: 11 digits starting with 1 in
     * mainland China, 10 digits in the US and Canada, 8 digits in Hong Kong and Macau, else 6 to
     * 14 digits.
     */
    public static boolean isValidPhoneNumber(String number, String countryCode) {
        if (number == null || !number.trim().matches("[0-9 ()\\-.]+")) {
            return false;
        }
        String digits = digitsOf(number);
        if ("CN".equals(countryCode)) {
            return digits.matches("1[0-9]{10}");
        } else if ("US".equals(countryCode) || "CA".equals(countryCode)) {
            return digits.matches("[2-9][0-9]{9}");
        } else if ("HK".equals(countryCode) || "MO".equals(countryCode)) {
            return digits.length() == 8;
        }
        return digits.length() >= 6 && digits.length() <= 14;
    }

    /**
     * The full number: "+", the country's calling code and the digits of the number ("13800138000"
     * in CN gives "+8613800138000"). A leading trunk 0 of the number is dropped.
     */
    public static String getFormattedPhoneNumber(String number, String countryCode) {
        String digits = digitsOf(number);
        if (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return "+" + callingCode(countryCode) + digits;
    }

    private static String callingCode(String countryCode) {
        for (String[] country : COUNTRIES) {
            if (country[0].equals(countryCode)) {
                return country[1];
            }
        }
        return COUNTRIES[0][1];
    }

    private static String digitsOf(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }
}
