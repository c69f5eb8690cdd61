/*
 * Binds the views of a MainFragment's layout to the fragment's package-private view fields, and
 * clears them again. inject looks up each view by resource id in the given source through
 * ButterKnife's Finder, checks its widget type and assigns it. reset sets the same thirteen fields
 * back to null. inject has to run before the fragment uses any of these fields, and after reset
 * they stay null until inject runs again.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.IceScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type parameter lets one binder serve MainFragment and its subclasses, because only fields
 * declared on MainFragment are written.
 */
public class MainFragment$$ViewInjector<T extends MainFragment>
  implements ButterKnife.Injector<T>
{
  /**
   * Every lookup is required, so a layout that lacks any of these ids makes the Finder fail
   * instead of leaving a field null. The quoted string names the field in that failure.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView finds the view and castView checks that it is an ImageView, reporting the
    // field name if the view is of another type.
    target.mLogo = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_logo, "field 'mLogo'"), R.id.fragmain_logo, "field 'mLogo'"));
    target.mBackground = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_background, "field 'mBackground'"), R.id.fragmain_background, "field 'mBackground'"));
    target.mBackgroundBlur = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_background_blur, "field 'mBackgroundBlur'"), R.id.fragmain_background_blur, "field 'mBackgroundBlur'"));
    target.mWelcome = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_welcome, "field 'mWelcome'"), R.id.fragmain_welcome, "field 'mWelcome'"));
    target.mUsername = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_username, "field 'mUsername'"), R.id.fragmain_username, "field 'mUsername'"));
    target.mCards = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_cards, "field 'mCards'"), R.id.fragmain_cards, "field 'mCards'"));
    target.mContent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_content, "field 'mContent'"), R.id.fragmain_content, "field 'mContent'"));
    target.mScroll = ((IceScrollView)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_scroll, "field 'mScroll'"), R.id.fragmain_scroll, "field 'mScroll'"));
    target.mScrollHeader = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_scrollheader, "field 'mScrollHeader'"), R.id.fragmain_scrollheader, "field 'mScrollHeader'"));
    target.mScrollFooter = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_scrollfooter, "field 'mScrollFooter'"), R.id.fragmain_scrollfooter, "field 'mScrollFooter'"));
    target.mRefresh = ((PtrClassicFrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_refresh, "field 'mRefresh'"), R.id.fragmain_refresh, "field 'mRefresh'"));
    target.mFooterCardContainer = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragmain_footerCardContainer, "field 'mFooterCardContainer'"), R.id.fragmain_footerCardContainer, "field 'mFooterCardContainer'"));
    // mDivider is declared as a plain View, so no cast check is needed and the found view is
    // assigned directly.
    target.mDivider = ((View)finder.findRequiredView(source, R.id.fragmain_divider, "field 'mDivider'"));
  }

  /**
   * Drops every view reference so the fragment no longer holds views of a discarded layout. Any
   * later read of these fields sees null.
   */
  public void reset(T target)
  {
    target.mLogo = null;
    target.mBackground = null;
    target.mBackgroundBlur = null;
    target.mWelcome = null;
    target.mUsername = null;
    target.mCards = null;
    target.mContent = null;
    target.mScroll = null;
    target.mScrollHeader = null;
    target.mScrollFooter = null;
    target.mRefresh = null;
    target.mFooterCardContainer = null;
    target.mDivider = null;
  }
}
