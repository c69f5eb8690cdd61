/*
 * Builds a menu-styled button on an ActiveLinearLayout that can show progress. The label text size
 * and bold style can be adjusted. The constructors inflate the menu layout and bind both children
 * through build. The progress methods swap the label kept by setText for a visible bar and back.
 * Enable state and clicks go to the inner button.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.ActiveButtonPlus;
import com.tornelia.android.widget.ActiveLinearLayout;

public class ActiveProgressMenuButton extends ActiveLinearLayout {

    private View mView;
    /**
     * Restored by disableProgress. It stays null until setText runs.
     */
    private String mSubmitText;

    ProgressBar mProgressBar;
    ActiveButtonPlus mSubmit;

    private static final Typeface mBoldFont = Typeface.create("sans-serif-light-bold", Typeface.NORMAL);

    public ActiveProgressMenuButton(Context context) {
        super(context);
        build();
    }

    public ActiveProgressMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ActiveProgressMenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.button_progress_menu, this);
        // Because the inflated views are attached to this view, this binding searches them, and it
        // must finish before any other method touches the fields.
        ButterKnife.inject(this, mView);
    }

    public void enableProgress() {
        setEnabled(false);
        // The label is cleared directly on the button, so the cached label survives for
        // disableProgress.
        mSubmit.setText("");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void disableProgress() {
        mProgressBar.setVisibility(View.GONE);
        mSubmit.setText(mSubmitText);
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSubmit.setEnabled(enabled);
    }

    public void setText(String text) {
        mSubmitText = text;
        mSubmit.setText(mSubmitText);
    }

    public void setFontSize(float pixels) {
        // The size is in raw pixels, not scaled units. Passing 42f gives 42 physical pixels on any
        // screen, where setTextSize(42f) would mean 42 sp.
        mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixels);
    }

    public void useBoldText(boolean bold) {
        // With false nothing changes, so a label made bold earlier stays bold.
        if (bold) {
            // A null family with BOLD makes TextView use the default typeface in bold, which
            // replaces any custom typeface already set on the button.
            mSubmit.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is attached to the inner button, so taps on the surrounding layout do not
        // trigger it.
        mSubmit.setOnClickListener(listener);
    }
}
