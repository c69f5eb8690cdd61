/*
 * Binds one daily activity list item's views to DailyActivityFragment: time, image, price, title,
 * subtitle, the item container and a divider. inject finds each required view by id and casts the
 * typed ones, and reset nulls all seven fields.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class DailyActivityFragment$$ViewInjector<T extends DailyActivityFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_daily_activity_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.item_daily_activity_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.item_daily_activity_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.item_daily_activity_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.item_daily_activity_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.item_daily_activity_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.item_daily_activity_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.item_daily_activity_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.item_daily_activity_subtitle, "field 'mSubTitle'");
    target.mSubTitle = finder.castView(view, R.id.item_daily_activity_subtitle, "field 'mSubTitle'");
    // The container is cast to RelativeLayout. The fragment then reads its layout params as
    // LinearLayout params, which come from its parent, not from the container itself.
    view = finder.findRequiredView(source, R.id.item_daily_activity_item_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.item_daily_activity_item_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.item_daily_activity_divider, "field 'mDivider'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mDivider = view;
  }

  /**
   * Nulls the same seven fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.mTime = null;
    target.mImage = null;
    target.mPrice = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mContainer = null;
    target.mDivider = null;
  }
}
