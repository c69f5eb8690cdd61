/*
 * Routes on a tablet from the property to the location whose marker info window is tapped. The
 * property's own marker is ignored, as are markers that match no direction item. Otherwise the
 * origin and destination query forms go to requestDirections, which shows the route in place.
 */
package com.tornelia.icedroidplus.core.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.tornelia.icedroidplus.core.domain.DirectionItemInfo;

class TabletInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
    final MapIceActivity activity;

    TabletInfoWindowClickListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        if (this.activity.directionInfo.locationName.equals(marker.getTitle()) ||
                this.activity.directionInfo.address.equals(marker.getSnippet())) {
            return;
        }

        DirectionItemInfo item = this.activity.directionInfo.findItemByMarker(marker);
        if (item != null) {

            String originQuery = this.activity.buildAddressQuery(true);
            // Query form: commas are dropped and the rest is URL-encoded, so spaces become '+'.
            String destinationAddress = MapIceActivity.encodeQuery(item.address.replace(",", ""));

            String originName = this.activity.directionInfo.locationName;
            // Readable origin used for the start marker snippet; the query form above is what goes
            // into the URL.
            String originAddress = this.activity.directionInfo.address + " " + this.activity.directionInfo.city + " " + this.activity.directionInfo.zip;
            String destinationName = item.name;

            this.activity.requestDirections(
                    originName,
                    originAddress,
                    originQuery,
                    destinationName,
                    destinationAddress);
        }
    }
}
