/*
 * Connects PropertyDetailFragment's eight view fields to views in a layout source through
 * ButterKnife's Finder, and nulls them in reset. Each id is required, so a layout lacking one
 * makes inject fail with the quoted field name in the message.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class PropertyDetailFragment$$ViewInjector<T extends PropertyDetailFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.mHotelTitle = finder.castView(finder.findRequiredView(source, R.id.fragpropertydetail_hotel_title, "field 'mHotelTitle'"), R.id.fragpropertydetail_hotel_title, "field 'mHotelTitle'");
    target.mHotelName = finder.castView(finder.findRequiredView(source, R.id.fragpropertydetail_hotel_name, "field 'mHotelName'"), R.id.fragpropertydetail_hotel_name, "field 'mHotelName'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.fragpropertydetail_progress, "field 'mProgressBar'"), R.id.fragpropertydetail_progress, "field 'mProgressBar'");
    target.mCards = finder.castView(finder.findRequiredView(source, R.id.fragpropertydetail_cards, "field 'mCards'"), R.id.fragpropertydetail_cards, "field 'mCards'");
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.fragpropertydetail_webview, "field 'mWebView'"), R.id.fragpropertydetail_webview, "field 'mWebView'");
    target.mOfflineLabel = finder.castView(finder.findRequiredView(source, R.id.fragpropertydetail_offline_text, "field 'mOfflineLabel'"), R.id.fragpropertydetail_offline_text, "field 'mOfflineLabel'");
    target.mPropertyAddressView = finder.castView(finder.findRequiredView(source, R.id.fragpropertydetail_address_view, "field 'mPropertyAddressView'"), R.id.fragpropertydetail_address_view, "field 'mPropertyAddressView'");
    // mContactBarContainer is a plain View, so it is assigned straight from findRequiredView with
    // no cast. The fragment later removes a child fragment from the container with this same id.
    target.mContactBarContainer = finder.findRequiredView(source, R.id.fragpropertydetail_contact_bar_container, "field 'mContactBarContainer'");
  }

  /**
   * Clears the same eight fields that inject sets, so a field added there must be added here too.
   */
  @Override public void reset(T target) {
    target.mHotelTitle = null;
    target.mHotelName = null;
    target.mProgressBar = null;
    target.mCards = null;
    target.mWebView = null;
    target.mOfflineLabel = null;
    target.mPropertyAddressView = null;
    target.mContactBarContainer = null;
  }
}
