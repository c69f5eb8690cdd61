/*
 * Combines a submit button and a progress bar into one view that can show a busy state. Each
 * constructor calls build, which inflates the layout into this view and binds both children.
 * enableProgress and disableProgress swap the label for the bar and back, using the label cached
 * by setText. Enable state and click listeners are forwarded to the inner button.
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

public class ActiveProgressButton extends ActiveLinearLayout {

    protected View mView;
    /**
     * Keeps the last label passed to setText, because enableProgress wipes the button text.
     */
    private String mSubmitText;

    /**
     * These are package-private so that the injector class in this package can assign them. They
     * stay null until build has run.
     */
    ProgressBar mProgressBar;
    ActiveButtonPlus mSubmit;

    public ActiveProgressButton(Context context) {
        super(context);
        build();
    }

    public ActiveProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ActiveProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build() {
        // With this view as the root, the layout is attached here and inflate returns this view.
        // The binding below therefore searches the newly added children.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.button_progress, this);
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
