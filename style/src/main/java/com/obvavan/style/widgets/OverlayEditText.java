/*
 * An FsEditText variant that shows errors as a right-hand icon. When the error is cleared, it
 * restores the background recorded when applyFont ran.
 */
package com.obvavan.style.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.obvavan.style.R;
import com.obvavan.style.utilities.CustomFontUtils;

public class OverlayEditText extends FsEditText {

    /**
     * Declared without an initializer, so a value assigned by applyFont during the superclass
     * constructor is not reset when this class's field initializers run.
     */
    private Drawable defaultBackground;

    public OverlayEditText(Context context) {
        super(context);
    }

    public OverlayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void applyFont(Context theContext) {
        CustomFontUtils.applyCustomFont(theContext, this);
        defaultBackground = this.getBackground();
    }


    @Override
    public void setError(CharSequence error, Drawable def) {
        // A non-null error puts only the bounded icon on the right. The error text is not shown by
        // this method.
        if(error != null) {
            Drawable errorIcon = getContext().getResources().getDrawable(R.drawable.icon_error);
            errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
            this.setCompoundDrawables(null, null, errorIcon, null);
        }
        else {
            this.setCompoundDrawables(null, null, def, null);
        }
    }

    @Override
    public final void clearError() {
        setError(null);
        // This setError never touches the background, so the restore only undoes background
        // changes made elsewhere.
        this.setBackground(defaultBackground);
    }
}
