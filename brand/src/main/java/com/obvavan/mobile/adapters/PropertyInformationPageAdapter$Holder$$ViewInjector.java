/*
 * Binds the image, title and chevron views of an item_card row to
 * PropertyInformationPageAdapter.Holder and fails if any id is absent, then nulls them on reset.
 * The holder constructor runs this once per inflated row, so getView can load the page image, set
 * the title and tint the chevron without further lookups.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

/**
 * Fills a PropertyInformationPageAdapter.Holder from an item_card row. The image, title and
 * chevron ids must all exist.
 */
public class PropertyInformationPageAdapter$Holder$$ViewInjector<T extends PropertyInformationPageAdapter.Holder> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        // castView casts each found view to the field's type, so a view of another type fails here
        // rather than later in getView.
        view = finder.findRequiredView(source, R.id.itemcard_image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.itemcard_image, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.itemcard_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.itemcard_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.itemcard_chevron, "field 'mChevron'");
        target.mChevron = finder.castView(view, R.id.itemcard_chevron, "field 'mChevron'");
    }

    /**
     * Drops the holder's view references.
     */
    @Override public void reset(T target) {
        target.mImage = null;
        target.mTitle = null;
        target.mChevron = null;
    }
}
