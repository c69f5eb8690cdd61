/*
 * Binds ImagePageFragment's single image field to its view id through findRequiredView, which
 * fails if the view is missing, and sets that field back to null in reset.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.obvavan.mobileapp.china.R;

public class ImagePageFragment$$ViewInjector<T extends ImagePageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragimagepage_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.fragimagepage_image, "field 'mImage'");
  }

  @Override public void reset(T target) {
    target.mImage = null;
  }
}
