/*
 * Binds the five view fields of a MediaFragment to views found by their fragmedia ids in the given
 * source, and reset clears them again; inject must run before the fragment touches any of those
 * fields.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MediaFragment$$ViewInjector<T extends MediaFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.fragmedia_title, "field 'mTitle'"), R.id.fragmedia_title, "field 'mTitle'");
    target.mMedia = finder.castView((View) finder.findRequiredView(source, R.id.fragmedia_media, "field 'mMedia'"), R.id.fragmedia_media, "field 'mMedia'");
    target.mError = finder.castView((View) finder.findRequiredView(source, R.id.fragmedia_error, "field 'mError'"), R.id.fragmedia_error, "field 'mError'");
    // mContent is declared as a plain View, so it is assigned straight from findRequiredView
    // without the castView step that the other fields go through.
    target.mContent = (View) finder.findRequiredView(source, R.id.fragmedia_content, "field 'mContent'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.fragmedia_progress, "field 'mProgressBar'"), R.id.fragmedia_progress, "field 'mProgressBar'");
  }

  /**
   * Sets every field bound by inject back to null, so the fragment keeps no views after reset.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mMedia = null;
    target.mError = null;
    target.mContent = null;
    target.mProgressBar = null;
  }
}
