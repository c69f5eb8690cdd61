/*
 * Fills the progress bar and submit button fields of an ActiveProgressButton from views found by
 * id under the source, and sets both back to null in reset.
 */
package com.obvavan.mobile.widget;

import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.ActiveButtonPlus;

public class ActiveProgressButton$$ViewInjector<T extends ActiveProgressButton> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // Both lookups throw if the id is missing or the view has another type. The quoted field name
    // is used only in that error message.
    target.mProgressBar = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.buttonprogress_progress, "field 'mProgressBar'"), R.id.buttonprogress_progress, "field 'mProgressBar'");
    target.mSubmit = (ActiveButtonPlus) finder.castView(finder.findRequiredView(source, R.id.buttonprogress_submit, "field 'mSubmit'"), R.id.buttonprogress_submit, "field 'mSubmit'");
  }

  @Override public void reset(T target) {
    target.mProgressBar = null;
    target.mSubmit = null;
  }
}
