/*
 * Binds PropertySearchAdapter.Holder's two text views from an inflated row. inject looks each id
 * up as a required view and casts it to the field's type, and reset clears both fields. The quoted
 * field names label the failure when a view is missing.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class PropertySearchAdapter$Holder$$ViewInjector<T extends PropertySearchAdapter.Holder>
    implements Injector<T> {

  @Override public void inject(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itempropertysearch_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.itempropertysearch_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.itempropertysearch_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.itempropertysearch_location, "field 'mLocation'"
        );
  }

  public void reset(T target) {
    target.mName = null;
    target.mLocation = null;
  }

}
