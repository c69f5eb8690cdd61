/*
 * Connects the registration card fragment's widget fields to the views in its inflated layout, and
 * later clears them. inject finds each view by resource id through the ButterKnife Finder and
 * casts it to the field's declared type. reset sets the same ten fields back to null so the
 * fragment no longer keeps references to those views.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class RegistrationCardFragment$$ViewInjector<T extends RegistrationCardFragment> implements Injector<T> {
  /**
   * Each pair of calls works the same way: findRequiredView fails if the id is absent from source,
   * and castView converts the view to the target field's type. The quoted field name is passed
   * along so an error names the field that failed. The single local view variable is reused for
   * every lookup, and no lookup depends on another.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragregistrationcard_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragregistrationcard_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_registration_text, "field 'mRegistrationText'");
    target.mRegistrationText = finder.castView(view, R.id.fragregistrationcard_registration_text, "field 'mRegistrationText'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_welcome, "field 'mWelcomeText'");
    target.mWelcomeText = finder.castView(view, R.id.fragregistrationcard_welcome, "field 'mWelcomeText'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_guest_name, "field 'mGuestNameText'");
    target.mGuestNameText = finder.castView(view, R.id.fragregistrationcard_guest_name, "field 'mGuestNameText'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_signup_container, "field 'mSignUpContainer'");
    target.mSignUpContainer = finder.castView(view, R.id.fragregistrationcard_signup_container, "field 'mSignUpContainer'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_optout_toggle, "field 'mOptOutToggle'");
    target.mOptOutToggle = finder.castView(view, R.id.fragregistrationcard_optout_toggle, "field 'mOptOutToggle'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_optout_text, "field 'mOptOutText'");
    target.mOptOutText = finder.castView(view, R.id.fragregistrationcard_optout_text, "field 'mOptOutText'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_continue, "field 'mContinue'");
    target.mContinue = finder.castView(view, R.id.fragregistrationcard_continue, "field 'mContinue'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_error_text, "field 'mError'");
    target.mError = finder.castView(view, R.id.fragregistrationcard_error_text, "field 'mError'");
    view = finder.findRequiredView(source, R.id.fragregistrationcard_optout_text_title, "field 'mOptOutTextTitle'");
    target.mOptOutTextTitle = finder.castView(view, R.id.fragregistrationcard_optout_text_title, "field 'mOptOutTextTitle'");
  }

  /**
   * Nulls exactly the fields that inject assigns. A widget field added to the fragment must be
   * handled both here and in inject, or the fragment keeps a reference to a view from a layout
   * that no longer exists.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mRegistrationText = null;
    target.mWelcomeText = null;
    target.mGuestNameText = null;
    target.mSignUpContainer = null;
    target.mOptOutToggle = null;
    target.mOptOutText = null;
    target.mContinue = null;
    target.mError = null;
    target.mOptOutTextTitle = null;
  }
}
