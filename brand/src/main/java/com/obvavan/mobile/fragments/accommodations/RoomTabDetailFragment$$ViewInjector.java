/*
 * Binds the list view of a RoomTabDetailFragment from its inflated layout, and clears that
 * reference again on reset.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class RoomTabDetailFragment$$ViewInjector<T extends RoomTabDetailFragment> implements Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {

        View view;
        // Fails when the id is missing from the layout, and the quoted text names the field in
        // that error.
        view = (View) finder.findRequiredView(source, R.id.fragroomtabcontent_list, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.fragroomtabcontent_list, "field 'mListView'");
    }

    @Override
    public void reset(T target) {

        target.mListView = null;
    }
}
