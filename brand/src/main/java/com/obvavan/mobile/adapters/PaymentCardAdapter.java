/*
 * Shows payment cards as list rows with the card number and, when the card yields one, its logo.
 * Rows reuse a Holder kept in the view tag. Tapping a row's container passes that card to the
 * listener given to setPaymentCardSelectedListener, so the listener must be set before any tap
 * because onClick calls it directly.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.utilities.listeners.OnPaymentCardSelectedListener;
import com.obvavan.mobileapp.china.R;

import java.util.List;

import butterknife.ButterKnife;

public class PaymentCardAdapter extends BaseAdapter<PaymentCard> {

    /**
     * Stays null until setPaymentCardSelectedListener is called.
     */
    OnPaymentCardSelectedListener mOnPaymentCardSelectedListener;

    public PaymentCardAdapter(Context context, List<PaymentCard> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_payment_card, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final PaymentCard card = get(position);
        holder.mCardNumber.setText(card.mCardNumber);

        Drawable cardLogo = card.getLogo(mContext);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // card's logo or hidden state.
        if(cardLogo!=null) {
            holder.mLogo.setImageDrawable(cardLogo);
            holder.mLogo.setVisibility(View.VISIBLE);
        }
        else{
            holder.mLogo.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so the captured card is the one at this position.
        holder.mCardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnPaymentCardSelectedListener.paymentCardSelected(card);
            }
        });

        return convertView;
    }

    public void setPaymentCardSelectedListener(OnPaymentCardSelectedListener paymentCardSelectedListener) {
        mOnPaymentCardSelectedListener = paymentCardSelectedListener;
    }

    static class Holder {
        LinearLayout mCardContainer;

        TextView mCardNumber;

        ImageView mLogo;

        public Holder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }
}
