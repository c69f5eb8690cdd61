/*
 * Applies one fixed asset font to a given TextView, fetched through FontCache so repeated calls
 * reuse the loaded Typeface.
 */
package com.obvavan.style.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class CustomFontUtils {

    public static void applyCustomFont(Context context, TextView textView) {
        String typefacePath;
        Typeface tf;
        typefacePath = "fonts/HelveticaNeueLTPro-Lt.otf";
        tf = FontCache.getTypeface(typefacePath, context);
        textView.setTypeface(tf);
    }
}
