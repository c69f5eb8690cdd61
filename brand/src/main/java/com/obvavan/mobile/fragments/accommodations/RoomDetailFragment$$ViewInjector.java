/*
 * Binds RoomDetailFragment's view fields through ButterKnife. inject looks up each of the ten
 * views by id in the given source, casts it to its field's type and assigns it. reset clears the
 * same fields. inject has to run on the inflated layout before the fragment touches any of these
 * fields, and reset afterwards, so the fragment no longer holds views that have been torn down.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class RoomDetailFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.accommodations.RoomDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * source, so every id below must exist in the inflated layout. castView likewise reports a view
   * whose type does not match its field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragroomdetail_image_viewpager, "field 'mImageViewPager'");
    target.mImageViewPager = finder.castView(view, R.id.fragroomdetail_image_viewpager, "field 'mImageViewPager'");
    view = finder.findRequiredView(source, R.id.fragroomdetail_sliding_tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.fragroomdetail_sliding_tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.fragroomdetail_content_viewpager, "field 'mContentViewPager'");
    target.mContentViewPager = finder.castView(view, R.id.fragroomdetail_content_viewpager, "field 'mContentViewPager'");
    // RoomBaseFragment.setup looks up this same fragroomdetail_header id in the activity, so this
    // field and the list pages' scroll listeners act on one header.
    view = finder.findRequiredView(source, R.id.fragroomdetail_header, "field 'mCoordinatedHeader'");
    target.mCoordinatedHeader = finder.castView(view, R.id.fragroomdetail_header, "field 'mCoordinatedHeader'");
    view = finder.findRequiredView(source, R.id.fragroomdetail_image_indicators, "field 'mImageIndicators'");
    target.mImageIndicators = finder.castView(view, R.id.fragroomdetail_image_indicators, "field 'mImageIndicators'");
    view = finder.findRequiredView(source, R.id.fragroomdetail_image_expand, "field 'mImageExpand'");
    target.mImageExpand = finder.castView(view, R.id.fragroomdetail_image_expand, "field 'mImageExpand'");
    view = finder.findRequiredView(source, R.id.fragroomdetail_room_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.fragroomdetail_room_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.fragroomdetail_top_header, "field 'mMovableHeader'");
    target.mMovableHeader = finder.castView(view, R.id.fragroomdetail_top_header, "field 'mMovableHeader'");
    view = finder.findRequiredView(source, R.id.fragroomdetail_submit_title, "field 'mSubmitTitle'");
    target.mSubmitTitle = finder.castView(view, R.id.fragroomdetail_submit_title, "field 'mSubmitTitle'");
    view = finder.findRequiredView(source, R.id.fragroomdetail_submit, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.fragroomdetail_submit, "field 'mSubmitButton'");
  }

  /**
   * Sets all ten fields back to null; they stay null until the next inject.
   */
  @Override public void reset(T target) {
    target.mImageViewPager = null;
    target.mTabLayout = null;
    target.mContentViewPager = null;
    target.mCoordinatedHeader = null;
    target.mImageIndicators = null;
    target.mImageExpand = null;
    target.mTitleText = null;
    target.mMovableHeader = null;
    target.mSubmitTitle = null;
    target.mSubmitButton = null;
  }
}
