/*
 * A dialog that lets the user pick one of the payment cards passed in its arguments. onCreate
 * stores the "paymentCard" parcelable list on the view model. loadFragment takes an adapter from
 * the view model, fills the list and forwards each selection to the listener set through
 * setPaymentCardSelectedListener before closing. Texts come from BrandIceDescriptions under the
 * "changePayment" group.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavan.mobile.adapters.PaymentCardAdapter;
import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnPaymentCardSelectedListener;
import com.obvavan.mobile.viewmodels.ChangePaymentViewModel;
import com.obvavan.mobileapp.china.R;

public class ChangePaymentDialogFragment extends BaseDialogFragment<ChangePaymentViewModel> {

    public static final String TAG = "ChangePaymentDialogFragment";

    TextView mTitle;
    TextView mContact;
    Button mCancel;
    ListView mCardList;
    /**
     * Set by the caller through setPaymentCardSelectedListener; it must be non-null before a card
     * is tapped, because the selection callback calls it without a check.
     */
    OnPaymentCardSelectedListener mOnPaymentCardSelectedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            // mViewModel is used right after super.onCreate, so this relies on the view model
            // already existing at that point; without arguments, the card list is left as the view
            // model has it.
            mViewModel.mPaymentCards = getArguments().getParcelableArrayList("paymentCard");
        }
    }

    @Override
    protected ChangePaymentViewModel createViewModel() {
        return new ChangePaymentViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_change_payment;
    }

    @Override
    protected void loadFragment() {
        PaymentCardAdapter paymentCardAdapter = mViewModel.getPaymentCardAdapter(mContext);

        paymentCardAdapter.setPaymentCardSelectedListener(new OnPaymentCardSelectedListener() {
            @Override public void paymentCardSelected(PaymentCard card) {
                // The caller receives the card first, and the dialog closes only afterwards.
                mOnPaymentCardSelectedListener.paymentCardSelected(card);

                dismiss();
            }
        });

        mCardList.setAdapter(paymentCardAdapter);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the selection listener is not called.
                dismiss();
            }
        });

    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("changePayment", "title"));
        mContact.setText(BrandIceDescriptions.get("changePayment", "contact"));
        mCancel.setText(BrandIceDescriptions.get("changePayment", "cancel"));

    }

    @Override
    protected void handleLanguageChange() {

    }

    public void setPaymentCardSelectedListener(OnPaymentCardSelectedListener onPaymentCardSelectedListener) {
        mOnPaymentCardSelectedListener = onPaymentCardSelectedListener;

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
