/*
 * Binds ReservationsAdapter.Holder's name text, date text and chevron image from a reservation
 * row. inject looks each id up as a required view and casts it to the field's declared type, so a
 * missing view or a wrong type fails right there. reset nulls all three fields.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ReservationsAdapter$Holder$$ViewInjector<T extends ReservationsAdapter.Holder>
    implements Injector<T> {

  @Override public void inject(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemreservation_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.itemreservation_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.itemreservation_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.itemreservation_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.itemreservation_chevron, "field 'mChevron'");
    target.mChevron = finder.castView(view, R.id.itemreservation_chevron, "field 'mChevron'");
  }

  public void reset(T target) {
    target.mName = null;
    target.mDate = null;
    target.mChevron = null;
  }

}
