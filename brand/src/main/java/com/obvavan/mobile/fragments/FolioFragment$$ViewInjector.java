/*
 * Binds the folio screen's six views from a view source into FolioFragment's fields and can null
 * them again. inject must run before FolioFragment touches the fields, and reset drops every
 * reference.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

// Generated code from Butter Knife. Do not modify!
public class FolioFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.FolioFragment> implements Injector<T> {
  /**
   * Each lookup uses findRequiredView, which in Butter Knife throws with the quoted field
   * description when the id is missing, so the layout must contain all six ids. castView then
   * casts the found view to the field's type, failing with the same description on a mismatch.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.mTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.fragfolio_title, "field 'mTitle'"), R.id.fragfolio_title, "field 'mTitle'");
    target.mGuestName = (TextView) finder.castView(finder.findRequiredView(source, R.id.fragfolio_guest_name, "field 'mGuestName'"), R.id.fragfolio_guest_name, "field 'mGuestName'");
    target.mTotalHeader = (TextView) finder.castView(finder.findRequiredView(source, R.id.fragfolio_total_header, "field 'mTotalHeader'"), R.id.fragfolio_total_header, "field 'mTotalHeader'");
    target.mTotal = (TextView) finder.castView(finder.findRequiredView(source, R.id.fragfolio_total, "field 'mTotal'"), R.id.fragfolio_total, "field 'mTotal'");
    target.mConfirm = (Button) finder.castView(finder.findRequiredView(source, R.id.fragfolio_confirm, "field 'mConfirm'"), R.id.fragfolio_confirm, "field 'mConfirm'");
    target.mFolioItemContainer = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.fragfolio_folio_item_container, "field 'mFolioItemContainer'"), R.id.fragfolio_folio_item_container, "field 'mFolioItemContainer'");
  }

  /**
   * Nulls each field that inject set, so the fragment keeps no reference to the old view
   * hierarchy; the fields must be injected again before the fragment uses them.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mGuestName = null;
    target.mTotalHeader = null;
    target.mTotal = null;
    target.mConfirm = null;
    target.mFolioItemContainer = null;
  }
}
