/*
 * Binds four views of the launch screen to fields of a LaunchActivity and later releases them.
 * inject must run after the layout is set, because each view is looked up by id in the source.
 * reset nulls the same four fields so the activity stops holding the views.
 */
package com.obvavan.mobile.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobile.widget.LaunchErrorView;
import com.obvavan.mobileapp.china.R;

public class LaunchActivity$$ViewInjector<T extends LaunchActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing view using the quoted field name, and castView then
    // converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.launch_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.launch_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'mErrorView'");
    target.mErrorView = finder.castView(view, R.id.view_error, "field 'mErrorView'");
  }

  @Override public void reset(T target) {
    target.mLogo = null;
    target.mProgress = null;
    target.mVersion = null;
    target.mErrorView = null;
  }
}
