/*
 * Shows a generic two-button alert whose title, message and button labels come from the fragment's
 * argument bundle. The strings are read in onCreate and applied in setIceDescriptions. The
 * positive button dismisses the dialog and then calls an optional listener set through
 * setOnPositiveButtonClickListener; the negative button only dismisses.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobileapp.china.R;

public class AlertDialogFragment extends BaseDialogFragment {

    TextView mTitle;
    TextView mMessage;
    Button mPositive;
    Button mNegative;

    private String mTitleString, mMessageString, mPositiveButtonString, mNegativeButtonString;

    OnPositiveButtonClickListener mClickListener;

    /**
     * The argument keys are "title", "message", "positive" and "negative". With no bundle all four
     * strings stay null, and a missing key also gives null, so the matching view shows empty text.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitleString = getArguments().getString("title");
            mMessageString = getArguments().getString("message");
            mPositiveButtonString = getArguments().getString("positive");
            mNegativeButtonString = getArguments().getString("negative");
        }
    }

    @Override
    protected Object createViewModel() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_alert_dialog;
    }

    @Override
    protected void loadFragment() {

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs after dismiss is requested. It is optional, so a dialog shown
                // without one still closes.
                dismiss();
                if(mClickListener!=null){
                    mClickListener.onButtonClick();
                }
            }
        });

        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The click handler reads this field at click time, so a listener set any time before the
     * positive button is pressed still gets called.
     */
    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener click){
        mClickListener = click;
    }

    @Override
    protected void setIceDescriptions() {

        mTitle.setText(mTitleString);
        mMessage.setText(mMessageString);
        mPositive.setText(mPositiveButtonString);
        mNegative.setText(mNegativeButtonString);
    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
