/*
 * ButterKnife binding for NewAccommodationsFragment. It looks up the title, error text, progress
 * bar, tab layout, view pager and reservation button from the fragment's layout by id, and stores
 * each in its field.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

public class NewAccommodationsFragment$$ViewInjector<T extends NewAccommodationsFragment> implements ButterKnife.Injector<T> {
  /**
   * Nulls exactly the six fields that inject sets.
   */
  public void reset(T target) {
    target.mTitle = null;
    target.mError = null;
    target.mProgressBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mCheckAvailability = null;
  }

  /**
   * Each lookup uses findRequiredView, so an id missing from the layout throws with a message
   * naming the field. castView also fails with that message if the view's type does not match the
   * field.
   */
  public void inject(Finder finder, T target, Object source) {
    target.mTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.fragaccommodations_title, "field 'mTitle'"), R.id.fragaccommodations_title, "field 'mTitle'");
    target.mError = (TextView) finder.castView(finder.findRequiredView(source, R.id.fragaccommodations_error, "field 'mError'"), R.id.fragaccommodations_error, "field 'mError'");
    target.mProgressBar = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.fragaccommodations_progress, "field 'mProgressBar'"), R.id.fragaccommodations_progress, "field 'mProgressBar'");
    target.mTabLayout = (TabLayout) finder.castView(finder.findRequiredView(source, R.id.fragaccommodations_sliding_tabs, "field 'mTabLayout'"), R.id.fragaccommodations_sliding_tabs, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.fragaccommodations_viewpager, "field 'mViewPager'"), R.id.fragaccommodations_viewpager, "field 'mViewPager'");
    target.mCheckAvailability = (PrimaryCtaProgressButton) finder.castView(finder.findRequiredView(source, R.id.fragaccommodations_makereservation, "field 'mCheckAvailability'"), R.id.fragaccommodations_makereservation, "field 'mCheckAvailability'");
  }
}
