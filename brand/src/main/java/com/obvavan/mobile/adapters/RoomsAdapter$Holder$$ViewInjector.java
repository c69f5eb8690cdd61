/*
 * Fills a RoomsAdapter.Holder with the seven views of a room row, looked up by resource id under
 * the source view, and clears them again in reset.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class RoomsAdapter$Holder$$ViewInjector<T extends RoomsAdapter.Holder> implements ButterKnife.Injector<T> {
  /**
   * Each view is required: findRequiredView fails with an error naming the field when the id is
   * absent from the layout. castView converts the found View to the field's declared type, so any
   * change to a layout id or a field type must be matched here.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_room_image, "field 'mRoomImage'");
    target.mRoomImage = finder.castView(view, R.id.item_room_image, "field 'mRoomImage'");
    view = finder.findRequiredView(source, R.id.item_room_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_room_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.item_room_view, "field 'mRoomView'");
    target.mRoomView = finder.castView(view, R.id.item_room_view, "field 'mRoomView'");
    view = finder.findRequiredView(source, R.id.item_room_view_value, "field 'mRoomViewValue'");
    target.mRoomViewValue = finder.castView(view, R.id.item_room_view_value, "field 'mRoomViewValue'");
    view = finder.findRequiredView(source, R.id.item_room_size, "field 'mRoomSize'");
    target.mRoomSize = finder.castView(view, R.id.item_room_size, "field 'mRoomSize'");
    view = finder.findRequiredView(source, R.id.item_room_size_value, "field 'mRoomSizeValue'");
    target.mRoomSizeValue = finder.castView(view, R.id.item_room_size_value, "field 'mRoomSizeValue'");
    view = finder.findRequiredView(source, R.id.item_room_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.item_room_container, "field 'mContainer'");
  }

  /**
   * Drops every view reference so the holder no longer keeps the row's views.
   */
  @Override public void reset(T target) {
    target.mRoomImage = null;
    target.mName = null;
    target.mRoomView = null;
    target.mRoomViewValue = null;
    target.mRoomSize = null;
    target.mRoomSizeValue = null;
    target.mContainer = null;
  }
}
