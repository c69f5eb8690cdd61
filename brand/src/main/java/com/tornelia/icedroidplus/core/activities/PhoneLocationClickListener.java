/*
 * Handles a tap on a phone's location list. With Google Maps it detaches the map fragment and
 * pushes a MapDirectionsFragment from the property to the tapped item, registering
 * backStackListener so that popping it restores the map. In web-map mode it opens the item's geo
 * location in another app instead.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.DirectionItemInfo;
import com.tornelia.icedroidplus.core.fragments.MapDirectionsFragment;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

class PhoneLocationClickListener implements AdapterView.OnItemClickListener {
    final MapIceActivity activity;

    PhoneLocationClickListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DirectionItemInfo item = (DirectionItemInfo) parent.getItemAtPosition(position);

        if (this.activity.useGoogleMap) {

            FragmentManager manager = this.activity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.detach(this.activity.getFragmentManager().findFragmentById(R.id.mapsactivity_mapfragment));

            // Uses the readable form, for example "12 Main St, Springfield, 12345", not the
            // encoded query form. The destination address is passed as stored.
            String originAddress = this.activity.buildAddressQuery(false);

            Bundle bundle = new Bundle();
            bundle.putString("titleText", this.activity.title);
            bundle.putString("originName", this.activity.directionInfo.locationName);
            bundle.putString("originAddress", originAddress);
            bundle.putString("destinationName", item.name);
            bundle.putString("destinationAddress", item.address);

            MapDirectionsFragment frag = new MapDirectionsFragment();
            frag.setArguments(bundle);
            // addToBackStack lets Back pop the fragment, which is what triggers
            // DirectionsBackStackListener.
            transaction.replace(R.id.mapsactivity_directionsfragment, frag).addToBackStack(
                    null);
            transaction.commit();
            this.activity.getFragmentManager().addOnBackStackChangedListener(
                    this.activity.backStackListener);
        } else {
            IceLogger.debug("MapIceActivity", "Pressed: " + item.geoLocation);

            // The item's geoLocation is placed after "geo:" as stored. If no installed app handles
            // the intent, nothing opens.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("geo:" + item.geoLocation));

            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                this.activity.startActivity(intent);
            }

            // Clearing choices leaves no row selected after the tap.
            this.activity.locationsList.clearChoices();
        }
    }
}
