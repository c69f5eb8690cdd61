/*
 * A confirm/cancel sign-out dialog with no view model. loadFragment wires both buttons to dismiss
 * the dialog, and confirm also notifies the listener set through setOnSignOutConfirmedListener.
 * All texts come from the signOutDialog descriptions.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnSignOutConfirmedListener;
import com.obvavan.mobileapp.china.R;

public class SignOutDialogFragment extends BaseDialogFragment<Void> {
    public static final String TAG = SignOutDialogFragment.class.getSimpleName();

    TextView mTitle;
    TextView mMessage;
    Button mConfirm;
    Button mCancel;

    /**
     * May be null, in which case confirm only dismisses. It is read at click time, so it must be
     * set before the user can press confirm.
     */
    OnSignOutConfirmedListener mOnSignOutConfirmedListener;

    /**
     * Void type parameter with a null return: the dialog needs no view model.
     */
    @Override
    protected Void createViewModel() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_sign_out;
    }

    @Override
    protected void loadFragment() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so sign-out handling starts
                // with the dialog already closing.
                dismiss();
                if (mOnSignOutConfirmedListener != null) {
                    mOnSignOutConfirmedListener.signOutConfirmed();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("signOutDialog", "title"));
        mMessage.setText(BrandIceDescriptions.get("signOutDialog", "message"));
        mConfirm.setText(BrandIceDescriptions.get("signOutDialog", "confirm"));
        mCancel.setText(BrandIceDescriptions.get("signOutDialog", "cancel"));
    }

    @Override
    protected void handleLanguageChange() {

    }

    /**
     * Returns null for all three analytics values, so this dialog reports no screen name or data.
     */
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

    public void setOnSignOutConfirmedListener(OnSignOutConfirmedListener listener) {
        mOnSignOutConfirmedListener = listener;
    }

}
