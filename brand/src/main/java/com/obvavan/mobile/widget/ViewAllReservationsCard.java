/*
 * Card that inflates one of two layouts, chosen by FSApplication.isChinaApp, and exposes its
 * view-all text view as a public field.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobileapp.china.R;

public class ViewAllReservationsCard extends LinearLayout {

    public static final String TAG = "HomeViewAllReservationsCard";

    public TextView mViewAllReservations;

    public ViewAllReservationsCard(Context context) {
        super(context);
        build();
    }

    public ViewAllReservationsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ViewAllReservationsCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build() {
        // build runs from every constructor and calls the overridable getLayoutId, so a subclass
        // override executes before the subclass's own fields are initialised. Inflating with this
        // as root attaches the layout directly to the card.
        View contentView = LayoutInflater.from(this.getContext()).inflate(getLayoutId(), this);
        ButterKnife.inject(this, contentView);

    }

    public int getLayoutId() {
        return FSApplication.isChinaApp() ? R.layout.china_item_main_view_all_reservations_card : R.layout.item_main_view_all_reservations_card;
    }
}
