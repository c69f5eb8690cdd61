/*
 * ButterKnife binding for ZoomableImageFragment. inject finds and casts the required zoomable
 * image view into mImage, and reset sets that field back to null.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obvavan.mobileapp.china.R;

public class ZoomableImageFragment$$ViewInjector<T extends ZoomableImageFragment> implements ButterKnife.Injector<T> {
  public void reset(T target) {
    target.mImage = null;
  }

  public void inject(Finder finder, T target, Object source) {
    target.mImage = (SubsamplingScaleImageView) finder.castView(finder.findRequiredView(source, R.id.fragment_zoomable_image, "field 'mImage'"), R.id.fragment_zoomable_image, "field 'mImage'");
  }
}
