/*
 * Binds four views of ChangePaymentDialogFragment by id onto its fields through the ButterKnife
 * finder, casting each to the field's declared type, and reset nulls the same four fields. No
 * click handler is bound here; the fragment sets the cancel button's listener itself.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class ChangePaymentDialogFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.ChangePaymentDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without one of these ids makes the finder raise an
    // error naming the field.
    view = finder.findRequiredView(source, R.id.dfragchangepayment_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dfragchangepayment_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dfragchangepayment_contact, "field 'mContact'");
    target.mContact = finder.castView(view, R.id.dfragchangepayment_contact, "field 'mContact'");
    view = finder.findRequiredView(source, R.id.dfragchangepayment_cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.dfragchangepayment_cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.dfragchangepayment_card_list, "field 'mCardList'");
    target.mCardList = finder.castView(view, R.id.dfragchangepayment_card_list, "field 'mCardList'");
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mContact = null;
    target.mCancel = null;
    target.mCardList = null;
  }
}
