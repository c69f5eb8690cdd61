package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/**
 * Binds the text, icon and click container of a China menu row. Every id is required, so the row
 * layout must hold all three, with a TextView and an ImageView under the first two.
 */
public class ChinaMenuViewAdapter$ContentHolder$$ViewInjector<T extends ChinaMenuViewAdapter.ContentHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.menu_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.button_image, "field 'mImageButton'");
    target.mImageButton = finder.castView(view, R.id.button_image, "field 'mImageButton'");
    view = finder.findRequiredView(source, R.id.menu_button_container, "field 'mContentView'");
    target.mContentView = view;
  }

  @Override public void reset(T target) {
    target.mButton = null;
    target.mImageButton = null;
    target.mContentView = null;
  }
}
