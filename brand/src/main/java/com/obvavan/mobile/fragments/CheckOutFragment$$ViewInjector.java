/*
 * Binds each view of the checkout screen's layout to the matching widget field of a
 * CheckOutFragment, and later clears those fields. inject looks up one id at a time through the
 * ButterKnife finder, casts the found view to the field's declared type and assigns it. reset sets
 * the same fields back to null. The ids, the field names and the widget types must stay in step
 * with the layout and with the fragment's declarations, because a required id missing from the
 * inflated layout, or a widget of the wrong type, stops injection with an error naming the field.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/**
 * Bound to T extends CheckOutFragment, so subclasses of the fragment can use the same injector. It
 * writes the fragment's package-private fields directly, which works only because both classes sit
 * in the same package.
 */
public class CheckOutFragment$$ViewInjector<T extends CheckOutFragment> implements ButterKnife.Injector<T>{
  /**
   * The source is the object the finder searches for ids. A single local view holds each lookup
   * until it is cast. Assignments run in field order, so a failure partway through leaves the
   * earlier fields set and the later ones untouched.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message when the id is absent or the cast
    // fails. It does not affect the lookup itself.
    view = finder.findRequiredView(source, R.id.fragcheckout_title, "field 'mTitle'");
    // castView casts to the declared type of mTitle, a TextView. If the layout holds a different
    // widget class under this id, injection fails here rather than later in the fragment.
    target.mTitle = finder.castView(view, R.id.fragcheckout_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragcheckout_guest_name, "field 'mGuestName'");
    target.mGuestName = finder.castView(view, R.id.fragcheckout_guest_name, "field 'mGuestName'");
    view = finder.findRequiredView(source, R.id.fragcheckout_propertyname, "field 'mPropertyName'");
    target.mPropertyName = finder.castView(view, R.id.fragcheckout_propertyname, "field 'mPropertyName'");
    view = finder.findRequiredView(source, R.id.fragcheckout_checking_out_text, "field 'mCheckingOutText'");
    target.mCheckingOutText = finder.castView(view, R.id.fragcheckout_checking_out_text, "field 'mCheckingOutText'");
    view = finder.findRequiredView(source, R.id.fragcheckout_check_out_date, "field 'mCheckOutDate'");
    target.mCheckOutDate = finder.castView(view, R.id.fragcheckout_check_out_date, "field 'mCheckOutDate'");
    view = finder.findRequiredView(source, R.id.fragcheckout_balance_header, "field 'mBalanceHeader'");
    target.mBalanceHeader = finder.castView(view, R.id.fragcheckout_balance_header, "field 'mBalanceHeader'");
    view = finder.findRequiredView(source, R.id.fragcheckout_balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.fragcheckout_balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.fragcheckout_folio, "field 'mFolio'");
    target.mFolio = finder.castView(view, R.id.fragcheckout_folio, "field 'mFolio'");
    view = finder.findRequiredView(source, R.id.fragcheckout_folio_text, "field 'mFolioText'");
    target.mFolioText = finder.castView(view, R.id.fragcheckout_folio_text, "field 'mFolioText'");
    view = finder.findRequiredView(source, R.id.fragcheckout_credit_card_last_four, "field 'mCreditCardLastFour'");
    target.mCreditCardLastFour = finder.castView(view, R.id.fragcheckout_credit_card_last_four, "field 'mCreditCardLastFour'");
    view = finder.findRequiredView(source, R.id.fragcheckout_credit_card_text, "field 'mCreditCardText'");
    target.mCreditCardText = finder.castView(view, R.id.fragcheckout_credit_card_text, "field 'mCreditCardText'");
    view = finder.findRequiredView(source, R.id.fragcheckout_credit_card_logo, "field 'mCreditCardLogo'");
    target.mCreditCardLogo = finder.castView(view, R.id.fragcheckout_credit_card_logo, "field 'mCreditCardLogo'");
    view = finder.findRequiredView(source, R.id.fragcheckout_credit_card_edit, "field 'mCreditCardEdit'");
    target.mCreditCardEdit = finder.castView(view, R.id.fragcheckout_credit_card_edit, "field 'mCreditCardEdit'");
    view = finder.findRequiredView(source, R.id.fragcheckout_email_folio_text, "field 'mEmailFolioText'");
    target.mEmailFolioText = finder.castView(view, R.id.fragcheckout_email_folio_text, "field 'mEmailFolioText'");
    view = finder.findRequiredView(source, R.id.fragcheckout_email_folio_toggle, "field 'mEmailFolioToggle'");
    // The toggle must be a CheckBox in the layout, since the fragment reads isChecked and sets a
    // checked-change listener on it.
    target.mEmailFolioToggle = finder.castView(view, R.id.fragcheckout_email_folio_toggle, "field 'mEmailFolioToggle'");
    view = finder.findRequiredView(source, R.id.fragcheckout_check_out, "field 'mCheckOut'");
    target.mCheckOut = finder.castView(view, R.id.fragcheckout_check_out, "field 'mCheckOut'");
    view = finder.findRequiredView(source, R.id.fragcheckout_email_folio_container, "field 'mEmailFolioContainer'");
    target.mEmailFolioContainer = finder.castView(view, R.id.fragcheckout_email_folio_container, "field 'mEmailFolioContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckout_folio_container, "field 'mFolioContainer'");
    target.mFolioContainer = finder.castView(view, R.id.fragcheckout_folio_container, "field 'mFolioContainer'");
    // The id and the field name differ here: fragcheckout_api_content is stored in
    // mApiContentContainer. A rename of either side has to keep this mapping.
    view = finder.findRequiredView(source, R.id.fragcheckout_api_content, "field 'mApiContentContainer'");
    target.mApiContentContainer = finder.castView(view, R.id.fragcheckout_api_content, "field 'mApiContentContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckout_error, "field 'mError'");
    target.mError = finder.castView(view, R.id.fragcheckout_error, "field 'mError'");
    view = finder.findRequiredView(source, R.id.fragcheckout_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.fragcheckout_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.fragcheckout_payment_container, "field 'mPaymentContainer'");
    target.mPaymentContainer = finder.castView(view, R.id.fragcheckout_payment_container, "field 'mPaymentContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckout_email_options, "field 'mEmailOptions'");
    target.mEmailOptions = finder.castView(view, R.id.fragcheckout_email_options, "field 'mEmailOptions'");
    view = finder.findRequiredView(source, R.id.fragcheckout_emailedit_container, "field 'mEmailEditContainer'");
    target.mEmailEditContainer = finder.castView(view, R.id.fragcheckout_emailedit_container, "field 'mEmailEditContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckout_emailedit, "field 'mEmailEdit'");
    // The cast target is FsEditText, the field's declared type. The fragment calls setup, setText,
    // getText and setError on it.
    target.mEmailEdit = finder.castView(view, R.id.fragcheckout_emailedit, "field 'mEmailEdit'");
    view = finder.findRequiredView(source, R.id.fragcheckout_emailedit_text, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.fragcheckout_emailedit_text, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.fragcheckout_scroll_container, "field 'mScrollContainer'");
    // The fragment calls getLayoutTransition on this container and enables a transition type on
    // the result. The layout's view under this id therefore needs a LayoutTransition, or that call
    // hits a null.
    target.mScrollContainer = finder.castView(view, R.id.fragcheckout_scroll_container, "field 'mScrollContainer'");
  }

  /**
   * Clears every field that inject assigns, so the fragment no longer holds views once its view is
   * gone. Any field added to inject must also be nulled here, or it will keep its old view.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mGuestName = null;
    target.mPropertyName = null;
    target.mCheckingOutText = null;
    target.mCheckOutDate = null;
    target.mBalanceHeader = null;
    target.mBalance = null;
    target.mFolio = null;
    target.mFolioText = null;
    target.mCreditCardLastFour = null;
    target.mCreditCardText = null;
    target.mCreditCardLogo = null;
    target.mCreditCardEdit = null;
    target.mEmailFolioText = null;
    target.mEmailFolioToggle = null;
    target.mCheckOut = null;
    target.mEmailFolioContainer = null;
    target.mFolioContainer = null;
    target.mApiContentContainer = null;
    target.mError = null;
    target.mProgress = null;
    target.mPaymentContainer = null;
    target.mEmailOptions = null;
    target.mEmailEditContainer = null;
    target.mEmailEdit = null;
    target.mEmailEditText = null;
    target.mScrollContainer = null;
  }
}
