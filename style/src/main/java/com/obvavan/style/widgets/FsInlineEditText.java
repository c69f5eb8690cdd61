/*
 * An FsEditText variant that applies the shared custom font to itself and shows errors only as a
 * right-hand icon. Its two-argument setError never calls the superclass version.
 */
package com.obvavan.style.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.obvavan.style.R;
import com.obvavan.style.utilities.CustomFontUtils;

public class FsInlineEditText extends FsEditText {
    public FsInlineEditText(Context context) {
        super(context);
        CustomFontUtils.applyCustomFont(context, this);
    }

    public FsInlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontUtils.applyCustomFont(context, this);
    }

    public FsInlineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontUtils.applyCustomFont(context, this);
    }

    @Override
    public final void applyFont(Context theContext) {
        CustomFontUtils.applyCustomFont(theContext, this);
    }


    @Override
    public void setError(CharSequence error, Drawable def) {
        // Any non-null error, even an empty one, shows the icon. setBounds is required because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the bounds already
        // set on the drawable.
        if(error != null) {
            Drawable errorIcon = getContext().getResources().getDrawable(R.drawable.icon_error);
            errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
            this.setCompoundDrawables(null, null, errorIcon, null);
        }
        else {
            // Puts def on the right and clears the left, top and bottom drawables. If def is null,
            // no right drawable remains.
            this.setCompoundDrawables(null, null, def, null);
        }
    }

    @Override
    public final void clearError() {
        setError(null);
    }
}
