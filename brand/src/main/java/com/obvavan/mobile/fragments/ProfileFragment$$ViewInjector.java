/*
 * Connects the profile fragment's fourteen view fields to views found in a layout source, and
 * detaches them again. inject looks up each id through ButterKnife's Finder, casts the view to the
 * field's declared type and assigns it directly. This works because ProfileFragment keeps these
 * fields package-private in the same package. reset sets the same fields back to null, so the two
 * methods must list the same set of fields.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ProfileFragment$$ViewInjector<T extends ProfileFragment> implements Injector<T> {
  /**
   * Every lookup is required: if the source lacks one of these ids, findRequiredView fails and the
   * quoted text names the field in the message. castView reports the same field if the view has a
   * different type. The type parameter lets one injector serve ProfileFragment and any subclass of
   * it.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.fragprofile_title, "field 'mTitle'"), R.id.fragprofile_title, "field 'mTitle'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.fragprofile_name, "field 'mName'"), R.id.fragprofile_name, "field 'mName'");
    target.mHeader = finder.castView(finder.findRequiredView(source, R.id.fragprofile_header, "field 'mHeader'"), R.id.fragprofile_header, "field 'mHeader'");
    target.mEmailHeader = finder.castView(finder.findRequiredView(source, R.id.fragprofile_email_header, "field 'mEmailHeader'"), R.id.fragprofile_email_header, "field 'mEmailHeader'");
    target.mEmail = finder.castView(finder.findRequiredView(source, R.id.fragprofile_email, "field 'mEmail'"), R.id.fragprofile_email, "field 'mEmail'");
    target.mEmailContainer = finder.castView(finder.findRequiredView(source, R.id.fragprofile_email_container, "field 'mEmailContainer'"), R.id.fragprofile_email_container, "field 'mEmailContainer'");
    target.mPhoneHeader = finder.castView(finder.findRequiredView(source, R.id.fragprofile_phone_header, "field 'mPhoneHeader'"), R.id.fragprofile_phone_header, "field 'mPhoneHeader'");
    target.mPhone = finder.castView(finder.findRequiredView(source, R.id.fragprofile_phone, "field 'mPhone'"), R.id.fragprofile_phone, "field 'mPhone'");
    target.mPhoneContainer = finder.castView(finder.findRequiredView(source, R.id.fragprofile_phone_container, "field 'mPhoneContainer'"), R.id.fragprofile_phone_container, "field 'mPhoneContainer'");
    target.mAddressHeader = finder.castView(finder.findRequiredView(source, R.id.fragprofile_address_header, "field 'mAddressHeader'"), R.id.fragprofile_address_header, "field 'mAddressHeader'");
    target.mAddress = finder.castView(finder.findRequiredView(source, R.id.fragprofile_address, "field 'mAddress'"), R.id.fragprofile_address, "field 'mAddress'");
    target.mAddressContainer = finder.castView(finder.findRequiredView(source, R.id.fragprofile_address_container, "field 'mAddressContainer'"), R.id.fragprofile_address_container, "field 'mAddressContainer'");
    target.mMyReservationsContainer = finder.castView(finder.findRequiredView(source, R.id.fragprofile_myreservations_container, "field 'mMyReservationsContainer'"), R.id.fragprofile_myreservations_container, "field 'mMyReservationsContainer'");
    target.mMyReservationsHeader = finder.castView(finder.findRequiredView(source, R.id.fragprofile_myreservations_header, "field 'mMyReservationsHeader'"), R.id.fragprofile_myreservations_header, "field 'mMyReservationsHeader'");
  }

  /**
   * Clears every reference that inject assigned, so the fragment does not keep views after they
   * are released. A field added to inject but left out here would keep pointing at the old view.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mName = null;
    target.mHeader = null;
    target.mEmailHeader = null;
    target.mEmail = null;
    target.mEmailContainer = null;
    target.mPhoneHeader = null;
    target.mPhone = null;
    target.mPhoneContainer = null;
    target.mAddressHeader = null;
    target.mAddress = null;
    target.mAddressContainer = null;
    target.mMyReservationsContainer = null;
    target.mMyReservationsHeader = null;
  }
}
