/*
 * Binds the global menu's close button, menu view, about and terms buttons, and welcome and
 * user-name labels into GlobalMenuFragment, and nulls them in reset.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobile.widget.BaseGlobalMenuView;
import com.obvavan.mobileapp.china.R;

// Generated code from Butter Knife. Do not modify!
public class GlobalMenuFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.GlobalMenuFragment> implements Injector<T> {
  /**
   * Every lookup is required, so both the China and default menu layouts must define all six ids,
   * or Butter Knife throws with the quoted field description.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.mClose = (ImageButton) finder.castView(finder.findRequiredView(source, R.id.fragglobalmenu_close, "field 'mClose'"), R.id.fragglobalmenu_close, "field 'mClose'");
    // The view is cast to BaseGlobalMenuView, so the layout element at this id must be that type
    // or a subclass.
    target.mMenuView = (BaseGlobalMenuView) finder.castView(finder.findRequiredView(source, R.id.fragglobalmenu_container, "field 'mMenuView'"), R.id.fragglobalmenu_container, "field 'mMenuView'");
    target.mAboutText = (Button) finder.castView(finder.findRequiredView(source, R.id.fragglobalmenu_about_text, "field 'mAboutText'"), R.id.fragglobalmenu_about_text, "field 'mAboutText'");
    target.mTermsText = (Button) finder.castView(finder.findRequiredView(source, R.id.fragglobalmenu_terms_text, "field 'mTermsText'"), R.id.fragglobalmenu_terms_text, "field 'mTermsText'");
    target.mWelcomeText = (TextView) finder.castView(finder.findRequiredView(source, R.id.fragglobalmenu_welcome_label, "field 'mWelcomeText'"), R.id.fragglobalmenu_welcome_label, "field 'mWelcomeText'");
    target.mUserText = (TextView) finder.castView(finder.findRequiredView(source, R.id.fragglobalmenu_user_name_label, "field 'mUserText'"), R.id.fragglobalmenu_user_name_label, "field 'mUserText'");
  }

  /**
   * Nulls all six fields; the menu view and buttons must be injected again before loadFragment or
   * refreshMenu use them.
   */
  @Override public void reset(T target) {
    target.mClose = null;
    target.mMenuView = null;
    target.mAboutText = null;
    target.mTermsText = null;
    target.mWelcomeText = null;
    target.mUserText = null;
  }
}
