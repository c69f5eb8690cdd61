/*
 * Shows a dialog with an optional title, a message and a single close button, with every text
 * taken from the fragment arguments. onCreate reads the argument strings into fields. loadFragment
 * wires the close button and hides the title when it has no text, and setIceDescriptions copies
 * the strings into the bound views. The close button dismisses the dialog and then notifies an
 * optional listener set through setOnCloseButtonClickListener.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobileapp.china.R;

public class InformationDialogFragment extends BaseDialogFragment<Void>
{
    public static final String TAG = "InformationDialogFragment";

    TextView mTitle;
    TextView mMessage;
    Button mClose;

    private String mTitleString;
    private String mMessageString;
    private String mCloseString;
    private String mAnalyticsScreenName;

    OnPositiveButtonClickListener mClickListener;

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        // Without arguments every string stays null, so the views show empty text and the title is
        // hidden.
        if (getArguments() != null)
        {
            mTitleString = getArguments().getString("title");
            mMessageString = getArguments().getString("message");
            mCloseString = getArguments().getString("close");
            mAnalyticsScreenName = getArguments().getString("analyticsScreenName");
        }
    }

    @Override
    protected Void createViewModel()
    {
        // No view model is used, and the Void type parameter leaves null as the only possible
        // value.
        return null;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_fragment_information;
    }

    @Override
    protected void handleLanguageChange()
    {
    }

    @Override
    protected void loadFragment()
    {
        mClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is dismissed first and then the optional listener is told; with no
                // listener set, the button only closes the dialog.
                dismiss();

                if (mClickListener != null)
                {
                    mClickListener.onButtonClick();
                }
            }
        });

        // A null or empty title hides the title view entirely instead of leaving a blank line
        // above the message.
        if (TextUtils.isEmpty(mTitleString))
        {
            mTitle.setVisibility(View.GONE);
        }
    }

    public void setOnCloseButtonClickListener(OnPositiveButtonClickListener listener)
    {
        mClickListener = listener;
    }

    @Override
    protected void setIceDescriptions()
    {
        mTitle.setText(mTitleString);
        mMessage.setText(mMessageString);
        mClose.setText(mCloseString);
    }

    @Override
    public String getAnalyticsStateScreenName() {
        // Comes from the "analyticsScreenName" argument and is null when none was given.
        return mAnalyticsScreenName;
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
