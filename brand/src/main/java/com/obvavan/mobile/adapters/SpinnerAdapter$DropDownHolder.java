package com.obvavan.mobile.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Holds the single text view of a row in the open dropdown.
 */
class SpinnerAdapter$DropDownHolder {
    TextView mName;

    public SpinnerAdapter$DropDownHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
