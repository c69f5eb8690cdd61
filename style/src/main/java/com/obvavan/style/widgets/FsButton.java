/*
 * A Button that applies the shared custom font from CustomFontUtils in every constructor, so it
 * gets the font whether built in code or inflated from XML.
 */
package com.obvavan.style.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvavan.style.utilities.CustomFontUtils;

public class FsButton extends Button {
    public FsButton(Context context) {
        super(context);
        CustomFontUtils.applyCustomFont(context, this);
    }

    public FsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontUtils.applyCustomFont(context, this);
    }

    public FsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontUtils.applyCustomFont(context, this);
    }
}
