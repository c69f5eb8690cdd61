/*
 * Binds the sign-up screen's title, reservation question and two answer buttons into a
 * SignUpFragment by id. Each lookup is required, so inject fails with the field name if the layout
 * lacks one.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class SignUpFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.SignUpFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragsignup_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragsignup_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragsignup_upcoming_reservation, "field 'mUpcomingReservation'");
    target.mUpcomingReservation = finder.castView(view, R.id.fragsignup_upcoming_reservation, "field 'mUpcomingReservation'");
    view = finder.findRequiredView(source, R.id.fragsignup_find_reservation, "field 'mFindReservation'");
    target.mFindReservation = finder.castView(view, R.id.fragsignup_find_reservation, "field 'mFindReservation'");
    view = finder.findRequiredView(source, R.id.fragsignup_create_profile, "field 'mCreateProfile'");
    target.mCreateProfile = finder.castView(view, R.id.fragsignup_create_profile, "field 'mCreateProfile'");
  }

  /**
   * Clearing the fields means the fragment holds no references to these views afterwards.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mUpcomingReservation = null;
    target.mFindReservation = null;
    target.mCreateProfile = null;
  }
}
