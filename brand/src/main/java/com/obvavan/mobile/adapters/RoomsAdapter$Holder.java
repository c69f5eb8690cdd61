package com.obvavan.mobile.adapters;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Caches the views of one room card. The constructor fills all fields through ButterKnife.
 */
class RoomsAdapter$Holder {
    ImageView mRoomImage;

    TextView mName;

    TextView mRoomView;

    TextView mRoomViewValue;

    TextView mRoomSize;

    TextView mRoomSizeValue;

    AppBarLayout mContainer;

    public RoomsAdapter$Holder(View view) {
        ButterKnife.inject(this, view);
    }
}
