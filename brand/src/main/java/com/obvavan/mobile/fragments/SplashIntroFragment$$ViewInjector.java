/*
 * Binds six views from a SplashIntroFragment's layout into its package-visible fields, then clears
 * them again. inject looks up each id under source, casts the view to the field's declared type
 * and assigns it. reset nulls the same six fields so the fragment stops holding those views. Until
 * inject runs, the fields keep their Java default of null.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class SplashIntroFragment$$ViewInjector<T extends SplashIntroFragment>
    implements Injector<T> {

    /**
     * Each lookup uses findRequiredView, so a missing id makes ButterKnife fail with the quoted
     * field description instead of leaving a null field. castView reports the same description if
     * the view has the wrong type.
     */
    public void inject(final Finder finder, final T target, Object source) {
        target.mBackground = finder.castView(finder.findRequiredView(
                            source, R.id.fragsplashintro_background, "field 'mBackground'"), R.id.fragsplashintro_background, "field 'mBackground'");
        target.mNext = finder.castView(finder.findRequiredView(
                            source, R.id.fragsplashintro_next, "field 'mNext'"), R.id.fragsplashintro_next, "field 'mNext'");
        target.mSkip = finder.castView(finder.findRequiredView(
                            source, R.id.fragsplashintro_skip, "field 'mSkip'"), R.id.fragsplashintro_skip, "field 'mSkip'");
        target.mIndicators = finder.castView(finder.findRequiredView(
                            source, R.id.fragsplashintro_indicators, "field 'mIndicators'"), R.id.fragsplashintro_indicators, "field 'mIndicators'");
        target.mHeader = finder.castView(finder.findRequiredView(
                            source, R.id.fragsplashintro_header, "field 'mHeader'"), R.id.fragsplashintro_header, "field 'mHeader'");
        target.mDescription = finder.castView(finder.findRequiredView(
                            source, R.id.fragsplashintro_description, "field 'mDescription'"), R.id.fragsplashintro_description, "field 'mDescription'");
    }

    /**
     * Clears exactly the fields that inject sets, in the same order.
     */
    public void reset(T target) {
        target.mBackground = null;
        target.mNext = null;
        target.mSkip = null;
        target.mIndicators = null;
        target.mHeader = null;
        target.mDescription = null;
    }
}
