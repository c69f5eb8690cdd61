package com.tornelia.icedroidplus.core.activities;

import android.view.View;

/**
 * Tablet close tap on the directions panel. It hides the route panel and its share button, shows
 * the locations list again and redraws the location markers in place of the route.
 */
class DirectionsCloseClickListener implements View.OnClickListener {
    final MapIceActivity activity;

    DirectionsCloseClickListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectedItem = null;

        this.activity.directionsWrapper.setVisibility(View.GONE);
        this.activity.shareButton.setVisibility(View.GONE);
        this.activity.locationsList.clearChoices();
        this.activity.locationsList.setVisibility(View.VISIBLE);

        // Clears the route line and puts the geocoded location markers back.
        this.activity.geocodeLocations();
    }
}
