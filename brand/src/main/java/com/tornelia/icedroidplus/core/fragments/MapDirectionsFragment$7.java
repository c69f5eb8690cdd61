package com.tornelia.icedroidplus.core.fragments;

import android.widget.CompoundButton;

/**
 * Walk segment: when checked, sets travelMode to "walking" and fetches the route again.
 */
class MapDirectionsFragment$7 implements CompoundButton.OnCheckedChangeListener {

    final MapDirectionsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking does nothing, so switching segments sends one request.
        if (isChecked) {
            fragment.travelMode = "walking";
            fragment.requestDirections();
        }
    }

    MapDirectionsFragment$7(MapDirectionsFragment mapdirectionsfragment) {
        fragment = mapdirectionsfragment;
    }
}
