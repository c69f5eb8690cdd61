/*
 * Binds the language alert's message, continue and cancel views by id from the given source, and
 * nulls them on reset.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/** <p>Injector for com.obvavan.mobile.fragments.AlertLanguageDialogFragment</p> **/
public class AlertLanguageDialogFragment$$ViewInjector<T extends AlertLanguageDialogFragment> implements ButterKnife.Injector<T> {
 
  /**
   * The message uses the same id that the generic alert dialog binds, so this layout must also
   * contain that id. A missing or mistyped view makes the finder throw with the field name.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mMessage = finder.castView(finder.findRequiredView(
      source, R.id.dfragalert_message, "field 'mMessage'"), R.id.dfragalert_message, "field 'mMessage'");
    target.mContinue = finder.castView(finder.findRequiredView(
      source, R.id.dfragalert_continue, "field 'mContinue'"), R.id.dfragalert_continue, "field 'mContinue'");
    target.mCancel = finder.castView(finder.findRequiredView(
      source, R.id.dfragalert_cancel, "field 'mCancel'"), R.id.dfragalert_cancel, "field 'mCancel'");
  }

  /**
   * Clears the three references so no views are held after teardown.
   */
  @Override public void reset(T target) {
    target.mMessage = null;
    target.mContinue = null;
    target.mCancel = null;
  }
}
