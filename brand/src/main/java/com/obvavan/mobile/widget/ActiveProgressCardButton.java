/*
 * Turns an ActiveLinearLayout into a card-styled button that can show progress. The constructors
 * inflate the card layout and bind the bar and button through build. enableProgress blanks the
 * label and shows the bar, and disableProgress restores the label kept by setText. Enable state,
 * with alpha forced to 1, and click listeners are routed to the inner button.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.ActiveButtonPlus;
import com.tornelia.android.widget.ActiveLinearLayout;

public class ActiveProgressCardButton extends ActiveLinearLayout {

    private View mView;
    /**
     * Holds the label because the button text is blanked while progress shows.
     */
    private String mSubmitText;

    ProgressBar mProgressBar;
    ActiveButtonPlus mSubmit;

    public ActiveProgressCardButton(Context context) {
        super(context);
        build();
    }

    public ActiveProgressCardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ActiveProgressCardButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build() {
        // Inflating with this view as root attaches the card layout's views here before they are
        // bound.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.button_progress_card, this);
        ButterKnife.inject(this, mView);
    }

    public void enableProgress() {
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
        // The alpha goes back to 1 on both enable and disable, so a disabled button is drawn at
        // full opacity unless its own drawables differ.
        mSubmit.setAlpha(1f);
    }

    public void setText(String text) {
        mSubmitText = text;
        mSubmit.setText(mSubmitText);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is set on the inner button, not on this container. Taps on the container
        // outside the button do not reach it.
        mSubmit.setOnClickListener(listener);
    }
}
