/*
 * Binds the container, card number text and logo image of a payment card row into a Holder, and
 * clears them on reset.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

/**
 * Fills a PaymentCardAdapter.Holder from a row view. The container, number and logo ids must all
 * exist in the layout.
 */
public class PaymentCardAdapter$Holder$$ViewInjector<T extends PaymentCardAdapter.Holder> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        // Each lookup comes before its cast; findRequiredView fails with the quoted field name if
        // the id is absent, and castView converts the view to the field's type (LinearLayout,
        // TextView or ImageView).
        view = finder.findRequiredView(source, R.id.itempaymentcard_container, "field 'mCardContainer'");
        target.mCardContainer = finder.castView(view, R.id.itempaymentcard_container, "field 'mCardContainer'");
        view = finder.findRequiredView(source, R.id.itempaymentcard_number, "field 'mCardNumber'");
        target.mCardNumber = finder.castView(view, R.id.itempaymentcard_number, "field 'mCardNumber'");
        view = finder.findRequiredView(source, R.id.itempaymentcard_logo, "field 'mLogo'");
        target.mLogo = finder.castView(view, R.id.itempaymentcard_logo, "field 'mLogo'");
    }

    /**
     * Nulling the fields drops the holder's references to the row's views.
     */
    @Override public void reset(T target) {
        target.mCardContainer = null;
        target.mCardNumber = null;
        target.mLogo = null;
    }
}
