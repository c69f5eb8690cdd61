/*
 * Binds a MainMakeReservationCard's description text and make-reservation view to their ids under
 * a source. A missing id stops injection with an error. reset nulls both fields.
 */
package com.obvavan.mobile.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MainMakeReservationCard$$ViewInjector<T extends MainMakeReservationCard> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.itemmain_make_reservation_card_description, "field 'mNoReservationDescription'");
        target.mNoReservationDescription = finder.castView(view, R.id.itemmain_make_reservation_card_description, "field 'mNoReservationDescription'");
        view = finder.findRequiredView(source, R.id.itemmain_make_reservation_card_make_reservation, "field 'mMakeReservation'");
        // mMakeReservation is typed TextView, so a Button works here too.
        target.mMakeReservation = finder.castView(view, R.id.itemmain_make_reservation_card_make_reservation, "field 'mMakeReservation'");
    }

    @Override
    public void reset(T target) {
        target.mNoReservationDescription = null;
        target.mMakeReservation = null;
    }
}
