/*
 * Binds the name TextView of a SpinnerAdapter.Holder from the spinner item id and fails with an
 * error naming the field if it is absent; reset clears the reference again.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class SpinnerAdapter$Holder$$ViewInjector<T extends SpinnerAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemspinner_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.itemspinner_name, "field 'mName'");
  }

  @Override public void reset(T target) {
    target.mName = null;
  }
}
