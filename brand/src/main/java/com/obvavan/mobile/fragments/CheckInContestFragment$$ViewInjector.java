/*
 * Binds the check-in contest fragment's views to its fields through ButterKnife's Finder and
 * connects three of them to click handlers. inject looks up each required view by resource id,
 * casts it to the field's declared type and stores it on the target. The skip, terms and enter
 * views also get debouncing click listeners that call the fragment's skipContest,
 * viewTermsAndConditions and registerContest. reset nulls every field that inject assigned, so the
 * fragment keeps no references to the old views. The fragment may only touch these fields after
 * inject has run.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

public class CheckInContestFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.CheckInContestFragment> implements Injector<T> {
  /**
   * findRequiredView throws when source has no view with the id, and the quoted text names the
   * field, and any method, for that error message; castView reports a type mismatch the same way.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each setOnClickListener call must come right
    // after the find and cast of its own view, before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.fragcheckincontest_title, "field 'mPageTitle'");
    target.mPageTitle = finder.castView(view, R.id.fragcheckincontest_title, "field 'mPageTitle'");
    view = finder.findRequiredView(source, R.id.fragcheckincontest_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.fragcheckincontest_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.fragcheckincontest_sub_header, "field 'mSubHeader'");
    target.mSubHeader = finder.castView(view, R.id.fragcheckincontest_sub_header, "field 'mSubHeader'");
    view = finder.findRequiredView(source, R.id.fragcheckincontest_no_thanks, "field 'mSkipContest' and method 'skipContest'");
    target.mSkipContest = finder.castView(view, R.id.fragcheckincontest_no_thanks, "field 'mSkipContest'");
    // The debouncing listener ignores a click that arrives right after one it already handled, so
    // a double tap does not run skipContest twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is a final parameter, which lets the anonymous listener capture it and call
          // back into the fragment.
          target.skipContest();
        }
      });
    view = finder.findRequiredView(source, R.id.fragcheckincontest_contest_info, "field 'mContestInfo'");
    target.mContestInfo = finder.castView(view, R.id.fragcheckincontest_contest_info, "field 'mContestInfo'");
    view = finder.findRequiredView(source, R.id.fragcheckincontest_terms_and_conditions, "field 'mTermsAndConditions' and method 'viewTermsAndConditions'");
    target.mTermsAndConditions = finder.castView(view, R.id.fragcheckincontest_terms_and_conditions, "field 'mTermsAndConditions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewTermsAndConditions();
        }
      });
    view = finder.findRequiredView(source, R.id.fragcheckincontest_pre_top_container, "field 'mTopContainer'");
    target.mTopContainer = finder.castView(view, R.id.fragcheckincontest_pre_top_container, "field 'mTopContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckincontest_post_top_container, "field 'mPostTopContainer'");
    target.mPostTopContainer = finder.castView(view, R.id.fragcheckincontest_post_top_container, "field 'mPostTopContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckincontest_post_header, "field 'mPostHeader'");
    target.mPostHeader = finder.castView(view, R.id.fragcheckincontest_post_header, "field 'mPostHeader'");
    view = finder.findRequiredView(source, R.id.fragcheckincontest_post_sub_header, "field 'mPostSubHeader'");
    target.mPostSubHeader = finder.castView(view, R.id.fragcheckincontest_post_sub_header, "field 'mPostSubHeader'");
    // The enter button's handler serves two states: registerContest either registers or navigates
    // on, depending on the view model's registration flag.
    view = finder.findRequiredView(source, R.id.fragcheckincontest_enter, "field 'mEnterContestButton' and method 'registerContest'");
    target.mEnterContestButton = finder.castView(view, R.id.fragcheckincontest_enter, "field 'mEnterContestButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.registerContest();
        }
      });
  }

  /**
   * Clears the same eleven fields that inject set; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mPageTitle = null;
    target.mHeader = null;
    target.mSubHeader = null;
    target.mSkipContest = null;
    target.mContestInfo = null;
    target.mTermsAndConditions = null;
    target.mTopContainer = null;
    target.mPostTopContainer = null;
    target.mPostHeader = null;
    target.mPostSubHeader = null;
    target.mEnterContestButton = null;
  }
}
