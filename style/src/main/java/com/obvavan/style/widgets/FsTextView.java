/*
 * A TextView that gives itself the shared custom font through applyFont, which subclasses override
 * to add styling.
 */
package com.obvavan.style.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvavan.style.utilities.CustomFontUtils;

public class FsTextView extends TextView {

    public FsTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public FsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public FsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Called from each constructor, so an override runs before the subclass's constructor body and
     * field initializers.
     */
    public void applyFont(Context context) {
        CustomFontUtils.applyCustomFont(context, this);
    }
}
