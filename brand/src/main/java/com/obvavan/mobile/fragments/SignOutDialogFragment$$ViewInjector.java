/*
 * Binds the sign-out dialog's title, message, confirm and cancel views into a
 * SignOutDialogFragment. All four lookups are required, so a layout missing any of these ids makes
 * inject fail with the field name in the error.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class SignOutDialogFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.SignOutDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dfragsignout_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dfragsignout_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dfragsignout_message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.dfragsignout_message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.dfragsignout_confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.dfragsignout_confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.dfragsignout_cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.dfragsignout_cancel, "field 'mCancel'");
  }

  /**
   * Nulls the same four fields so the dialog keeps no references to its views after reset.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mMessage = null;
    target.mConfirm = null;
    target.mCancel = null;
  }
}
