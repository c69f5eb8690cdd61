package com.obvavan.mobile.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Caches the views of one arrangement row. The constructor fills every field through ButterKnife,
 * so a missing view fails when the row is created, not when it is bound.
 */
class RoomTabDetailAdapter$Holder {
    View mRoomViewContainer;

    TextView mRoomViewTitle;

    TextView mRoomViewValue;

    View mRoomSizeContainer;

    TextView mRoomSizeTitle;

    TextView mRoomSizeValue;

    TextView mFloorPlan;

    View mBedOptionContainer;

    TextView mBedOptionTitle;

    TextView mBedOptionValue;

    View mExtraBedsContainer;

    TextView mExtraBedsTitle;

    TextView mExtraBedsValue;

    View mOccupancyContainer;

    TextView mOccupancyTitle;

    TextView mOccupancyValue;

    View mLocationContainer;

    TextView mLocationTitle;

    TextView mLocationValue;

    View mBathroomContainer;

    TextView mBathroomTitle;

    TextView mBathroomValue;

    public RoomTabDetailAdapter$Holder(View view) {
        ButterKnife.inject(this, view);
    }
}
