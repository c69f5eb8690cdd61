package com.obvavan.style.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obvavan.style.utilities.CustomFontUtils;

/**
 * The base of the app's edit fields. Like FsTextView, every constructor routes through applyFont.
 * An error mark stays until clearError, which setup arranges for the user's next edit.
 */
public class FsEditText extends EditText {

    public FsEditText(Context context) {
        super(context);
        applyFont(context);
    }

    public FsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public FsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    public void applyFont(Context context) {
        CustomFontUtils.applyCustomFont(context, this);
    }

    public void clearError() {
        setError(null);
    }

    /**
     * Called once the field holds its first value: from then on, an edit clears the error mark.
     */
    public void setup() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearError();
            }
        });
    }
}
