/*
 * ButterKnife injector for the contact footer. inject finds the header, the email and phone rows
 * and their text views by id in the source, casting each to its field's type. reset nulls those
 * five fields so the fragment no longer references the views.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ContactFooterFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.ContactFooterFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {

    View view;
    // A missing id makes the required lookup throw with the quoted field name, so the layout must
    // contain all five views.
    view = finder.findRequiredView(source, R.id.fragcontactfooter_contact_header, "field 'mContactHeader'");
    target.mContactHeader = finder.castView(view, R.id.fragcontactfooter_contact_header, "field 'mContactHeader'");
    view = finder.findRequiredView(source, R.id.fragcontactfooter_contact_email, "field 'mContactEmail'");
    target.mContactEmail = finder.castView(view, R.id.fragcontactfooter_contact_email, "field 'mContactEmail'");
    view = finder.findRequiredView(source, R.id.fragcontactfooter_contact_email_text, "field 'mContactEmailText'");
    target.mContactEmailText = finder.castView(view, R.id.fragcontactfooter_contact_email_text, "field 'mContactEmailText'");
    view = finder.findRequiredView(source, R.id.fragcontactfooter_contact_phone, "field 'mContactPhone'");
    target.mContactPhone = finder.castView(view, R.id.fragcontactfooter_contact_phone, "field 'mContactPhone'");
    view = finder.findRequiredView(source, R.id.fragcontactfooter_contact_phone_text, "field 'mContactPhoneText'");
    target.mContactPhoneText = finder.castView(view, R.id.fragcontactfooter_contact_phone_text, "field 'mContactPhoneText'");
  }

  /**
   * Clears the fields in the same order they were bound.
   */
  @Override public void reset(T target) {
    target.mContactHeader = null;
    target.mContactEmail = null;
    target.mContactEmailText = null;
    target.mContactPhone = null;
    target.mContactPhoneText = null;
  }
}
