package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner whose selected position reads as 0 only while its own click handling is running.
 */
public class CustomSpinner extends Spinner {
    private boolean mToggleFlag = true;

    public CustomSpinner(final Context context) {
        super(context);
    }

    public CustomSpinner(final Context context, final int mode) {
        super(context, mode);
    }

    public CustomSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSpinner(final Context context, final AttributeSet attrs, final int defStyle, final int mode) {
        super(context, attrs, defStyle, mode);
    }

    @Override
    public int getSelectedItemPosition() {
        //Report position 0 while the drop down is being opened
        return !mToggleFlag ? 0 : super.getSelectedItemPosition();
    }

    @Override
    public boolean performClick() {
        // Anything reading getSelectedItemPosition() synchronously inside super.performClick()
        // sees 0. Reads made after it returns get the real position.
        mToggleFlag = false;
        //Once the drop down has been opened,
        // toggleFlag becomes true again and getSelectedItemPosition is back to normal
        final boolean performClick = super.performClick();
        mToggleFlag = true;
        return performClick;
    }
}
