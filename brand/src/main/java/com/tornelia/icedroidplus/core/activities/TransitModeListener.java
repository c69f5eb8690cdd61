/*
 * Switches the tablet travel mode to transit when the bus button becomes checked. If a location is
 * selected, it requests a transit route to it using the same query forms as DriveModeListener.
 * Unchecked events are ignored.
 */
package com.tornelia.icedroidplus.core.activities;

import android.widget.CompoundButton;

class TransitModeListener implements CompoundButton.OnCheckedChangeListener {
    final MapIceActivity activity;

    TransitModeListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            this.activity.travelMode = "transit";

            if (this.activity.selectedItem != null) {

                // Same origin and destination forms as the location tap in TabletLocationClickListener.
                String originQuery = this.activity.buildAddressQuery(true);
                String destinationQuery = MapIceActivity.encodeQuery(this.activity.selectedItem.address.replace(",", ""));

                String originName = this.activity.directionInfo.locationName;
                // Space-joined origin used only as the start marker snippet, for example "12 Main
                // St Springfield 12345".
                String originAddress = this.activity.directionInfo.address + " " + this.activity.directionInfo.city + " " + this.activity.directionInfo.zip;
                String destinationName = this.activity.selectedItem.name;

                this.activity.requestDirections(
                        originName,
                        originAddress,
                        originQuery,
                        destinationName,
                        destinationQuery);
            }
        }
    }
}
