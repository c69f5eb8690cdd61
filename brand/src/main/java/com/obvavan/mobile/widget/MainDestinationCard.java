/*
 * Home-screen card that inflates its own layout into itself in every constructor. It then binds
 * seven public child views, which callers switch between for the nearby, nearby-error,
 * nearby-progress and destination-search states. The layout depends on FSApplication.isChinaApp().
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

public class MainDestinationCard extends LinearLayout {
    public static final String TAG = "HomeDestinationCard";

    @InjectView(R.id.itemmain_destinationcard_nearby_container)
    public LinearLayout mNearby;
    @InjectView(R.id.itemmain_destinationcard_nearby_text)
    public TextView mNearbyText;
    @InjectView(R.id.itemmain_destinationcard_nearbyerror_container)
    public LinearLayout mNearbyError;
    @InjectView(R.id.itemmain_destinationcard_nearbyerror_text)
    public TextView mNearbyErrorText;
    @InjectView(R.id.itemmain_destinationcard_nearbyprogress_container)
    public LinearLayout mNearbyProgress;
    @InjectView(R.id.itemmain_destinationcard_destinationsearch_container)
    public LinearLayout mDestinationSearch;
    @InjectView(R.id.itemmain_destinationcard_destinationsearch_text)
    public TextView mDestinationSearchText;

    public MainDestinationCard(Context context) {
        super(context);
        // Each constructor calls build, so the fields are ready as soon as construction returns,
        // whether the card is made in code or from XML.
        build();
    }

    public MainDestinationCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        build();
    }

    public MainDestinationCard(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        build();
    }

    public void build() {
        // inflate with this as root attaches the layout's views as children and returns this, so
        // the card itself is the source for the id lookups.
        ButterKnife.inject(this, LayoutInflater.from(getContext())
                .inflate(getLayoutId(), this));
    }

    public int getLayoutId() {
        // Both layouts must contain all seven ids with matching widget types, or injection fails
        // whichever branch is taken.
        return FSApplication.isChinaApp() ? R.layout.china_item_main_destination_card : R.layout.item_main_destination_card;
    }
}
