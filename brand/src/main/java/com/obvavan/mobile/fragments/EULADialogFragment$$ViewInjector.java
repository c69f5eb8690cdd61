/*
 * Binds the EULA dialog's views from the inflated layout into the fragment's fields and clears
 * them again in reset. The fragment's click wiring and texts read these fields, so they must be
 * bound by inject before either runs.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/** <p>Injector for com.obvavan.mobile.fragments.EULADialogFragment</p> **/
public class EULADialogFragment$$ViewInjector<T extends EULADialogFragment> implements ButterKnife.Injector<T> {

  /**
   * All views are required: findRequiredView throws if the inflated layout lacks one of the
   * dfrageula_ ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // castView casts the found view to the field's type, TextView or Button, and names the id and
    // field in the failure if the view has another type.
    target.mTitle = finder.castView(finder.findRequiredView(
      source, R.id.dfrageula_title, "field 'mTitle'"), R.id.dfrageula_title, "field 'mTitle'");
    target.mMessage = finder.castView(finder.findRequiredView(
      source, R.id.dfrageula_message, "field 'mMessage'"), R.id.dfrageula_message, "field 'mMessage'");
    // mReadTermsContainer is a plain View, so it needs no cast; the dialog hangs its read-terms
    // click on this container, not on mReadTerms.
    target.mReadTermsContainer = finder.findRequiredView(
      source, R.id.dfrageula_readterms_container, "field 'mReadTermsContainer'");
    target.mReadTerms = finder.castView(finder.findRequiredView(
      source, R.id.dfrageula_readterms, "field 'mReadTerms'"), R.id.dfrageula_readterms, "field 'mReadTerms'");
    target.mDecline = finder.castView(finder.findRequiredView(
      source, R.id.dfrageula_decline, "field 'mDecline'"), R.id.dfrageula_decline, "field 'mDecline'");
    target.mAccept = finder.castView(finder.findRequiredView(
      source, R.id.dfrageula_accept, "field 'mAccept'"), R.id.dfrageula_accept, "field 'mAccept'");
  }

  /**
   * Nulls every bound view so none outlives the dialog's view.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mMessage = null;
    target.mReadTermsContainer = null;
    target.mReadTerms = null;
    target.mDecline = null;
    target.mAccept = null;
  }
}
