/*
 * Binds the four view fields of an OffersFragment to views found by their fragoffers ids in the
 * given source, casting each one to its field type, and reset sets each field back to null.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class OffersFragment$$ViewInjector<T extends OffersFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.fragoffers_title, "field 'mTitle'"), R.id.fragoffers_title, "field 'mTitle'");
    target.mOffers = finder.castView((View) finder.findRequiredView(source, R.id.fragoffers_offers, "field 'mOffers'"), R.id.fragoffers_offers, "field 'mOffers'");
    target.mError = finder.castView((View) finder.findRequiredView(source, R.id.fragoffers_error, "field 'mError'"), R.id.fragoffers_error, "field 'mError'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.fragoffers_progress, "field 'mProgressBar'"), R.id.fragoffers_progress, "field 'mProgressBar'");
  }

  /**
   * Clearing the fields leaves the fragment holding no views once its layout is released.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mOffers = null;
    target.mError = null;
    target.mProgressBar = null;
  }
}
