package com.tornelia.icedroidplus.core.fragments;

import android.view.View;
import android.widget.CompoundButton;

class MapDirectionsFragment$3 implements CompoundButton.OnCheckedChangeListener {

    final MapDirectionsFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Reacts only when checked. The route is redrawn each time the map is chosen, so
        // directions must already be loaded.
        if (isChecked) {
            fragment.showMap = true;
            fragment.directionsWrapper.setVisibility(View.GONE);

            MapDirectionsFragment.showRoute(fragment);
        }
    }

    MapDirectionsFragment$3(MapDirectionsFragment mapdirectionsfragment) {
        fragment = mapdirectionsfragment;
    }
}
