/*
 * Binds the alert dialog's title, message, positive and negative button views by id from the given
 * source, and nulls them on reset.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/** <p>Injector for com.obvavan.mobile.fragments.AlertDialogFragment</p> **/
public class AlertDialogFragment$$ViewInjector<T extends AlertDialogFragment> implements ButterKnife.Injector<T> {
 
  /**
   * If any of the four ids is missing from the source or has the wrong view type, the finder fails
   * with an exception naming the field. The dialog layout must therefore contain all four.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(
      source, R.id.dfragalert_title, "field 'mTitle'"), R.id.dfragalert_title, "field 'mTitle'");
    target.mMessage = finder.castView(finder.findRequiredView(
      source, R.id.dfragalert_message, "field 'mMessage'"), R.id.dfragalert_message, "field 'mMessage'");
    target.mPositive = finder.castView(finder.findRequiredView(
      source, R.id.dfragalert_positive, "field 'mPositive'"), R.id.dfragalert_positive, "field 'mPositive'");
    target.mNegative = finder.castView(finder.findRequiredView(
      source, R.id.dfragalert_negative, "field 'mNegative'"), R.id.dfragalert_negative, "field 'mNegative'");
  }

  /**
   * Clears every bound reference so the dialog holds no views after its view is torn down.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mMessage = null;
    target.mPositive = null;
    target.mNegative = null;
  }
}
