package com.obvavan.mobile.utilities;

import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Checks the text the guest typed into form fields. Leading and trailing white space is ignored.
 */
public class InputValidator {

    /**
     * Letters (any script), digits, white space and the punctuation of addresses and flight
     * numbers: . , - ' # / &amp; ( ).
     */
    private static final Pattern NO_SPECIAL_CHARACTERS = Pattern.compile("[\\p{L}\\p{M}\\p{N}\\s.,\\-'#/&()]*");

    /**
     * Letters (any script), white space and . - ' only, as in city and state names.
     */
    private static final Pattern NO_SPECIAL_CHARACTERS_OR_NUMBERS = Pattern.compile("[\\p{L}\\p{M}\\s.\\-']*");

    /**
     * A guest name: starts with a letter, then letters, white space and . - ' (e.g. "O'Brien",
     * "Jean-Luc", "王").
     */
    private static final Pattern GUEST_NAME = Pattern.compile("\\p{L}[\\p{L}\\p{M}\\s.\\-']*");

    /** True when the field holds nothing but white space. */
    public static boolean isFieldEmpty(TextView field) {
        return text(field).length() == 0;
    }

    public static boolean isEmailValid(TextView field) {
        return isEmailValid(text(field));
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean hasNoSpecialCharacters(TextView field) {
        return NO_SPECIAL_CHARACTERS.matcher(text(field)).matches();
    }

    public static boolean hasNoSpecialCharactersOrNumbers(TextView field) {
        return NO_SPECIAL_CHARACTERS_OR_NUMBERS.matcher(text(field)).matches();
    }

    /** True for a non-empty name made of letters, white space and . - ' only. */
    public static boolean isGuestNameFieldValid(String name) {
        return name != null && GUEST_NAME.matcher(name.trim()).matches();
    }

    /** True for a phone number of at least 7 digits, with optional +, (), -, . and spaces. */
    public static boolean isPhoneNumberValid(String phone) {
        if (phone == null) {
            return false;
        }
        String trimmed = phone.trim();
        return Patterns.PHONE.matcher(trimmed).matches() && trimmed.replaceAll("\\D", "").length() >= 7;
    }

    private static String text(TextView field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }
}
