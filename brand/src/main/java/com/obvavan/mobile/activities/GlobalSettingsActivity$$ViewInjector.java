/*
 * ButterKnife injector that binds the pager and version label of GlobalSettingsActivity by
 * resource id, and clears those fields on reset.
 */
package com.obvavan.mobile.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class GlobalSettingsActivity$$ViewInjector<T extends com.obvavan.mobile.activities.GlobalSettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the layout lacks this id, so a missing view fails during
    // injection.
    view = finder.findRequiredView(source, R.id.globalsettings_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.globalsettings_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.globalsettings_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.globalsettings_version, "field 'mVersion'");
  }

  /**
   * Nulling both fields releases the views held by the activity.
   */
  @Override public void reset(T target) {
    target.mPager = null;
    target.mVersion = null;
  }
}
