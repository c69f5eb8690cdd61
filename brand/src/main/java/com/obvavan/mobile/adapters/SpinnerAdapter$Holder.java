package com.obvavan.mobile.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Holds the text view that shows the selected item of the closed spinner.
 */
class SpinnerAdapter$Holder {
    TextView mName;

    public SpinnerAdapter$Holder(View view) {
        ButterKnife.inject(this, view);
    }
}
