/*
 * Binds the edit-profile dialog's twelve view fields to views found in a layout source, and clears
 * those fields again. inject looks up each id with findRequiredView, which in ButterKnife throws
 * an exception naming the field when the id is missing. castView then converts the view to the
 * type declared on the fragment field. reset nulls the same twelve fields so the fragment no
 * longer holds those views.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class EditProfileDialogFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.EditProfileDialogFragment> implements Injector<T> {
  /**
   * The description string, such as "field 'mEmail'", appears only in the error raised when a
   * lookup or cast fails. The single view local is reused for every lookup, so each lookup is
   * immediately followed by its cast and assignment.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dfrageditprofile_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dfrageditprofile_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.dfrageditprofile_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.dfrageditprofile_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_street, "field 'mStreet'");
    target.mStreet = finder.castView(view, R.id.dfrageditprofile_street, "field 'mStreet'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_city, "field 'mCity'");
    target.mCity = finder.castView(view, R.id.dfrageditprofile_city, "field 'mCity'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_state, "field 'mState'");
    target.mState = finder.castView(view, R.id.dfrageditprofile_state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_zip, "field 'mZip'");
    target.mZip = finder.castView(view, R.id.dfrageditprofile_zip, "field 'mZip'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_country, "field 'mCountry'");
    target.mCountry = finder.castView(view, R.id.dfrageditprofile_country, "field 'mCountry'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_address_container, "field 'mAddressContainer'");
    target.mAddressContainer = finder.castView(view, R.id.dfrageditprofile_address_container, "field 'mAddressContainer'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.dfrageditprofile_confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.dfrageditprofile_cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.dfrageditprofile_error, "field 'mError'");
    target.mError = finder.castView(view, R.id.dfrageditprofile_error, "field 'mError'");
  }

  /**
   * Must clear exactly the fields that inject sets; a field added to inject but not here would
   * keep its view referenced by the fragment after reset.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mEmail = null;
    target.mPhone = null;
    target.mStreet = null;
    target.mCity = null;
    target.mState = null;
    target.mZip = null;
    target.mCountry = null;
    target.mAddressContainer = null;
    target.mConfirm = null;
    target.mCancel = null;
    target.mError = null;
  }
}
