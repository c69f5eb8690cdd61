package com.tornelia.icedroidplus.core.fragments;

import android.widget.CompoundButton;

/**
 * Transit segment: when checked, sets travelMode to "transit" and fetches the route again.
 */
class MapDirectionsFragment$6 implements CompoundButton.OnCheckedChangeListener {

    final MapDirectionsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking does nothing, so switching segments sends one request.
        if (isChecked) {
            fragment.travelMode = "transit";
            fragment.requestDirections();
        }
    }

    MapDirectionsFragment$6(MapDirectionsFragment mapdirectionsfragment) {
        fragment = mapdirectionsfragment;
    }
}
