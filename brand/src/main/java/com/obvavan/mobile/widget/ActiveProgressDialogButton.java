/*
 * Provides a dialog-styled button on an ActiveLinearLayout that can switch to a progress state.
 * Each constructor inflates the dialog layout and binds the bar and button in build.
 * enableProgress disables the view and swaps the label for the bar, and disableProgress undoes
 * this with the label cached by setText. Enable state and clicks are forwarded to the inner
 * button, and alpha is left unchanged.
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

public class ActiveProgressDialogButton extends ActiveLinearLayout {

    private View mView;
    /**
     * Cached label for disableProgress, since the visible text is blanked during progress.
     */
    private String mSubmitText;

    ProgressBar mProgressBar;
    ActiveButtonPlus mSubmit;

    public ActiveProgressDialogButton(Context context) {
        super(context);
        build();
    }

    public ActiveProgressDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ActiveProgressDialogButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build() {
        // The layout is attached to this view as root, so the binding below finds its views among
        // this view's new children.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.button_progress_dialog, this);
        ButterKnife.inject(this, mView);
    }

    public void enableProgress() {
        setEnabled(false);
        // Calling setText here would overwrite the cached label, so the empty text goes straight
        // to the button.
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
        // Taps only register on the inner button, and they are ignored while enableProgress keeps
        // it disabled.
        mSubmit.setOnClickListener(listener);
    }
}
