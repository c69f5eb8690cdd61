/*
 * Wraps text in HTML tags for italics, underline or link styling, either returning the raw markup
 * or a Spanned rendered by IceHtmlRenderer. The class also compares dotted version strings and
 * turns HTML lists into bullet text. Input text is inserted unescaped, so any markup characters in
 * it become part of the HTML. All methods are static and keep no state.
 */
package com.obvavan.mobile.utilities;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;

public class StringUtils {

    public static Spanned italicize(String value) {
        value = "<i>" + value;
        value += "</i>";
        return IceHtmlRenderer.toSpanned(value);
    }

    public static String italicizeToString(String value) {
        value = "<i>" + value;
        value += "</i>";
        return value;
    }

    public static Spanned underline(String value) {
        value = "<u>" + value;
        value += "</u>";
        return IceHtmlRenderer.toSpanned(value);
    }

    public static String underlineToString(String value) {
        value = "<u>" + value;
        value += "</u>";
        return value;
    }

    public static Spanned linkify(Context context, String value) {

        // Masking with 0x00FFFFFF drops the alpha byte so the format below always yields six hex
        // digits, e.g. 0xFF1A73E8 becomes "#1a73e8".
        int color = context.getResources().getColor(R.color.text_link) & 0x00FFFFFF;
        String hexColor = String.format("#%06x", color);

        // The link color is written as an unquoted font attribute around the text, inside an
        // underline.
        value = "<u>" + "<font color=" + hexColor + ">" + value;
        value += "</font>" + "</u>";
        return IceHtmlRenderer.toSpanned(value);
    }

    public static String linkifyToString(Context context, String value) {

        int color = context.getResources().getColor(R.color.text_link) & 0x00FFFFFF;
        String hexColor = String.format("#%06x", color);

        value = "<u>" + "<font color=" + hexColor + ">" + value;
        value += "</font>" + "</u>";
        return value;
    }

    /**
     * compare versions
     */
    public static int compareVersion(String version1, String version2) {
        // Splits on literal dots (the regex escape is needed because split takes a pattern) and
        // compares parts numerically from the left, returning -1, 1 or 0; e.g. "1.10" vs "1.9"
        // gives 1 because 10 > 9. A non-numeric part throws NumberFormatException.
        String[] v1tokens = version1.split("\\.");
        String[] v2tokens = version2.split("\\.");

        int i = 0;

        while (i < v1tokens.length && i < v2tokens.length) {
            int v1token = Integer.parseInt(v1tokens[i]);
            int v2token = Integer.parseInt(v2tokens[i]);

            if (v1token < v2token) {
                return -1;
            } else if (v1token > v2token) {
                return 1;
            }
            i++;
        }

        // 1.0.0 vs 1.0.0.1 = -1
        if (v2tokens.length > v1tokens.length) {
            for (; i < v2tokens.length; i++) {
                if (Integer.parseInt(v2tokens[i]) != 0) return -1;
            }
            return 0;
        }

        // 1.0.0.1 vs 1.0.0 = 1
        else if (v1tokens.length > v2tokens.length) {
            for (; i < v1tokens.length; i++) {
                if (Integer.parseInt(v1tokens[i]) != 0) return 1;
            }
            return 0;
        }

        // 1.0.0 vs 1.0.0 = 0
        else {
            return 0;
        }
    }

    public static String removeHtmlBulletPoints(String msg) {
    	// Null or empty input returns "" rather than null.
    	if (TextUtils.isEmpty(msg))
			return "";
    	
    	// Each list item becomes a bullet character reference plus two non-breaking spaces and
    	// ends in a line break, and the list tags are dropped.
    	return msg.replace("<ul>", "").replace("</ul>", "").replace("<li>", "&#8226&nbsp;&nbsp;").replace("</li>", "<br/>");
	}
}
