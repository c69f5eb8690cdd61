/*
 * Sets the progress bar and ActiveButtonPlus submit fields of an ActiveProgressMenuButton from
 * views found by id under the source, and clears both on reset.
 */
package com.obvavan.mobile.widget;

import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.ActiveButtonPlus;

public class ActiveProgressMenuButton$$ViewInjector<T extends ActiveProgressMenuButton> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    target.mProgressBar = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.buttonprogress_progress, "field 'mProgressBar'"), R.id.buttonprogress_progress, "field 'mProgressBar'");
    // findRequiredView throws if the id is absent, and castView throws if the view has another
    // type. The quoted field name is part of the error text.
    target.mSubmit = (ActiveButtonPlus) finder.castView(finder.findRequiredView(source, R.id.buttonprogress_submit, "field 'mSubmit'"), R.id.buttonprogress_submit, "field 'mSubmit'");
  }

  @Override public void reset(T target) {
    target.mProgressBar = null;
    target.mSubmit = null;
  }
}
