/*
 * Binds the sign-in layout's views into the fields of a SignInFragment through ButterKnife. inject
 * looks each view up by id in the source and casts it to the field's type. reset nulls the same
 * fields so the fragment drops its view references.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class SignInFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.SignInFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragsignin_background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.fragsignin_background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.fragsignin_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.fragsignin_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.fragsignin_forgotpassword, "field 'mForgotPassword'");
    target.mForgotPassword = finder.castView(view, R.id.fragsignin_forgotpassword, "field 'mForgotPassword'");
    view = finder.findRequiredView(source, R.id.fragsignin_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.fragsignin_password, "field 'mPassword'");
    // The sign-in button is looked up as optional, so a layout without it leaves mSignIn null. The
    // four required lookups above fail with the field name instead.
    view = finder.findOptionalView(source, R.id.fragsignin_signin, null);
    target.mSignIn = finder.castView(view, R.id.fragsignin_signin, "field 'mSignIn'");
  }

  @Override public void reset(T target) {
    target.mBackground = null;
    target.mEmail = null;
    target.mForgotPassword = null;
    target.mPassword = null;
    target.mSignIn = null;
  }
}
