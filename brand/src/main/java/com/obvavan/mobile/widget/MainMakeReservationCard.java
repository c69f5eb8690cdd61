/*
 * Home-screen card with a description and a make-reservation view. Every constructor inflates the
 * layout into the card and binds both views, so the public fields are set once construction ends.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobileapp.china.R;

public class MainMakeReservationCard extends LinearLayout {
    public static final String TAG = "HomeMakeReservationCard";

    @InjectView(R.id.itemmain_make_reservation_card_description)
    public TextView mNoReservationDescription;
    @InjectView(R.id.itemmain_make_reservation_card_make_reservation)
    public TextView mMakeReservation;

    public MainMakeReservationCard(Context context) {
        super(context);
        build();
    }

    public MainMakeReservationCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        build();
    }

    public MainMakeReservationCard(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        build();
    }

    public void build() {
        // The inflated views are added as children of this card, and the returned root, the card
        // itself, is searched for the two ids.
        ButterKnife.inject(this, LayoutInflater.from(getContext())
                .inflate(getLayoutId(), this));
    }

    public int getLayoutId() {
        // Both layouts must hold both ids with TextView-compatible views; China builds use the
        // first layout.
        return FSApplication.isChinaApp() ? R.layout.china_item_main_make_reservation_card : R.layout.item_main_make_reservation_card;
    }
}
