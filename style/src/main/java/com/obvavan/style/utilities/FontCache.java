/*
 * A static map from asset path to Typeface, shared across the process, so each font file is
 * created from assets once and then reused.
 */
package com.obvavan.style.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String path, Context context) {

        Typeface tf = typefaceCache.get(path);
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), path);
            }
            catch (Exception e) {
                // A failed load returns null and caches nothing, so the next call for that path
                // tries again.
                return null;
            }

            typefaceCache.put(path, tf);
        }

        return tf;
    }

}
