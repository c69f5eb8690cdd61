/*
 * Binds the start screen's views for both layout variants, treating the two sign-in/sign-up sets
 * as optional and the remaining three views as required. reset clears every field afterwards.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

// Generated code from Butter Knife. Do not modify!
public class GetStartedFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.GetStartedFragment> implements Injector<T> {
  /**
   * Background, title and explore use findRequiredView, so both layouts must define them or Butter
   * Knife throws with the field description.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.mBackground = (ImageView) finder.castView(finder.findRequiredView(source, R.id.fraggetstarted_background, "field 'mBackground'"), R.id.fraggetstarted_background, "field 'mBackground'");
    target.mTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.fraggetstarted_title, "field 'mTitle'"), R.id.fraggetstarted_title, "field 'mTitle'");
    // These six lookups use findOptionalView, which returns null for an absent id. Only one of the
    // two sign-in/sign-up sets exists in the chosen layout, so the other set's fields stay null,
    // and castView passes that null through.
    target.mSignIn = (Button) finder.castView(finder.findOptionalView(source, R.id.fraggetstarted_signin, null), R.id.fraggetstarted_signin, "field 'mSignIn'");
    target.mSignUp = (Button) finder.castView(finder.findOptionalView(source, R.id.fraggetstarted_signup, null), R.id.fraggetstarted_signup, "field 'mSignUp'");
    target.mChinaSignInContainer = (LinearLayout) finder.castView(finder.findOptionalView(source, R.id.chinafraggetstarted_signin_container, null), R.id.chinafraggetstarted_signin_container, "field 'mChinaSignInContainer'");
    target.mChinaSignUpContainer = (LinearLayout) finder.castView(finder.findOptionalView(source, R.id.chinafraggetstarted_signup_container, null), R.id.chinafraggetstarted_signup_container, "field 'mChinaSignUpContainer'");
    target.mChinaSignInText = (TextView) finder.castView(finder.findOptionalView(source, R.id.chinafraggetstarted_signin_text, null), R.id.chinafraggetstarted_signin_text, "field 'mChinaSignInText'");
    target.mChinaSignUpText = (TextView) finder.castView(finder.findOptionalView(source, R.id.chinafraggetstarted_signup_text, null), R.id.chinafraggetstarted_signup_text, "field 'mChinaSignUpText'");
    target.mExplore = (Button) finder.castView(finder.findRequiredView(source, R.id.fraggetstarted_explore, "field 'mExplore'"), R.id.fraggetstarted_explore, "field 'mExplore'");
  }

  /**
   * Nulls all nine fields, including optional ones that may already be null.
   */
  @Override public void reset(T target) {
    target.mBackground = null;
    target.mTitle = null;
    target.mSignIn = null;
    target.mSignUp = null;
    target.mChinaSignInContainer = null;
    target.mChinaSignUpContainer = null;
    target.mChinaSignInText = null;
    target.mChinaSignUpText = null;
    target.mExplore = null;
  }
}
