/*
 * Binds the about fragment's title, about text, feedback button and progress bar to views found by
 * id in the given source, and clears those fields again on reset.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/** <p>Injector for com.obvavan.mobile.fragments.AboutFragment</p> **/
public class AboutFragment$$ViewInjector<T extends AboutFragment> implements ButterKnife.Injector<T> {
 
  /**
   * Each lookup is required. The finder throws if an id is absent from the source or its view
   * cannot be cast to the field's type, and the quoted field name appears in that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(
      source, R.id.fragabout_title, "field 'mTitle'"), R.id.fragabout_title, "field 'mTitle'");
    target.mAbout = finder.castView(finder.findRequiredView(
      source, R.id.fragabout_about, "field 'mAbout'"), R.id.fragabout_about, "field 'mAbout'");
    target.mFeedback = finder.castView(finder.findRequiredView(
      source, R.id.fragabout_feedback, "field 'mFeedback'"), R.id.fragabout_feedback, "field 'mFeedback'");
    target.mProgressBar = finder.castView(finder.findRequiredView(
      source, R.id.fragterms_about_progress, "field 'mProgressBar'"), R.id.fragterms_about_progress, "field 'mProgressBar'");
  }

  /**
   * Dropping the references lets the fragment release its views. Any use of these fields after
   * reset and before the next inject would hit null.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mAbout = null;
    target.mFeedback = null;
    target.mProgressBar = null;
  }
}
