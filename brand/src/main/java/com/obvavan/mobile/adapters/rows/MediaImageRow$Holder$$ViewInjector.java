/*
 * Binds the itemmedia_image view from a row's layout into a MediaImageRow holder's mImage field
 * and clears that field on reset. ButterKnife's findRequiredView fails when the id is absent.
 */
package com.obvavan.mobile.adapters.rows;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MediaImageRow$Holder$$ViewInjector<T extends MediaImageRow.Holder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemmedia_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.itemmedia_image, "field 'mImage'");
  }

  @Override public void reset(T target) {
    target.mImage = null;
  }
}
