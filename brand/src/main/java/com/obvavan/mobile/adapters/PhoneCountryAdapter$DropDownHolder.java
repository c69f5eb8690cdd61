package com.obvavan.mobile.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The fields are package-private so the injector in this package can assign them.
 */
class PhoneCountryAdapter$DropDownHolder {
    TextView mCountry;

    TextView mPrefix;

    public PhoneCountryAdapter$DropDownHolder(View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
