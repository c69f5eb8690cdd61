/*
 * Binds MediaDisplayActivity's view pager field by id when ButterKnife injects the activity, and
 * nulls it on reset.
 */
package com.obvavan.mobile.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MediaDisplayActivity$$ViewInjector<T extends com.obvavan.mobile.activities.MediaDisplayActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mediadisplay_pager, "field 'mViewPager'");
    // findRequiredView fails with the quoted field name if the pager id is missing.
    target.mViewPager = finder.castView(view, R.id.mediadisplay_pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
