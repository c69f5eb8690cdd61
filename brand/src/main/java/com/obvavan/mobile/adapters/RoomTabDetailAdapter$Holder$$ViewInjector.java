/*
 * Fills and clears the view references of a RoomTabDetailAdapter.Holder for one
 * item_room_tab_detail row. The Holder constructor calls ButterKnife.inject with the inflated row,
 * which runs inject here. RoomTabDetailAdapter.getView then reads the cached fields on every bind.
 * The 22 fields form seven sections of container, title and value, plus one floor plan text view.
 * The adapter hides some containers and writes text into the titles and values. reset drops all 22
 * references again.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/**
 * Binds each Holder field to the view with the matching id in an arrangement row. Every lookup
 * uses findRequiredView, so a row without one of these ids throws during injection, and the quoted
 * text names the field in that error.
 */
public class RoomTabDetailAdapter$Holder$$ViewInjector<T extends RoomTabDetailAdapter.Holder> implements ButterKnife.Injector<T> {
  /**
   * Runs once per newly inflated row, not per bind. A recycled row reuses the Holder from its tag,
   * so none of these lookups repeat when getView binds a different arrangement.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. Each result is stored in its field before the next
    // lookup overwrites it, so the steps must stay in pairs.
    View view;
    // Container fields stay plain View. Only the text fields go through castView, which fails if
    // the view found under that id is not a TextView.
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_view_container, "field 'mRoomViewContainer'");
    // Lookups run in field order, so when several ids are missing from a layout, the error
    // reported is for the earliest one in this list.
    target.mRoomViewContainer = view;
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_view, "field 'mRoomViewTitle'");
    target.mRoomViewTitle = finder.castView(view, R.id.itemroomtabdetail_view, "field 'mRoomViewTitle'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_view_value, "field 'mRoomViewValue'");
    target.mRoomViewValue = finder.castView(view, R.id.itemroomtabdetail_view_value, "field 'mRoomViewValue'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_room_size_container, "field 'mRoomSizeContainer'");
    target.mRoomSizeContainer = view;
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_room_size, "field 'mRoomSizeTitle'");
    target.mRoomSizeTitle = finder.castView(view, R.id.itemroomtabdetail_room_size, "field 'mRoomSizeTitle'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_room_size_value, "field 'mRoomSizeValue'");
    target.mRoomSizeValue = finder.castView(view, R.id.itemroomtabdetail_room_size_value, "field 'mRoomSizeValue'");
    // The floor plan has no container or separate value. This single TextView carries the label,
    // is hidden on its own when the URL is empty, and receives the click listener in getView.
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_floor_plan, "field 'mFloorPlan'");
    target.mFloorPlan = finder.castView(view, R.id.itemroomtabdetail_floor_plan, "field 'mFloorPlan'");
    // From here on, each container is the view getView sets to GONE when the matching arrangement
    // field is null. The room view and room size containers above are stored but never toggled by
    // getView.
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_bed_option_container, "field 'mBedOptionContainer'");
    target.mBedOptionContainer = view;
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_bed_option, "field 'mBedOptionTitle'");
    target.mBedOptionTitle = finder.castView(view, R.id.itemroomtabdetail_bed_option, "field 'mBedOptionTitle'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_bed_option_value, "field 'mBedOptionValue'");
    target.mBedOptionValue = finder.castView(view, R.id.itemroomtabdetail_bed_option_value, "field 'mBedOptionValue'");
    // For example, an arrangement whose extra beds field is null hides this whole section, both
    // title and value, through this container alone.
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_extra_beds_container, "field 'mExtraBedsContainer'");
    target.mExtraBedsContainer = view;
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_extra_beds, "field 'mExtraBedsTitle'");
    target.mExtraBedsTitle = finder.castView(view, R.id.itemroomtabdetail_extra_beds, "field 'mExtraBedsTitle'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_extra_beds_value, "field 'mExtraBedsValue'");
    target.mExtraBedsValue = finder.castView(view, R.id.itemroomtabdetail_extra_beds_value, "field 'mExtraBedsValue'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_occupancy_container, "field 'mOccupancyContainer'");
    target.mOccupancyContainer = view;
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_occupancy, "field 'mOccupancyTitle'");
    target.mOccupancyTitle = finder.castView(view, R.id.itemroomtabdetail_occupancy, "field 'mOccupancyTitle'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_occupancy_value, "field 'mOccupancyValue'");
    target.mOccupancyValue = finder.castView(view, R.id.itemroomtabdetail_occupancy_value, "field 'mOccupancyValue'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_location_container, "field 'mLocationContainer'");
    target.mLocationContainer = view;
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_location, "field 'mLocationTitle'");
    target.mLocationTitle = finder.castView(view, R.id.itemroomtabdetail_location, "field 'mLocationTitle'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_location_value, "field 'mLocationValue'");
    target.mLocationValue = finder.castView(view, R.id.itemroomtabdetail_location_value, "field 'mLocationValue'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_bathroom_container, "field 'mBathroomContainer'");
    target.mBathroomContainer = view;
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_bathroom, "field 'mBathroomTitle'");
    target.mBathroomTitle = finder.castView(view, R.id.itemroomtabdetail_bathroom, "field 'mBathroomTitle'");
    view = finder.findRequiredView(source, R.id.itemroomtabdetail_bathroom_value, "field 'mBathroomValue'");
    // This is the last lookup. If it throws, every earlier field is already assigned, so a failed
    // inject can leave the Holder partly filled.
    target.mBathroomValue = finder.castView(view, R.id.itemroomtabdetail_bathroom_value, "field 'mBathroomValue'");
  }

  /**
   * Nulls every field set by inject so the holder no longer refers to the row's views. A field
   * added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    // Once these are null, a getView bind through this Holder would fail on its first setText
    // until inject runs again on a row.
    target.mRoomViewContainer = null;
    target.mRoomViewTitle = null;
    target.mRoomViewValue = null;
    target.mRoomSizeContainer = null;
    target.mRoomSizeTitle = null;
    target.mRoomSizeValue = null;
    // Floor plan is cleared with the other fields even though it has no section container of its
    // own.
    target.mFloorPlan = null;
    target.mBedOptionContainer = null;
    target.mBedOptionTitle = null;
    target.mBedOptionValue = null;
    target.mExtraBedsContainer = null;
    target.mExtraBedsTitle = null;
    target.mExtraBedsValue = null;
    target.mOccupancyContainer = null;
    target.mOccupancyTitle = null;
    target.mOccupancyValue = null;
    target.mLocationContainer = null;
    target.mLocationTitle = null;
    target.mLocationValue = null;
    target.mBathroomContainer = null;
    target.mBathroomTitle = null;
    // The 22 lines here match the 22 assignments in inject one for one.
    target.mBathroomValue = null;
  }
}
