package com.tornelia.icedroidplus.core.fragments;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Directions toggle: shows the step list over the map. The counterpart of $3.
 */
class MapDirectionsFragment$4 implements CompoundButton.OnCheckedChangeListener {

    final MapDirectionsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Reacts only when checked; the map toggle being unchecked at the same time is ignored.
        if (isChecked) {
            fragment.showMap = false;
            fragment.directionsWrapper.setVisibility(View.VISIBLE);
        }
    }

    MapDirectionsFragment$4(MapDirectionsFragment mapdirectionsfragment) {
        fragment = mapdirectionsfragment;
    }
}
