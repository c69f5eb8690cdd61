/*
 * Opens directions on a phone when a location marker's info window is tapped. It ignores the
 * property's own marker and looks up the tapped item. It then detaches the map fragment, pushes a
 * MapDirectionsFragment onto the back stack and registers backStackListener so that Back restores
 * the map.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.DirectionItemInfo;
import com.tornelia.icedroidplus.core.fragments.MapDirectionsFragment;

class PhoneInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
    final MapIceActivity activity;

    PhoneInfoWindowClickListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // A marker counts as the property's when its title equals the location name or its snippet
        // equals the property address. An item that shares either value is therefore ignored too.
        if (this.activity.directionInfo.locationName.equals(marker.getTitle()) ||
                this.activity.directionInfo.address.equals(marker.getSnippet())) {
            return;
        }

        DirectionItemInfo item = this.activity.directionInfo.findItemByMarker(marker);

        FragmentManager manager = this.activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.detach(this.activity.getFragmentManager().findFragmentById(R.id.mapsactivity_mapfragment));

        Bundle bundle = new Bundle();
        // This path passes the direction info and the item as parcelables, while
        // PhoneLocationClickListener passes plain strings under other keys.
        bundle.putParcelable("info", this.activity.directionInfo);
        bundle.putParcelable("directionItemInfo", item);
        bundle.putString("titleText", this.activity.title);

        MapDirectionsFragment frag = new MapDirectionsFragment();
        frag.setArguments(bundle);
        transaction.replace(R.id.mapsactivity_directionsfragment, frag).addToBackStack(
                null);

        transaction.commit();
        this.activity.getFragmentManager().addOnBackStackChangedListener(
                this.activity.backStackListener);
    }
}
