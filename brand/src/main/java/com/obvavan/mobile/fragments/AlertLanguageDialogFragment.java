/*
 * Asks the user to confirm a language change, using fixed texts taken from the description lookup
 * under the "hotelService" group instead of from arguments. Continue dismisses the dialog and then
 * calls the optional listener; cancel only dismisses. Continue does nothing beyond closing unless
 * a listener has been set through setOnPositiveButtonClickListener.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobileapp.china.R;

public class AlertLanguageDialogFragment extends BaseDialogFragment {

    TextView mMessage;
    Button mContinue;
    Button mCancel;

    OnPositiveButtonClickListener mClickListener;

    @Override
    protected Object createViewModel() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_alert_language;
    }

    @Override
    protected void loadFragment() {

        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then notifies, the same order as the generic alert. A null
                // listener is skipped.
                dismiss();
                if(mClickListener!=null){
                    mClickListener.onButtonClick();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Only the continue button reaches this listener; cancel never calls it.
     */
    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener click){
        mClickListener = click;
    }

    @Override
    protected void setIceDescriptions() {

        // The keys are fixed, so this dialog needs no bundle. Each label depends only on what the
        // lookup returns for the current descriptions.
        mMessage.setText(BrandIceDescriptions.get("hotelService", "changeLangDescription"));
        mContinue.setText(BrandIceDescriptions.get("hotelService", "changeLangConfirm"));
        mCancel.setText(BrandIceDescriptions.get("hotelService", "changeLangCancel"));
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
