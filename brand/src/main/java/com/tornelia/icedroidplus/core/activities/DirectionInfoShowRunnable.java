/*
 * Runs on the UI thread after direction info loads. It fills the locations list, swaps the
 * progress bar for the list and adds the map fragment for the chosen mode, then starts marker
 * loading through geocodeLocations. Its activity field holds the load runnable, so
 * this.activity.activity is the MapIceActivity.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MapLocationsAdapter;
import com.tornelia.icedroidplus.core.fragments.WebMapFragment;

class DirectionInfoShowRunnable implements Runnable {
    final DirectionInfoLoadRunnable activity;

    DirectionInfoShowRunnable(DirectionInfoLoadRunnable activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.activity.locationsList
                .setAdapter(new MapLocationsAdapter(
                        this.activity.activity,
                        this.activity.activity.directionInfo.directionItems));

        this.activity.activity.progressBar.setVisibility(View.GONE);
        this.activity.activity.locationsList.setVisibility(View.VISIBLE);
        // Sharing needs a route, so the share button stays hidden until GoogleDirectionsTask shows
        // it.
        this.activity.activity.shareButton.setVisibility(View.GONE);

        if (this.activity.activity.useGoogleMap) {
            // The Google fragment is created only once per activity. On a later reload the
            // existing fragment stays, and MarkersLoadTask asks it for the map while map is still
            // null.
            if (this.activity.activity.mapFragment == null) {
                GoogleMapOptions options = new GoogleMapOptions();
                options.rotateGesturesEnabled(true);
                options.zoomControlsEnabled(false);
                this.activity.activity.mapFragment = MapFragment
                        .newInstance(options);
                FragmentManager manager = this.activity.activity.getFragmentManager();
                FragmentTransaction transaction = manager
                        .beginTransaction();
                transaction.replace(
                        R.id.mapsactivity_mapfragment,
                        this.activity.activity.mapFragment);
                transaction.commit();
            }
        } else {
            // The search button is hidden in web-map mode, so search is offered only with Google
            // Maps.
            this.activity.activity.searchButton.setVisibility(View.GONE);

            if (this.activity.activity.webMapFragment == null) {
                this.activity.activity.webMapFragment = new WebMapFragment();
                // The web fragment is handed directionInfo here, when it is created.
                this.activity.activity.webMapFragment.directionInfo = this.activity.activity.directionInfo;
                FragmentManager manager = this.activity.activity.getFragmentManager();
                FragmentTransaction transaction = manager
                        .beginTransaction();
                transaction
                        .replace(
                                R.id.mapsactivity_mapfragment,
                                this.activity.activity.webMapFragment);
                transaction.commit();
            }
        }

        // Runs last so that mapFragment is already set in Google mode;
        // MarkersLoadTask.onPostExecute calls getMapAsync on it while map is null, and that call
        // needs the fragment.
        this.activity.activity.geocodeLocations();
    }
}
