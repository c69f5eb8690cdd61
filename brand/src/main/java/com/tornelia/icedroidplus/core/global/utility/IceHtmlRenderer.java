package com.tornelia.icedroidplus.core.global.utility;

import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

/**
 * Renders HTML to Spanned text.
 */
public class IceHtmlRenderer {

    /**
     * Never returns null. Null or empty input gives an empty SpannedString.
     */
    public static Spanned toSpanned( String value) {
        Spanned result;

        if (Utility.isStringNullOrEmpty(value)) {
            // Return an empty Spanned if the value is null or empty.
            result = new SpannedString("");
        } else {
            // Html.fromHtml ignores newlines, so they are turned into line breaks.
            if (value.contains("\n")) {
                // Example: "a\nb" becomes "a<br>b".
                value = value.replace("\n", "<br>");
            }

            result = Html.fromHtml(value);
        }

        return result;
    }
}
