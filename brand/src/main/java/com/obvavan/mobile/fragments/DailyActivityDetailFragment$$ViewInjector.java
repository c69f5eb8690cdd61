/*
 * Binds the eight views of one daily activity detail page to DailyActivityDetailFragment:
 * location, title, date, time, image, price, subtitle and full description. inject finds each view
 * under the source, fails if any is missing and casts it to its field's type. reset nulls the same
 * fields. The fragment calls ButterKnife.inject itself in onCreateView, so this binder runs
 * against that freshly inflated view.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class DailyActivityDetailFragment$$ViewInjector<T extends DailyActivityDetailFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the same id to findRequiredView and castView, so the error message and
    // the cast refer to one view.
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetail_location, "field 'mActivityLocation'");
    target.mActivityLocation = finder.castView(view, R.id.fragdailyactivitydetail_location, "field 'mActivityLocation'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetail_activity_title, "field 'mActivityTitle'");
    target.mActivityTitle = finder.castView(view, R.id.fragdailyactivitydetail_activity_title, "field 'mActivityTitle'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetail_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.fragdailyactivitydetail_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetail_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.fragdailyactivitydetail_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetail_image, "field 'mImage'");
    // The image is cast to ImageView; every other field here is a TextView.
    target.mImage = finder.castView(view, R.id.fragdailyactivitydetail_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetail_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.fragdailyactivitydetail_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetail_subtitle, "field 'mSubTitle'");
    target.mSubTitle = finder.castView(view, R.id.fragdailyactivitydetail_subtitle, "field 'mSubTitle'");
    view = finder.findRequiredView(source, R.id.fragdailyactivitydetail_full_description, "field 'mFullDescription'");
    target.mFullDescription = finder.castView(view, R.id.fragdailyactivitydetail_full_description, "field 'mFullDescription'");
  }

  /**
   * Nulls every field inject set. If a field is added to the layout binding, it needs a line in
   * both methods.
   */
  @Override public void reset(T target) {
    target.mActivityLocation = null;
    target.mActivityTitle = null;
    target.mDate = null;
    target.mTime = null;
    target.mImage = null;
    target.mPrice = null;
    target.mSubTitle = null;
    target.mFullDescription = null;
  }
}
