/*
 * Binds the carousel page's title, ViewPager and property name views to
 * DailyActivityDetailCarouselFragment by resource id. inject finds each required view and casts it
 * to its field's type, and reset nulls the same three fields.
 */
package com.obvavan.mobile.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class DailyActivityDetailCarouselFragment$$ViewInjector<T extends DailyActivityDetailCarouselFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetailcarousel_title, "field 'mPageTitle'");
    target.mPageTitle = finder.castView(view, R.id.fragdailyactivitydetailcarousel_title, "field 'mPageTitle'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetailcarousel_viewpager, "field 'mCarousel'");
    // castView returns the pager as a support ViewPager, matching the type of mCarousel.
    target.mCarousel = finder.castView(view, R.id.fragdailyactivitydetailcarousel_viewpager, "field 'mCarousel'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetailcarousel_property_title, "field 'mPropertyName'");
    target.mPropertyName = finder.castView(view, R.id.fragdailyactivitydetailcarousel_property_title, "field 'mPropertyName'");
  }

  /**
   * Clears the fields in the same set that inject fills, so the fragment holds no views once reset
   * runs.
   */
  @Override public void reset(T target) {
    target.mPageTitle = null;
    target.mCarousel = null;
    target.mPropertyName = null;
  }
}
