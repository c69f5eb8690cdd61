/*
 * Restores the map screen on phones after the back stack pops a directions fragment. Once the
 * directions container is empty again, it reattaches the map fragment that the phone listeners
 * detached, rebuilds the locations list, redraws the markers and unregisters itself. The phone
 * listeners register this same instance each time they push a directions fragment.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MapLocationsAdapter;

class DirectionsBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final MapIceActivity activity;

    DirectionsBackStackListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {

        if (this.activity.getFragmentManager().findFragmentById(
                R.id.mapsactivity_directionsfragment) == null) {

            FragmentManager manager = this.activity.getFragmentManager();
            FragmentTransaction transaction = manager
                    .beginTransaction();
            // Attaching undoes the detach done when the directions fragment was pushed.
            transaction.attach(this.activity.getFragmentManager().findFragmentById(
                    R.id.mapsactivity_mapfragment));
            transaction.commit();

            this.activity.locationsList.setAdapter(new MapLocationsAdapter(
                    this.activity, this.activity.directionInfo.directionItems));
            this.activity.geocodeLocations();

            this.activity.getFragmentManager().removeOnBackStackChangedListener(
                    this.activity.backStackListener);
        }
    }
}
