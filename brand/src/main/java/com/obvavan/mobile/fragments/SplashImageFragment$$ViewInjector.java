/*
 * Binds the single image view of the image page layout into a SplashImageFragment; the lookup is
 * required, and reset clears the reference.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class SplashImageFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.SplashImageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragimagepage_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.fragimagepage_image, "field 'mImage'");
  }

  @Override public void reset(T target) {
    target.mImage = null;
  }
}
