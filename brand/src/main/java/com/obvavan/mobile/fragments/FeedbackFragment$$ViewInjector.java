/*
 * Binds the six views of the feedback screen from the inflated layout into FeedbackFragment's
 * fields, and nulls them again in reset. Each lookup passes its field's name, so a missing or
 * wrongly typed view fails with a message naming that field.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/** <p>Injector for com.obvavan.mobile.fragments.FeedbackFragment</p> **/
public class FeedbackFragment$$ViewInjector<T extends FeedbackFragment> implements ButterKnife.Injector<T> {

  /**
   * All six views are required: findRequiredView throws if the inflated layout lacks one of the
   * fragfeedback_ ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // castView casts each found view to the type of its field; the label string appears in the
    // failure message.
    target.mTitle = finder.castView(finder.findRequiredView(
      source, R.id.fragfeedback_title, "field 'mTitle'"), R.id.fragfeedback_title, "field 'mTitle'");
    target.mContact = finder.castView(finder.findRequiredView(
      source, R.id.fragfeedback_contact, "field 'mContact'"), R.id.fragfeedback_contact, "field 'mContact'");
    target.mSubject = finder.castView(finder.findRequiredView(
      source, R.id.fragfeedback_subject, "field 'mSubject'"), R.id.fragfeedback_subject, "field 'mSubject'");
    target.mBody = finder.castView(finder.findRequiredView(
      source, R.id.fragfeedback_body, "field 'mBody'"), R.id.fragfeedback_body, "field 'mBody'");
    target.mSubmit = finder.castView(finder.findRequiredView(
      source, R.id.fragfeedback_submit, "field 'mSubmit'"), R.id.fragfeedback_submit, "field 'mSubmit'");
    target.mError = finder.castView(finder.findRequiredView(
      source, R.id.fragfeedback_error, "field 'mError'"), R.id.fragfeedback_error, "field 'mError'");
  }

  /**
   * Nulls every bound view so none outlives the fragment's view.
   */
  @Override public void reset(T target) {
    // reset clears the fields in the same order inject set them; a view added to inject needs a
    // matching line here.
    target.mTitle = null;
    target.mContact = null;
    target.mSubject = null;
    target.mBody = null;
    target.mSubmit = null;
    target.mError = null;
  }
}
