/*
 * Combines an FsButton and a ProgressBar from one inflated layout into a single control.
 * showProgress blanks the label, shows the spinner and disables the button, and hideProgress
 * reverses all three. setText records the label in buttonText so hideProgress can restore it.
 * Click listeners and the enabled state are forwarded to the inner button.
 */
package com.obvavan.style.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvavan.style.R;

public class PrimaryCtaProgressButton extends RelativeLayout {

    FsButton button;
    public ProgressBar progressBar;
    private String buttonText;

    public PrimaryCtaProgressButton(Context context) {
        super(context);
        initViews();
    }

    public PrimaryCtaProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PrimaryCtaProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout's views under this RelativeLayout
        // and returns this view, so v is this.
        View v = inflater.inflate(R.layout.primary_cta_progress_button, this);
        button = (FsButton) v.findViewById(R.id.button_primary_cta);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_primary_cta);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super keeps this layout's own flag in step, and the inner button is the view that
        // actually takes the taps.
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    public final void showProgress() {
        button.setText("");
        progressBar.setVisibility(View.VISIBLE);
        button.setEnabled(false);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // Restores the last label passed to setText, not text set on the inner button by other
        // means.
        button.setText(buttonText);
        button.setEnabled(true);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes to the inner button rather than to this layout.
        button.setOnClickListener(listener);
    }

    public void setText(String text) {
        button.setText(text);
        buttonText = text;
    }
}
