/*
 * Binds the title, the confirm and cancel buttons and the options container of a
 * TransportationAssistanceDialogFragment layout into its fields. reset clears those same fields.
 * Each view is found with findRequiredView and cast with castView, so a missing id or a wrong view
 * type fails with the quoted field description rather than leaving a null field.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class TransportationAssistanceDialogFragment$$ViewInjector<T extends TransportationAssistanceDialogFragment>
    implements Injector<T> {

    /**
     * All four fields must be set before loadFragment wires their listeners and fills mOptions.
     */
    public void inject(final Finder finder, final T target, Object source) {
        target.mTitle = finder.castView(finder.findRequiredView(
                            source, R.id.dfragtransportationassist_title, "field 'mTitle'"), R.id.dfragtransportationassist_title, "field 'mTitle'");
        target.mConfirm = finder.castView(finder.findRequiredView(
                            source, R.id.dfragtransportationassist_confirm, "field 'mConfirm'"), R.id.dfragtransportationassist_confirm, "field 'mConfirm'");
        target.mCancel = finder.castView(finder.findRequiredView(
                            source, R.id.dfragtransportationassist_cancel, "field 'mCancel'"), R.id.dfragtransportationassist_cancel, "field 'mCancel'");
        target.mOptions = finder.castView(finder.findRequiredView(
                            source, R.id.dfragtransportationassist_options, "field 'mOptions'"), R.id.dfragtransportationassist_options, "field 'mOptions'");
    }

    /**
     * Nulls the four fields that inject sets.
     */
    public void reset(T target) {
        target.mTitle = null;
        target.mConfirm = null;
        target.mCancel = null;
        target.mOptions = null;
    }
}
