/*
 * Binds the eight view fields of a MergeReservationFragment to views found by their
 * fragmergereservation ids in the given source, casting each one to its field type. inject must
 * run before the fragment touches any of those fields, and reset sets each of them back to null.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MergeReservationFragment$$ViewInjector<T extends MergeReservationFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    // Each field is looked up as a required view and then cast to its declared type; the field
    // description string is what appears in the failure message if the id is missing or the cast
    // fails.
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.fragmergereservation_title, "field 'mTitle'"), R.id.fragmergereservation_title, "field 'mTitle'");
    target.mContinue = finder.castView((View) finder.findRequiredView(source, R.id.fragmergereservation_continue, "field 'mContinue'"), R.id.fragmergereservation_continue, "field 'mContinue'");
    // The call button and its header are bound here even though the fragment may hide them later,
    // so both ids must still exist in the layout.
    target.mCallReservations = finder.castView((View) finder.findRequiredView(source, R.id.fragmergereservation_callreservations, "field 'mCallReservations'"), R.id.fragmergereservation_callreservations, "field 'mCallReservations'");
    target.mCallReservationsText = finder.castView((View) finder.findRequiredView(source, R.id.fragmergereservation_callreservations_text, "field 'mCallReservationsText'"), R.id.fragmergereservation_callreservations_text, "field 'mCallReservationsText'");
    target.mProperty = finder.castView((View) finder.findRequiredView(source, R.id.fragmergereservation_property, "field 'mProperty'"), R.id.fragmergereservation_property, "field 'mProperty'");
    target.mArrival = finder.castView((View) finder.findRequiredView(source, R.id.fragmergereservation_arrival, "field 'mArrival'"), R.id.fragmergereservation_arrival, "field 'mArrival'");
    target.mConfirmation = finder.castView((View) finder.findRequiredView(source, R.id.fragmergereservation_confirmation, "field 'mConfirmation'"), R.id.fragmergereservation_confirmation, "field 'mConfirmation'");
    target.mMessage = finder.castView((View) finder.findRequiredView(source, R.id.fragmergereservation_message, "field 'mMessage'"), R.id.fragmergereservation_message, "field 'mMessage'");
  }

  /**
   * Nulls every field set by inject, so the fragment keeps no references to the released view
   * hierarchy.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mContinue = null;
    target.mCallReservations = null;
    target.mCallReservationsText = null;
    target.mProperty = null;
    target.mArrival = null;
    target.mConfirmation = null;
    target.mMessage = null;
  }
}
