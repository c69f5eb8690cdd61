package com.obvavan.mobile.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The fields are package-private so the injector in this package can assign them.
 */
class OffersAdapter$Holder {
    TextView mTitle;

    TextView mDescription;

    TextView mButton;

    public OffersAdapter$Holder(View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
