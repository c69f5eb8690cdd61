/*
 * Binds one list row per sleeping arrangement into the room detail layout, reusing recycled rows
 * through a Holder stored as the row's tag. Each bind writes the view and size values, shows the
 * floor plan link only when a URL exists, and shows or hides each optional section (bed options,
 * extra beds, occupancy, location, bathroom) by whether its field is null. Section titles come
 * from BrandIceDescriptions under the "accommodations" group and are rewritten on every bind.
 * Tapping the floor plan link opens a BrowserFragment with the URL passed under the "url" key.
 */
package com.obvavan.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.accommodations.SleepingArrangement;
import com.obvavan.mobile.fragments.BrowserFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.MainViewModel;
import com.obvavan.mobileapp.china.R;

import java.util.List;

import butterknife.ButterKnife;

public class RoomTabDetailAdapter extends BaseAdapter<SleepingArrangement> {
    public RoomTabDetailAdapter(Context context, List<SleepingArrangement> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its Holder injected only once, and later calls reuse the
        // tagged Holder. Every field below must therefore be set on each bind, or the row would
        // show a previous arrangement's data.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_room_tab_detail, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final SleepingArrangement arrangement = get(position);

        holder.mRoomViewValue.setText(arrangement.mView);
        holder.mRoomSizeValue.setText(arrangement.mRoomSize);

        // A null or empty URL hides the link. The listener is replaced on every visible bind, so a
        // recycled row always navigates to the current arrangement's URL.
        if (TextUtils.isEmpty(arrangement.mFloorPlanUrl)) {
            holder.mFloorPlan.setVisibility(View.GONE);
        } else {
            holder.mFloorPlan.setVisibility(View.VISIBLE);
            holder.mFloorPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainViewModel viewModel = new MainViewModel();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", arrangement.mFloorPlanUrl);
                    // The cast requires the adapter to be built with an Activity context; any
                    // other Context throws ClassCastException when the link is tapped.
                    viewModel.navigateToFragment(((Activity)mContext), new BrowserFragment(), "BrowserFragment", bundle);
                }
            });
        }

        // Only null hides a section; an empty string keeps the container visible with a blank
        // value. The same rule holds for the four sections below.
        if (null != arrangement.mBedOptions) {
            holder.mBedOptionContainer.setVisibility(View.VISIBLE);
            holder.mBedOptionValue.setText(arrangement.mBedOptions);
        } else {
            holder.mBedOptionContainer.setVisibility(View.GONE);
        }

        if (null != arrangement.mExtraBeds) {
            holder.mExtraBedsContainer.setVisibility(View.VISIBLE);
            holder.mExtraBedsValue.setText(arrangement.mExtraBeds);
        } else {
            holder.mExtraBedsContainer.setVisibility(View.GONE);
        }

        if (null != arrangement.mOccupancy) {
            holder.mOccupancyContainer.setVisibility(View.VISIBLE);
            holder.mOccupancyValue.setText(arrangement.mOccupancy);
        } else {
            holder.mOccupancyContainer.setVisibility(View.GONE);
        }

        if (null != arrangement.mLocation) {
            holder.mLocationContainer.setVisibility(View.VISIBLE);
            holder.mLocationValue.setText(arrangement.mLocation);
        } else {
            holder.mLocationContainer.setVisibility(View.GONE);
        }

        if (null != arrangement.mBathroom) {
            holder.mBathroomContainer.setVisibility(View.VISIBLE);
            holder.mBathroomValue.setText(arrangement.mBathroom);
        } else {
            holder.mBathroomContainer.setVisibility(View.GONE);
        }

        holder.mRoomViewTitle.setText(BrandIceDescriptions.get("accommodations", "view"));
        holder.mRoomSizeTitle.setText(BrandIceDescriptions.get("accommodations", "roomSize"));
        holder.mFloorPlan.setText(BrandIceDescriptions.get("accommodations", "viewFloorplan"));
        holder.mBedOptionTitle.setText(BrandIceDescriptions.get("accommodations", "bedOptions"));
        holder.mExtraBedsTitle.setText(BrandIceDescriptions.get("accommodations", "extraBeds"));
        holder.mOccupancyTitle.setText(BrandIceDescriptions.get("accommodations", "occupancy"));
        holder.mLocationTitle.setText(BrandIceDescriptions.get("accommodations", "location"));
        holder.mBathroomTitle.setText(BrandIceDescriptions.get("accommodations", "bathroom"));

        return convertView;
    }

    /**
     * Holds the row's subviews, filled by ButterKnife.inject from the inflated row, so getView
     * never searches the view tree after the first inflate.
     */
    static class Holder {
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

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
