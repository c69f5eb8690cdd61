/*
 * Binds and clears the single name TextView of a SpinnerAdapter.DropDownHolder, looked up by the
 * dropdown item id; inject fails with an error naming the field if that id is missing.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class SpinnerAdapter$DropDownHolder$$ViewInjector<T extends SpinnerAdapter.DropDownHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemdropdown_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.itemdropdown_name, "field 'mName'");
  }

  @Override public void reset(T target) {
    target.mName = null;
  }
}
