/*
 * Attaches RegionalPropertyAdapter.Holder's name view to the region row. inject finds the required
 * view by id and casts it, reporting the quoted field name if the view is missing, and reset
 * returns the field to null.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class RegionalPropertyAdapter$Holder$$ViewInjector<T extends RegionalPropertyAdapter.Holder>
    implements Injector<T> {

  @Override public void inject(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemregion_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.itemregion_name, "field 'mName'");
  }

  public void reset(T target) {
    target.mName = null;
  }

}
