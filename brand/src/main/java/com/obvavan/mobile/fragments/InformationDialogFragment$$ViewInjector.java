/*
 * Binds the three views of the information dialog into the fragment's package-visible fields, and
 * clears them again. inject looks up each id under the given source, requires the view to exist
 * and casts it to the field's type, so a layout without one of these ids or with another view type
 * fails here. reset nulls the same fields.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class InformationDialogFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.InformationDialogFragment>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.mTitle = (android.widget.TextView)finder.castView((View)finder.findRequiredView(source, R.id.dfraginformation_title, "field 'mTitle'"), R.id.dfraginformation_title, "field 'mTitle'");
        target.mMessage = (android.widget.TextView)finder.castView((View)finder.findRequiredView(source, R.id.dfraginformation_message, "field 'mMessage'"), R.id.dfraginformation_message, "field 'mMessage'");
        target.mClose = (android.widget.Button)finder.castView((View)finder.findRequiredView(source, R.id.dfraginformation_close, "field 'mClose'"), R.id.dfraginformation_close, "field 'mClose'");
    }

    @Override
    public void reset(T target)
    {
        target.mTitle = null;
        target.mMessage = null;
        target.mClose = null;
    }
}
