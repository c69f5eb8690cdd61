/*
 * Binds BrowserFragment's views once its layout exists. inject looks up each required view by id
 * through the ButterKnife finder, casts it to the field's type and stores it on the target. It
 * also wires the close button to closePage through a debouncing click listener. reset clears the
 * same five fields, so the fragment keeps no view references after its view is gone.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvavan.mobileapp.china.R;

public class BrowserFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.BrowserFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is missing, the finder raises an error whose message uses
    // the quoted field description.
    view = finder.findRequiredView(source, R.id.fragbrowser_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.fragbrowser_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.fragbrowser_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.fragbrowser_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.fragbrowser_progress2, "field 'mProgress2'");
    target.mProgress2 = finder.castView(view, R.id.fragbrowser_progress2, "field 'mProgress2'");
    view = finder.findRequiredView(source, R.id.fragbrowser_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragbrowser_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragbrowser_top_bar, "field 'mTopBar'");
    // mTopBar is declared as a plain View, so no cast step is needed.
    target.mTopBar = view;
    // The close button is never stored in a field; only its listener is set, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.fragbrowser_close, "method 'closePage'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closePage();
        }
      });
  }

  @Override public void reset(T target) {
    target.mWebView = null;
    target.mProgress = null;
    target.mProgress2 = null;
    target.mTitle = null;
    target.mTopBar = null;
  }
}
