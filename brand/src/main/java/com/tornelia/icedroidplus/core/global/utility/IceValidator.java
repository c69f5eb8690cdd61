package com.tornelia.icedroidplus.core.global.utility;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks the text of input fields.
 */
public class IceValidator {

    /** True when the field holds nothing but white space. */
    public static boolean isFieldEmpty(EditText field) {
        return text(field).length() == 0;
    }

    public static boolean isEmailValid(EditText field) {
        return Utility.isEmailValid(text(field));
    }

    /** True for a phone number of at least 7 digits, with optional +, (), -, . and spaces. */
    public static boolean isPhoneNumberValid(EditText field) {
        String phone = text(field);
        return Patterns.PHONE.matcher(phone).matches() && phone.replaceAll("\\D", "").length() >= 7;
    }

    private static String text(EditText field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }
}
