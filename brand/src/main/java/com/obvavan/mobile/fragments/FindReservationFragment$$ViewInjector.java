/*
 * Binds the views of the reservation-lookup screen to the fragment's package-private fields
 * through ButterKnife. The inject method looks up each of the seventeen views in the given source
 * by resource id, and casts it to the field's declared type where that type is narrower than View.
 * The reset method clears all seventeen references again. The field names quoted in each call are
 * only descriptions used in failure messages; the actual binding is the direct field assignment.
 * This is why the target's fields cannot be private.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.obvavan.mobileapp.china.R;

public class FindReservationFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.FindReservationFragment>
  implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails with an exception naming the quoted field when the id is absent, so a
   * layout missing any of these seventeen ids stops injection at that view. castView then checks
   * the view against the field's type, so a layout that swaps, say, the Spinner for another widget
   * fails here rather than at first use.
   */
  @Override public void inject(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragfindreservation_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragfindreservation_title, "field 'mTitle'");
    // Fields declared as plain View need no castView step, so the found view is assigned directly.
    view = finder.findRequiredView(source, R.id.fragfindreservation_error_container, "field 'mErrorContainer'");
    target.mErrorContainer = view;
    view = finder.findRequiredView(source, R.id.fragfindreservation_error, "field 'mError'");
    target.mError = finder.castView(view, R.id.fragfindreservation_error, "field 'mError'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_error_call_container, "field 'mErrorCallContainer'");
    target.mErrorCallContainer = view;
    view = finder.findRequiredView(source, R.id.fragfindreservation_error_call, "field 'mErrorCall'");
    target.mErrorCall = view;
    view = finder.findRequiredView(source, R.id.fragfindreservation_error_call_text, "field 'mErrorCallText'");
    target.mErrorCallText = finder.castView(view, R.id.fragfindreservation_error_call_text, "field 'mErrorCallText'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_error_requestassistance_container, "field 'mErrorRequestAssistanceContainer'");
    target.mErrorRequestAssistanceContainer = view;
    view = finder.findRequiredView(source, R.id.fragfindreservation_error_requestassistance, "field 'mErrorRequestAssistance'");
    target.mErrorRequestAssistance = view;
    view = finder.findRequiredView(source, R.id.fragfindreservation_error_requestassistance_text, "field 'mErrorRequestAssistanceText'");
    target.mErrorRequestAssistanceText = finder.castView(view, R.id.fragfindreservation_error_requestassistance_text, "field 'mErrorRequestAssistanceText'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_error_divider, "field 'mErrorDivider'");
    target.mErrorDivider = view;
    view = finder.findRequiredView(source, R.id.fragfindreservation_lastname, "field 'mLastNameInput'");
    target.mLastNameInput = finder.castView(view, R.id.fragfindreservation_lastname, "field 'mLastNameInput'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_confirmationnumber, "field 'mConfirmationNumberInput'");
    target.mConfirmationNumberInput = finder.castView(view, R.id.fragfindreservation_confirmationnumber, "field 'mConfirmationNumberInput'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_continue, "field 'mContinue'");
    target.mContinue = finder.castView(view, R.id.fragfindreservation_continue, "field 'mContinue'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_hotels, "field 'mHotels'");
    target.mHotels = finder.castView(view, R.id.fragfindreservation_hotels, "field 'mHotels'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_hotels_progress, "field 'mHotelsProgress'");
    target.mHotelsProgress = finder.castView(view, R.id.fragfindreservation_hotels_progress, "field 'mHotelsProgress'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_noconfirmationnumber, "field 'mNoConfirmationNumber'");
    target.mNoConfirmationNumber = finder.castView(view, R.id.fragfindreservation_noconfirmationnumber, "field 'mNoConfirmationNumber'");
    view = finder.findRequiredView(source, R.id.fragfindreservation_callassistance, "field 'mCallAssistance'");
    target.mCallAssistance = finder.castView(view, R.id.fragfindreservation_callassistance, "field 'mCallAssistance'");
  }

  /**
   * Sets every field that inject wrote back to null so the fragment no longer holds views after
   * its layout is released. A field added to inject must also be added here, or it would keep its
   * old view.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mErrorContainer = null;
    target.mError = null;
    target.mErrorCallContainer = null;
    target.mErrorCall = null;
    target.mErrorCallText = null;
    target.mErrorRequestAssistanceContainer = null;
    target.mErrorRequestAssistance = null;
    target.mErrorRequestAssistanceText = null;
    target.mErrorDivider = null;
    target.mLastNameInput = null;
    target.mConfirmationNumberInput = null;
    target.mContinue = null;
    target.mHotels = null;
    target.mHotelsProgress = null;
    target.mNoConfirmationNumber = null;
    target.mCallAssistance = null;
  }
}
