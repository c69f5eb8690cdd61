/*
 * Binds the layout's views to the eight view fields of a ResidentialInformationFragment and clears
 * them again. inject looks up each view by resource id in source through the ButterKnife Finder,
 * which fails with the quoted field description when a required view is absent, and castView
 * converts the view to the field's declared type. reset nulls the same fields so the fragment
 * keeps no views once its hierarchy is gone. inject has to run before any fragment code reads
 * these fields.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ResidentialInformationFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.ResidentialInformationFragment> implements Injector<T> {
  /**
   * Each lookup is independent, so the order of assignments has no effect; mContentContainer is
   * the only field stored without castView because it is declared as a plain View.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    target.mPageTitle = finder.castView(finder.findRequiredView(source, R.id.fragresidential_information_title, "field 'mPageTitle'"), R.id.fragresidential_information_title, "field 'mPageTitle'");
    target.mPropertyTitle = finder.castView(finder.findRequiredView(source, R.id.fragresidential_information_property_title, "field 'mPropertyTitle'"), R.id.fragresidential_information_property_title, "field 'mPropertyTitle'");
    target.mContentContainer = finder.findRequiredView(source, R.id.fragresidential_information_content_container, "field 'mContentContainer'");
    target.mTopImageView = finder.castView(finder.findRequiredView(source, R.id.fragresidential_information_property_image, "field 'mTopImageView'"), R.id.fragresidential_information_property_image, "field 'mTopImageView'");
    target.mSectionContainer = finder.castView(finder.findRequiredView(source, R.id.fragresidential_information_section_container, "field 'mSectionContainer'"), R.id.fragresidential_information_section_container, "field 'mSectionContainer'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.fragresidential_information_progress, "field 'mProgressBar'"), R.id.fragresidential_information_progress, "field 'mProgressBar'");
    target.mError = finder.castView(finder.findRequiredView(source, R.id.fragresidential_information_error, "field 'mError'"), R.id.fragresidential_information_error, "field 'mError'");
    target.mPropertyAddressView = finder.castView(finder.findRequiredView(source, R.id.fragresidential_information_address_view, "field 'mPropertyAddressView'"), R.id.fragresidential_information_address_view, "field 'mPropertyAddressView'");
  }

  /**
   * Clears exactly the fields inject assigned; mContactBarFragment is not a view and is left
   * untouched.
   */
  @Override public void reset(T target) {
    target.mPageTitle = null;
    target.mPropertyTitle = null;
    target.mContentContainer = null;
    target.mTopImageView = null;
    target.mSectionContainer = null;
    target.mProgressBar = null;
    target.mError = null;
    target.mPropertyAddressView = null;
  }
}
