/*
 * ButterKnife binding for RoomAmenitiesFragment. inject finds and casts the required list view
 * into mListView, and reset sets that field back to null.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.obvavan.mobileapp.china.R;

public class RoomAmenitiesFragment$$ViewInjector<T extends RoomAmenitiesFragment> implements ButterKnife.Injector<T> {
  public void reset(T target) {
    target.mListView = null;
  }

  public void inject(Finder finder, T target, Object source) {
    target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.fragroomtabcontent_list, "field 'mListView'"), R.id.fragroomtabcontent_list, "field 'mListView'");
  }
}
