/*
 * Handles a tap on the tablet location list. It resets the travel mode to driving and remembers
 * the tapped item for later mode changes. With Google Maps it requests a route from the property
 * to that item; in web-map mode it opens the item's geo location in another app.
 */
package com.tornelia.icedroidplus.core.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tornelia.icedroidplus.core.domain.DirectionItemInfo;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

class TabletLocationClickListener implements AdapterView.OnItemClickListener {
    final MapIceActivity activity;

    TabletLocationClickListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // set the driving button to selected
        this.activity.travelMode = "driving";
        // Checking drive can fire DriveModeListener. Because selectedItem is assigned only
        // afterwards, that listener sees the previous selection, or none on the first tap.
        this.activity.driveButton.setChecked(true);
        this.activity.busButton.setChecked(false);
        this.activity.walkButton.setChecked(false);

        // Kept so the travel-mode listeners can request the route to this item again.
        this.activity.selectedItem = (DirectionItemInfo) parent.getItemAtPosition(position);

        if (this.activity.useGoogleMap) {
            if (this.activity.selectedItem != null) {

                String originQuery = this.activity.buildAddressQuery(true);
                // Query form: commas are dropped and the rest is URL-encoded, so spaces become '+'.
                String destinationQuery = MapIceActivity.encodeQuery(this.activity.selectedItem.address.replace(",", ""));

                String originName = this.activity.directionInfo.locationName;
                String originAddress = this.activity.directionInfo.address + " " + this.activity.directionInfo.city + " " + this.activity.directionInfo.zip;
                String destinationName = this.activity.selectedItem.name;

                this.activity.requestDirections(
                        originName,
                        originAddress,
                        originQuery,
                        destinationName,
                        destinationQuery);
            }
        } else {
            IceLogger.debug("MapIceActivity", "Pressed: " + this.activity.selectedItem.geoLocation);

            // If no installed app handles the geo intent, nothing opens; the choice is cleared
            // either way.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("geo:" + this.activity.selectedItem.geoLocation));

            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                this.activity.startActivity(intent);
            }


            this.activity.locationsList.clearChoices();
        }
    }
}
