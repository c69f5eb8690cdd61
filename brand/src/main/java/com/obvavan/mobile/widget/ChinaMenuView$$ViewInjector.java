/*
 * Binds the RecyclerView with id fragglobalmenuchina_menu_view into the target's mChinaMenuView
 * field through findRequiredView, which raises an error when that view is missing; reset sets the
 * field back to null.
 */
package com.obvavan.mobile.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ChinaMenuView$$ViewInjector<T extends ChinaMenuView> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.mChinaMenuView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.fragglobalmenuchina_menu_view, "field 'mChinaMenuView'"), R.id.fragglobalmenuchina_menu_view, "field 'mChinaMenuView'");
  }

  @Override public void reset(T target) {
    target.mChinaMenuView = null;
  }
}
