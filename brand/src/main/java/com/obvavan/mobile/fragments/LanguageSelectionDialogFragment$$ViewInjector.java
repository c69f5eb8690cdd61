/*
 * Binds the five views of the language selection dialog into the fragment's fields, including the
 * progress-capable confirm button, the error text and the container that later receives one row
 * per language. Each lookup requires the id to exist under the source and casts the view to the
 * field's type, so a layout without one of these ids, or with a different view type, fails during
 * inject. reset nulls all five fields so the fragment keeps no references to those views
 * afterwards.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

public class LanguageSelectionDialogFragment$$ViewInjector<T extends LanguageSelectionDialogFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.dfraglanguageselection_title, "field 'mTitle'"), R.id.dfraglanguageselection_title, "field 'mTitle'");
        target.mConfirm = (PrimaryCtaProgressButton)finder.castView((View)finder.findRequiredView(source, R.id.dfraglanguageselection_confirm, "field 'mConfirm'"), R.id.dfraglanguageselection_confirm, "field 'mConfirm'");
        target.mCancel = (Button)finder.castView((View)finder.findRequiredView(source, R.id.dfraglanguageselection_cancel, "field 'mCancel'"), R.id.dfraglanguageselection_cancel, "field 'mCancel'");
        target.mOptionsLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.dfraglanguageselection_options, "field 'mOptionsLayout'"), R.id.dfraglanguageselection_options, "field 'mOptionsLayout'");
        target.mError = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.dfraglanguageselection_error, "field 'mError'"), R.id.dfraglanguageselection_error, "field 'mError'");
    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
        target.mConfirm = null;
        target.mCancel = null;
        target.mOptionsLayout = null;
        target.mError = null;
    }
}
