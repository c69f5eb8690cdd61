/*
 * Binds RoomFragment's list view through ButterKnife: inject finds the required
 * fragroomcollection_list view and assigns it to mRoomListView, failing with the quoted
 * description if it is missing, and reset clears it.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class RoomFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.accommodations.RoomFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragroomcollection_list, "field 'mRoomListView'");
    target.mRoomListView = finder.castView(view, R.id.fragroomcollection_list, "field 'mRoomListView'");
  }

  @Override public void reset(T target) {
    target.mRoomListView = null;
  }
}
