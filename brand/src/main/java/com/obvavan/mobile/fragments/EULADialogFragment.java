/*
 * Shows the licence agreement with three choices and reports the one picked to an
 * OnEULAActionListener. Once the views are bound, loadFragment wires the three clicks and
 * setIceDescriptions fills every text from the "eula" descriptions.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnEULAActionListener;
import com.obvavan.mobileapp.china.R;

/**
 * End-user licence agreement dialog: accept, decline, or read the terms first. Every action
 * dismisses the dialog before the listener is told, so reading the terms leaves it closed; the
 * caller shows it again (SplashViewModel.handleEULA) until it is accepted.
 */
public class EULADialogFragment extends BaseDialogFragment<Void> {
    public static final String TAG = EULADialogFragment.class.getSimpleName();

    TextView mTitle;
    TextView mMessage;
    View mReadTermsContainer;
    TextView mReadTerms;
    Button mDecline;
    Button mAccept;

    /**
     * May stay null; each click handler checks it, so the dialog still closes when no listener is
     * set.
     */
    OnEULAActionListener mOnEULAActionListener;

    @Override
    protected Void createViewModel() {
        // The dialog keeps no state of its own, so there is no view model and the type parameter
        // is Void.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_eula;
    }

    @Override
    protected void loadFragment() {
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnEULAActionListener != null) {
                    mOnEULAActionListener.accepted();
                }
            }
        });
        mDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnEULAActionListener != null) {
                    mOnEULAActionListener.declined();
                }
            }
        });
        // The click is on the container rather than on the mReadTerms text, so the whole row
        // reacts.
        mReadTermsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnEULAActionListener != null) {
                    mOnEULAActionListener.read();
                }
            }
        });
    }

    @Override
    protected void setIceDescriptions() {
        // Each text is looked up in the "eula" group under its own key: title, message, readTerms,
        // accept and decline.
        mTitle.setText(BrandIceDescriptions.get("eula", "title"));
        mMessage.setText(BrandIceDescriptions.get("eula", "message"));
        mReadTerms.setText(BrandIceDescriptions.get("eula", "readTerms"));
        mAccept.setText(BrandIceDescriptions.get("eula", "accept"));
        mDecline.setText(BrandIceDescriptions.get("eula", "decline"));
    }

    /**
     * Left empty; this class sets its texts only in setIceDescriptions.
     */
    @Override
    protected void handleLanguageChange() {

    }

    @Override
    public String getAnalyticsStateScreenName() {
        // Null for all three analytics values: the dialog reports no screen name, label or value.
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

    /**
     * The listener is read at click time; a later call replaces the earlier listener.
     */
    public void setOnEULAActionListener(OnEULAActionListener listener) {
        mOnEULAActionListener = listener;
    }
}
