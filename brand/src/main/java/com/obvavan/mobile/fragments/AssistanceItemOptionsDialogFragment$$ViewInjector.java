/*
 * Binds the title, confirm and cancel buttons and the options container of
 * AssistanceItemOptionsDialogFragment to its layout by resource id. inject requires every view to
 * be present and casts it to the field's type; reset nulls the same four fields so the dialog
 * keeps no view references after its view goes away.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class AssistanceItemOptionsDialogFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.AssistanceItemOptionsDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dfragtransportationitemoptions_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dfragtransportationitemoptions_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dfragtransportationitemoptions_confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.dfragtransportationitemoptions_confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.dfragtransportationitemoptions_cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.dfragtransportationitemoptions_cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.dfragtransportationitemoptions_options, "field 'mOptions'");
    target.mOptions = finder.castView(view, R.id.dfragtransportationitemoptions_options, "field 'mOptions'");
  }

  /**
   * Clears exactly the four fields inject assigns.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mConfirm = null;
    target.mCancel = null;
    target.mOptions = null;
  }
}
