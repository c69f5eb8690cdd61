/*
 * Binds the title, the terms web view and the progress bar of a TermsFragment layout into its
 * fields, and nulls them again in reset. Each lookup goes through findRequiredView and castView,
 * so a missing id or a wrong type fails with the quoted field description.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class TermsFragment$$ViewInjector<T extends TermsFragment>
    implements Injector<T> {

    public void inject(final Finder finder, final T target, Object source) {
        target.mTitle = finder.castView(finder.findRequiredView(
                            source, R.id.fragterms_title, "field 'mTitle'"), R.id.fragterms_title, "field 'mTitle'");
        target.mTermsText = finder.castView(finder.findRequiredView(
                            source, R.id.fragterms_terms_text, "field 'mTermsText'"), R.id.fragterms_terms_text, "field 'mTermsText'");
        target.mProgress = finder.castView(finder.findRequiredView(
                            source, R.id.fragterms_terms_progress, "field 'mProgress'"), R.id.fragterms_terms_progress, "field 'mProgress'");
    }

    /**
     * Nulls the same three fields that inject assigns.
     */
    public void reset(T target) {
        target.mTitle = null;
        target.mTermsText = null;
        target.mProgress = null;
    }
}
