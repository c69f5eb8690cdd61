/*
 * Connects the five widget fields of the assistance confirmation fragment to views in its layout.
 * inject finds each view by resource id and casts it to the field's type, and reset nulls the same
 * fields afterwards.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class RequestAssistanceConfirmationFragment$$ViewInjector<T extends RequestAssistanceConfirmationFragment> implements Injector<T> {
  /**
   * findRequiredView fails if an id is missing from source. The quoted field name is used in that
   * error message.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragrequestassistanceconfirmation_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragrequestassistanceconfirmation_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragrequestassistanceconfirmation_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.fragrequestassistanceconfirmation_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.fragrequestassistanceconfirmation_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.fragrequestassistanceconfirmation_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.fragrequestassistanceconfirmation_callreservations, "field 'mCallReservations'");
    target.mCallReservations = finder.castView(view, R.id.fragrequestassistanceconfirmation_callreservations, "field 'mCallReservations'");
    view = finder.findRequiredView(source, R.id.fragrequestassistanceconfirmation_home, "field 'mHome'");
    target.mHome = finder.castView(view, R.id.fragrequestassistanceconfirmation_home, "field 'mHome'");
  }

  /**
   * Mirrors inject field for field, so adding a field means changing both methods.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mHeader = null;
    target.mDescription = null;
    target.mCallReservations = null;
    target.mHome = null;
  }
}
