/*
 * Builds a dark card button on a RelativeLayout, with a TextView as the clickable label and a
 * progress bar beside it. build runs from every constructor, inflating the dark card layout and
 * binding both children. The progress methods hide the label and disable the view, then restore
 * the label saved by setText. Enable changes reach the TextView and reset its alpha.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class ActiveProgressCardButtonDark extends RelativeLayout {

    private View mView;
    /**
     * Null until setText is called. disableProgress then sets a null label, which TextView shows
     * as empty.
     */
    private String mSubmitText;

    ProgressBar mProgressBar;
    TextView mSubmit;

    public ActiveProgressCardButtonDark(Context context) {
        super(context);
        build();
    }

    public ActiveProgressCardButtonDark(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ActiveProgressCardButtonDark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.button_progress_card_dark, this);
        ButterKnife.inject(this, mView);
    }

    public void enableProgress() {
        // Because setEnabled is overridden, this single call disables both the RelativeLayout and
        // the TextView.
        setEnabled(false);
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
        // Every enable or disable call puts the label back to full opacity.
        mSubmit.setAlpha(1f);
    }

    public void setText(String text) {
        mSubmitText = text;
        mSubmit.setText(mSubmitText);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Click handling is placed on the TextView, so the RelativeLayout's own listener is never
        // set by this method.
        mSubmit.setOnClickListener(listener);
    }
}
