/*
 * Binds the seven view fields of AllPropertiesFragment to the views in its layout by resource id,
 * and clears them again. inject looks up each id with findRequiredView, which fails with the
 * quoted field description if the view is absent, then casts it to the field's declared type.
 * reset nulls the same seven fields so the fragment keeps no view references once its view is torn
 * down.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class AllPropertiesFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.AllPropertiesFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field is assigned in turn through the single local view; every lookup searches the same
   * source, which is the fragment's inflated view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragallproperties_clear, "field 'mClear'");
    target.mClear = finder.castView(view, R.id.fragallproperties_clear, "field 'mClear'");
    view = finder.findRequiredView(source, R.id.fragallproperties_properties, "field 'mProperties'");
    target.mProperties = finder.castView(view, R.id.fragallproperties_properties, "field 'mProperties'");
    view = finder.findRequiredView(source, R.id.fragallproperties_search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.castView(view, R.id.fragallproperties_search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.fragallproperties_error, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.fragallproperties_error, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.fragallproperties_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragallproperties_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragallproperties_no_results, "field 'mNoResults'");
    target.mNoResults = finder.castView(view, R.id.fragallproperties_no_results, "field 'mNoResults'");
    view = finder.findRequiredView(source, R.id.fragallproperties_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.fragallproperties_progress, "field 'mProgress'");
  }

  /**
   * Must null exactly the fields set in inject; a field added to one method needs adding to the
   * other.
   */
  @Override public void reset(T target) {
    target.mClear = null;
    target.mProperties = null;
    target.mSearchInput = null;
    target.mErrorText = null;
    target.mTitle = null;
    target.mNoResults = null;
    target.mProgress = null;
  }
}
