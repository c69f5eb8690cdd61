/*
 * Binds the required TextView item_main_view_all_reservations_view to mViewAllReservations, so
 * both card layouts the view can inflate must contain that id; reset clears the field.
 */
package com.obvavan.mobile.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ViewAllReservationsCard$$ViewInjector<T extends ViewAllReservationsCard> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.mViewAllReservations = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_main_view_all_reservations_view, "field 'mViewAllReservations'"), R.id.item_main_view_all_reservations_view, "field 'mViewAllReservations'");
    }

    public void reset(T target) {
        target.mViewAllReservations = null;
    }
}
