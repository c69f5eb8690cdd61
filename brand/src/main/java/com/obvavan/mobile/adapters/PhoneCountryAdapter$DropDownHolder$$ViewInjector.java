/*
 * Binds the two TextViews of a PhoneCountryAdapter drop-down row by id and fails if either is
 * missing, then nulls them on reset. DropDownHolder's constructor triggers this, so the fields are
 * set before getDropDownView writes the prefix and country name.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

/**
 * Fills a PhoneCountryAdapter.DropDownHolder. Both phone_country and phone_prefix must exist in
 * the drop-down layout.
 */
public class PhoneCountryAdapter$DropDownHolder$$ViewInjector<T extends PhoneCountryAdapter.DropDownHolder> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        // The quoted field text only names the field in the error raised when an id is absent.
        view = finder.findRequiredView(source, R.id.phone_country, "field 'mCountry'");
        target.mCountry = finder.castView(view, R.id.phone_country, "field 'mCountry'");
        view = finder.findRequiredView(source, R.id.phone_prefix, "field 'mPrefix'");
        target.mPrefix = finder.castView(view, R.id.phone_prefix, "field 'mPrefix'");
    }

    /**
     * Drops the holder's view references.
     */
    @Override public void reset(T target) {
        target.mCountry = null;
        target.mPrefix = null;
    }
}
