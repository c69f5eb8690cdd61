package com.obvavan.mobile.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The fields are package-private so the injector in this package can assign them.
 */
class PaymentCardAdapter$Holder {
    LinearLayout mCardContainer;

    TextView mCardNumber;

    ImageView mLogo;

    public PaymentCardAdapter$Holder(View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
