/*
 * Binds the progress bar and a plain Button as the submit view of an ActiveProgressButtonDark by
 * id, and clears both fields on reset.
 */
package com.obvavan.mobile.widget;

import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ActiveProgressButtonDark$$ViewInjector<T extends ActiveProgressButtonDark> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    target.mProgressBar = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.buttonprogress_progress, "field 'mProgressBar'"), R.id.buttonprogress_progress, "field 'mProgressBar'");
    // The cast target is Button to match the field type. castView throws if the view under this id
    // is some other class.
    target.mSubmit = (Button) finder.castView(finder.findRequiredView(source, R.id.buttonprogress_submit, "field 'mSubmit'"), R.id.buttonprogress_submit, "field 'mSubmit'");
  }

  @Override public void reset(T target) {
    target.mProgressBar = null;
    target.mSubmit = null;
  }
}
