/*
 * Swaps in the China-specific progress button layout: build inflates
 * R.layout.china_button_progress into this view, keeps the root in the inherited mView and then
 * binds the annotated fields against it.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class ChinaActiveProgressButton extends ActiveProgressButton{

    public ChinaActiveProgressButton(final Context context) {
        super(context);
    }

    public ChinaActiveProgressButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ChinaActiveProgressButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.china_button_progress, this);
        // Injection must follow inflation, because ButterKnife looks up the bound ids inside
        // mView.
        ButterKnife.inject(this, mView);
    }
}
