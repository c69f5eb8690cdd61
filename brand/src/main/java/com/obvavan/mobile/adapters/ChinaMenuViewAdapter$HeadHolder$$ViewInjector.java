/*
 * Looks up the three header buttons by id in the source view and casts each to its field's type.
 * Injection stops at the first missing id, so later fields stay unset. reset nulls all three.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/**
 * Binds the make-reservation, check-in and check-out buttons of the China menu header. Every id
 * is required, and the first must be a PrimaryCtaProgressButton.
 */
public class ChinaMenuViewAdapter$HeadHolder$$ViewInjector<T extends ChinaMenuViewAdapter.HeadHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragglobalmenu_make_reservation, "field 'mMakeReservation'");
    target.mMakeReservation = finder.castView(view, R.id.fragglobalmenu_make_reservation, "field 'mMakeReservation'");
    view = finder.findRequiredView(source, R.id.fragglobalmenuchina_check_in, "field 'mCheckIn'");
    target.mCheckIn = finder.castView(view, R.id.fragglobalmenuchina_check_in, "field 'mCheckIn'");
    view = finder.findRequiredView(source, R.id.fragglobalmenuchina_check_out, "field 'mCheckout'");
    target.mCheckout = finder.castView(view, R.id.fragglobalmenuchina_check_out, "field 'mCheckout'");
  }

  /**
   * Clears the fields so the holder no longer references views after it is unbound.
   */
  @Override public void reset(T target) {
    target.mMakeReservation = null;
    target.mCheckIn = null;
    target.mCheckout = null;
  }
}
