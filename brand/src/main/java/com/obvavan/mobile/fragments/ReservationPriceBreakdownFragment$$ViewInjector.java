/*
 * Binds seven views of the price breakdown layout to the fragment's fields, and clears them again.
 * inject finds each id through the finder and then casts it to the field's type. A missing view
 * makes the finder fail, and the quoted field name labels that error. reset nulls the same seven
 * fields, so the fragment holds no views once its view is gone. inject must run after the layout
 * exists, and reset when that layout is torn down.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

@SuppressWarnings("unchecked")
public class ReservationPriceBreakdownFragment$$ViewInjector<T extends ReservationPriceBreakdownFragment> implements ButterKnife.Injector<T> {
    /**
     * The source is whatever the finder searches. The string passed with each id only names the
     * field in error messages.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The title and explanation ids use the "fragreservation" prefix, while the others use
        // "fragmentreservation". Each id must match the layout exactly.
        view = finder.findRequiredView(source, R.id.fragreservationpricebreakdown_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.fragreservationpricebreakdown_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.fragmentreservationpricebreakdown_base_rate_title, "field 'mBaseRateTitle'");
        target.mBaseRateTitle = finder.castView(view, R.id.fragmentreservationpricebreakdown_base_rate_title, "field 'mBaseRateTitle'");
        view = finder.findRequiredView(source, R.id.fragmentreservationpricebreakdown_base_rate, "field 'mBaseRate'");
        target.mBaseRate = finder.castView(view, R.id.fragmentreservationpricebreakdown_base_rate, "field 'mBaseRate'");
        view = finder.findRequiredView(source, R.id.fragmentreservationpricebreakdown_taxes_container, "field 'mTaxesContainer'");
        target.mTaxesContainer = finder.castView(view, R.id.fragmentreservationpricebreakdown_taxes_container, "field 'mTaxesContainer'");
        view = finder.findRequiredView(source, R.id.fragmentreservationpricebreakdown_total_title, "field 'mTotalTitle'");
        target.mTotalTitle = finder.castView(view, R.id.fragmentreservationpricebreakdown_total_title, "field 'mTotalTitle'");
        view = finder.findRequiredView(source, R.id.fragmentreservationpricebreakdown_total, "field 'mTotal'");
        target.mTotal = finder.castView(view, R.id.fragmentreservationpricebreakdown_total, "field 'mTotal'");
        view = finder.findRequiredView(source, R.id.fragreservationpricebreakdown_estimated_total_explanation, "field 'mEstimatedTotalExplanation'");
        target.mEstimatedTotalExplanation = finder.castView(view, R.id.fragreservationpricebreakdown_estimated_total_explanation, "field 'mEstimatedTotalExplanation'");
    }

    /**
     * This must null every field that inject sets. A field added to one method but not the other
     * would keep a stale view.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mBaseRateTitle = null;
        target.mBaseRate = null;
        target.mTaxesContainer = null;
        target.mTotalTitle = null;
        target.mTotal = null;
        target.mEstimatedTotalExplanation = null;
    }
}
