/*
 * Binds the three text views of an offer row into a Holder during ButterKnife injection, and
 * clears them on reset.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

/**
 * Fills an OffersAdapter.Holder from a row view. Every field uses findRequiredView, so each id
 * must exist in the layout.
 */
public class OffersAdapter$Holder$$ViewInjector<T extends OffersAdapter.Holder> implements Injector<T> {
    /**
     * Each field is found and then cast to its declared type; a missing id makes findRequiredView
     * fail with the quoted field name in its message.
     */
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.itemoffer_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.itemoffer_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.itemoffer_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.itemoffer_description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.itemoffer_button, "field 'mButton'");
        target.mButton = finder.castView(view, R.id.itemoffer_button, "field 'mButton'");
    }

    /**
     * Nulling the fields drops the holder's references to the row's views.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mDescription = null;
        target.mButton = null;
    }
}
