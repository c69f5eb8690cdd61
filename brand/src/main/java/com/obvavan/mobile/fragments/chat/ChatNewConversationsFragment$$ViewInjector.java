/*
 * Binds the chat fragment's layout views to its fields and wires two click handlers. Each view is
 * looked up by id inside source through the Finder, which fails when a required view is missing,
 * then cast to the field's type. inject has to run once the layout exists and before the fragment
 * touches these fields. reset drops the same references afterwards. Clicks pass through a
 * DebouncingOnClickListener, which calls clearSearchQuery or navigateToEliteService on the target.
 */
package com.obvavan.mobile.fragments.chat;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.obvavan.mobileapp.china.R;

public class ChatNewConversationsFragment$$ViewInjector<T extends ChatNewConversationsFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragchatnewconversations_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.fragchatnewconversations_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.fragchatnewconversations_search_input, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.fragchatnewconversations_search_input, "field 'mSearchEditText'");
    // This one view gets both a field and a click listener, so the description names both. A
    // missing-view error then reports each use.
    view = finder.findRequiredView(source, R.id.fragchatnewconversations_clear, "field 'mClearButton' and method 'clearSearchQuery'");
    target.mClearButton = finder.castView(view, R.id.fragchatnewconversations_clear, "field 'mClearButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The target is captured as a final parameter, so the listener calls back into the same
        // fragment instance that was injected.
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.clearSearchQuery();
        }
      });
    view = finder.findRequiredView(source, R.id.fragchatnewconversations_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragchatnewconversations_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragchatnewconversations_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.fragchatnewconversations_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.fragchatnewconversations_no_result, "field 'mNoResultText'");
    target.mNoResultText = finder.castView(view, R.id.fragchatnewconversations_no_result, "field 'mNoResultText'");
    view = finder.findRequiredView(source, R.id.fragchatnewconversations_elite_service, "field 'mEliteServiceText'");
    target.mEliteServiceText = finder.castView(view, R.id.fragchatnewconversations_elite_service, "field 'mEliteServiceText'");
    // The container is stored without castView because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.fragchatnewconversations_elite_service_container, "field 'mEliteServiceView' and method 'navigateToEliteService'");
    target.mEliteServiceView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.navigateToEliteService();
        }
      });
  }

  /**
   * Nulls all eight fields set in inject, so the fragment stops holding views after its layout is
   * released.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mSearchEditText = null;
    target.mClearButton = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mNoResultText = null;
    target.mEliteServiceText = null;
    target.mEliteServiceView = null;
  }
}
