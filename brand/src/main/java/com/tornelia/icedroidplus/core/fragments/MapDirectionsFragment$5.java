package com.tornelia.icedroidplus.core.fragments;

import android.widget.CompoundButton;

/**
 * Drive segment: when checked, sets travelMode to "driving" and fetches the route again.
 */
class MapDirectionsFragment$5 implements CompoundButton.OnCheckedChangeListener {

    final MapDirectionsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking does nothing, so switching segments sends one request.
        if (isChecked) {
            fragment.travelMode = "driving";
            fragment.requestDirections();
        }
    }

    MapDirectionsFragment$5(MapDirectionsFragment mapdirectionsfragment) {
        fragment = mapdirectionsfragment;
    }
}
