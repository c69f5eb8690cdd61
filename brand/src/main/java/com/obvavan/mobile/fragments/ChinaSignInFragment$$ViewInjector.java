/*
 * Binds the China sign-in fragment's extra views on top of what the parent sign-in injector binds,
 * and clears them again on reset. Each view is looked up by id in the source and then cast to the
 * type of its target field.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.obvavan.mobileapp.china.R;

public class ChinaSignInFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.ChinaSignInFragment> extends com.obvavan.mobile.fragments.SignInFragment$$ViewInjector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // The parent's bindings run first. Each lookup below fails with an error naming the quoted
    // field if its id is not in the source.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.fragsignin_signin_china, "field 'mChinaSignIn'");
    target.mChinaSignIn = finder.castView(view, R.id.fragsignin_signin_china, "field 'mChinaSignIn'");
    view = finder.findRequiredView(source, R.id.fragsignin_phone_china, "field 'mPhoneView'");
    target.mPhoneView = finder.castView(view, R.id.fragsignin_phone_china, "field 'mPhoneView'");
    view = finder.findRequiredView(source, R.id.fragsignin_segmented_email, "field 'mSignInByEmail'");
    target.mSignInByEmail = finder.castView(view, R.id.fragsignin_segmented_email, "field 'mSignInByEmail'");
    view = finder.findRequiredView(source, R.id.fragsignin_segmented_phone, "field 'mSignInByPhone'");
    target.mSignInByPhone = finder.castView(view, R.id.fragsignin_segmented_phone, "field 'mSignInByPhone'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mChinaSignIn = null;
    target.mPhoneView = null;
    target.mSignInByEmail = null;
    target.mSignInByPhone = null;
  }
}
