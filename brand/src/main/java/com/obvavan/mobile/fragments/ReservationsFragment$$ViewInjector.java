/*
 * Binds the title, progress bar, reservation list and empty-state text to the fragment's fields,
 * and nulls them in reset. The footer buttons and divider are not bound here. The fragment looks
 * those up itself in the footer it inflates.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

@SuppressWarnings("unchecked")
public class ReservationsFragment$$ViewInjector<T extends ReservationsFragment> implements ButterKnife.Injector<T> {
    /**
     * Each view is found and then cast to the field's declared type. A missing id, or a view of
     * the wrong class, fails with the field name in the message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragreservations_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.fragreservations_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.fragreservations_progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.fragreservations_progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.fragreservations_reservations, "field 'mReservations'");
        target.mReservations = finder.castView(view, R.id.fragreservations_reservations, "field 'mReservations'");
        view = finder.findRequiredView(source, R.id.fragreservations_noreservations, "field 'mNoReservations'");
        target.mNoReservations = finder.castView(view, R.id.fragreservations_noreservations, "field 'mNoReservations'");
    }

    @Override public void reset(T target) {
        target.mTitle = null;
        target.mProgress = null;
        target.mReservations = null;
        target.mNoReservations = null;
    }
}
