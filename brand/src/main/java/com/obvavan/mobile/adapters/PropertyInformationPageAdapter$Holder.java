package com.obvavan.mobile.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The fields are package-private so the injector in this package can assign them.
 */
class PropertyInformationPageAdapter$Holder {
    ImageView mImage;

    TextView mTitle;

    ImageView mChevron;

    public PropertyInformationPageAdapter$Holder(View convertView) {
        ButterKnife.inject(this, convertView);
    }
}
