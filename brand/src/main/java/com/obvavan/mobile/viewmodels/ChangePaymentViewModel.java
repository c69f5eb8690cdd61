package com.obvavan.mobile.viewmodels;

import android.content.Context;

import com.obvavan.mobile.adapters.PaymentCardAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;

import java.util.List;

/**
 * This ViewModel holds the PaymentCards and provides the adapter to display them.
 */
public class ChangePaymentViewModel extends BaseViewModel
{
    /**
     * The payment cards to display.
     */
    public List<PaymentCard> mPaymentCards;


    /**
     * Intentionally empty; nothing is loaded here.
     */
    @Override
    public void loadData(Context context, final OnDataLoadedListener listener)
    {
    }

    /**
     * Used to get the PaymentCardAdapter to be used in a ListView.
     *
     * @param context The Context that is used to display the adapter.
     * @return The PaymentCardAdapter that shows the PaymentCards.
     */
    public PaymentCardAdapter getPaymentCardAdapter(Context context)
    {
        // mPaymentCards must be assigned before this call, because loadData never fills it.
        return new PaymentCardAdapter(context, mPaymentCards);
    }
}
