/*
 * Binds MainActivity's drawer layout and menu container to its fields when ButterKnife injects the
 * activity, and nulls both fields on reset.
 */
package com.obvavan.mobile.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MainActivity$$ViewInjector<T extends com.obvavan.mobile.activities.MainActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.main_menufragment, "field 'mMenuFragment'");
    // The menu container stays a plain View, with no cast, because MainActivity only sets its
    // width.
    target.mMenuFragment = view;
  }

  @Override public void reset(T target) {
    target.mDrawerLayout = null;
    target.mMenuFragment = null;
  }
}
