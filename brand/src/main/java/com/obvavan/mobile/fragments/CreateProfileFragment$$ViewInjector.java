/*
 * Binds the create-profile fragment's view fields to views looked up by id, and clears those same
 * fields again. inject asks the ButterKnife finder for each required view in `source`. It then
 * casts the view to the field's declared type and assigns it straight into the target. If an id is
 * missing, the finder fails with the given field description. reset sets the same sixteen fields
 * back to null, so the fragment holds no views after it runs.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/**
 * The type bound lets one injector serve CreateProfileFragment and its subclasses. It writes the
 * fields directly, so those fields must stay non-private and in this package.
 */
public class CreateProfileFragment$$ViewInjector<T extends CreateProfileFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup. Each view is fetched and then cast before
        // the next fetch.
        View view;
        view = finder.findRequiredView(source, R.id.fragcreateprofile_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.fragcreateprofile_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_email, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.fragcreateprofile_email, "field 'mEmail'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_namedisplay, "field 'mNameDisplayContainer'");
        // No cast is needed here because mNameDisplayContainer is declared as a plain View.
        target.mNameDisplayContainer = view;
        view = finder.findRequiredView(source, R.id.fragcreateprofile_fullname, "field 'mFullName'");
        target.mFullName = finder.castView(view, R.id.fragcreateprofile_fullname, "field 'mFullName'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_namechange, "field 'mNameChange'");
        target.mNameChange = finder.castView(view, R.id.fragcreateprofile_namechange, "field 'mNameChange'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_nameedit, "field 'mNameEditContainer'");
        // The cast target follows the field's declared type, here a ViewGroup, because castView's
        // generic result is inferred from the assignment.
        target.mNameEditContainer = finder.castView(view, R.id.fragcreateprofile_nameedit, "field 'mNameEditContainer'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_firstname, "field 'mFirstName'");
        target.mFirstName = finder.castView(view, R.id.fragcreateprofile_firstname, "field 'mFirstName'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_lastname, "field 'mLastName'");
        target.mLastName = finder.castView(view, R.id.fragcreateprofile_lastname, "field 'mLastName'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_password, "field 'mPassword'");
        target.mPassword = finder.castView(view, R.id.fragcreateprofile_password, "field 'mPassword'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_country, "field 'mCountry'");
        target.mCountry = finder.castView(view, R.id.fragcreateprofile_country, "field 'mCountry'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_terms, "field 'mTerms'");
        target.mTerms = finder.castView(view, R.id.fragcreateprofile_terms, "field 'mTerms'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_terms_toggle, "field 'mTermsToggle'");
        target.mTermsToggle = finder.castView(view, R.id.fragcreateprofile_terms_toggle, "field 'mTermsToggle'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_create, "field 'mCreate'");
        target.mCreate = finder.castView(view, R.id.fragcreateprofile_create, "field 'mCreate'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_create_error, "field 'mError'");
        target.mError = finder.castView(view, R.id.fragcreateprofile_create_error, "field 'mError'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_message, "field 'mMessage'");
        target.mMessage = finder.castView(view, R.id.fragcreateprofile_message, "field 'mMessage'");
        view = finder.findRequiredView(source, R.id.fragcreateprofile_phoneview, "field 'mPhoneView'");
        target.mPhoneView = finder.castView(view, R.id.fragcreateprofile_phoneview, "field 'mPhoneView'");
    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
        target.mEmail = null;
        target.mNameDisplayContainer = null;
        target.mFullName = null;
        target.mNameChange = null;
        target.mNameEditContainer = null;
        target.mFirstName = null;
        target.mLastName = null;
        target.mPassword = null;
        target.mCountry = null;
        target.mTerms = null;
        target.mTermsToggle = null;
        target.mCreate = null;
        target.mError = null;
        target.mMessage = null;
        target.mPhoneView = null;
    }
}
