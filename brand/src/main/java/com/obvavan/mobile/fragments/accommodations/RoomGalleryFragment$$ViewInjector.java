/*
 * Binds RoomGalleryFragment's pager through ButterKnife: inject finds the required
 * fragroomgallery_viewpager view and assigns it to mViewPager, failing with the quoted description
 * if it is missing, and reset clears it.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class RoomGalleryFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.accommodations.RoomGalleryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragroomgallery_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.fragroomgallery_viewpager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
