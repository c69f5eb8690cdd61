/*
 * Builds a busy-state button on a plain LinearLayout from the dark layout. Every constructor
 * inflates and binds the children through build. The progress methods swap the cached label for a
 * visible progress bar and back. Enabling and disabling also pass to the inner button, and they
 * reset its alpha on every call.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class ActiveProgressButtonDark extends LinearLayout {

    private View mView;
    /**
     * Holds the label for disableProgress to restore. If setText was never called it is null, and
     * the restored label then shows as empty text.
     */
    private String mSubmitText;

    ProgressBar mProgressBar;
    Button mSubmit;

    public ActiveProgressButtonDark(Context context) {
        super(context);
        build();
    }

    public ActiveProgressButtonDark(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ActiveProgressButtonDark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.button_progress_dark, this);
        ButterKnife.inject(this, mView);
    }

    public void enableProgress() {
        // Disabling first also disables the inner button, so taps during progress are ignored. The
        // label is then cleared while the bar shows.
        setEnabled(false);
        mSubmit.setText("");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void disableProgress() {
        // The bar is hidden before the label comes back, and only then is the button enabled
        // again.
        mProgressBar.setVisibility(View.GONE);
        mSubmit.setText(mSubmitText);
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSubmit.setEnabled(enabled);
        // This runs on every state change, including inside both progress methods. Any alpha set
        // on the button elsewhere is therefore overwritten with 1.
        mSubmit.setAlpha(1f);
    }

    public void setText(String text) {
        mSubmitText = text;
        mSubmit.setText(mSubmitText);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mSubmit.setOnClickListener(listener);
    }
}
