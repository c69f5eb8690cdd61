/*
 * Builds tinted drawables and a browser progress-bar drawable from app resources, and converts
 * density-independent pixels to pixels. Each method reads colors through the given context at call
 * time, so results follow that context's current configuration.
 */
package com.obvavan.mobile.utilities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.obvavan.mobileapp.china.R;

public class ThemeUtils {

    public static Drawable colorDrawable(Context context, int drawableId, int colorId) {

        int color = context.getResources().getColor(colorId);

        Drawable drawable = context.getResources().getDrawable(drawableId);

        // mutate() gives this drawable its own state, so the color filter does not tint other
        // drawables loaded from the same resource.
        drawable.mutate();
        // SRC_IN keeps the drawable's alpha shape and paints it entirely in the given color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return drawable;
    }

    public static Drawable browserProgressBarStyle(Context context) {

        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.transparent));

        // Both gradient stops use the same color, so the bar is a flat fill.
        GradientDrawable progress = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[] {context.getResources().getColor(R.color.teal),
                        context.getResources().getColor(R.color.teal)});

        // The clip shows a share of the bar in proportion to its level (0 to 10000), growing from
        // the start edge; the layer list draws it over the transparent background.
        ClipDrawable clipDrawable = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);

        
        return new LayerDrawable(new Drawable[] { background, clipDrawable });
    }


    public static float dpToPx(Context context, int dp) {

        // Scales by the logical screen density
        float displayDensity = context.getResources().getDisplayMetrics().densityDpi;
        // Uses the logical density, not the physical xdpi. For example, densityDpi 320 / 160 * 10 dp =
        // 20 px.
        return (displayDensity / DisplayMetrics.DENSITY_DEFAULT * dp);
    }
}
