/*
 * Turns the property address and each direction item's address into map markers with the platform
 * Geocoder, then draws them. The background step geocodes only when the activity's marker cache is
 * empty, so later runs just redraw the cache. The UI step asks the map fragment for its map if
 * there is none yet. Once a map exists, it clears the map, adds every cached marker, zooms to the
 * first one and installs the tablet or phone info-window listener. In web-map mode both steps skip
 * the map and only the list is enabled.
 */
package com.tornelia.icedroidplus.core.activities;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tornelia.icedroidplus.core.domain.DirectionItemInfo;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MarkersLoadTask extends AsyncTask<Object, Object, Object> {
    final MapIceActivity activity;

    MarkersLoadTask(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // In web-map mode nothing is geocoded; this step only logs.
        if (!this.activity.useGoogleMap) {

            IceLogger
                    .debug("MapIceActivity",
                            "Load Bing image");
        } else {

            // load Google map locations

            if (this.activity.markers == null
                    || this.activity.markers.size() == 0) {

                // getFromLocationName blocks while it looks up an address, so the lookups run
                // here, off the UI thread.
                Geocoder coder = new Geocoder(this.activity);

                // Create Markers
                this.activity.markers = new ArrayList<MarkerOptions>();

                // Add the initial marker (current address)
                try {
                    // The property goes first. Its address is built from address, city and zip
                    // joined by spaces, asking for at most one match. It gets hue 120 so it stands
                    // apart from the default-colored item markers, and being first makes it the
                    // zoom target.
                    List<Address> addresses = coder
                            .getFromLocationName(
                                    this.activity.directionInfo.address
                                            + " "
                                            + this.activity.directionInfo.city
                                            + " "
                                            + this.activity.directionInfo.zip,
                                    1);

                    if (addresses != null && addresses.size() > 0) {
                        double latitude = addresses.get(0)
                                .getLatitude();
                        double longitude = addresses.get(0)
                                .getLongitude();

                        final LatLng location = new LatLng(latitude,
                                longitude);
                        MarkerOptions options = new MarkerOptions()
                                .draggable(false);
                        options.position(location);
                        options.title(this.activity.directionInfo.locationName);
                        options.snippet(this.activity.directionInfo.address);

                        options.icon(BitmapDescriptorFactory.defaultMarker(120F));

                        this.activity.markers.add(options);
                    }
                } catch (IOException e) {
                    // A failed lookup leaves the property without a marker. Item markers are still
                    // added, and the first of them becomes the zoom target instead.
                    e.printStackTrace();
                }

                // Items are geocoded one at a time. An item with no match, or one that throws
                // IOException, is left out, so marker positions do not line up with directionItems
                // indexes.
                for (DirectionItemInfo item : this.activity.directionInfo.directionItems) {
                    try {
                        List<Address> addresses = coder
                                .getFromLocationName(item.address,
                                        1);

                        if (addresses != null && addresses.size() > 0) {
                            double latitude = addresses.get(0)
                                    .getLatitude();
                            double longitude = addresses.get(0)
                                    .getLongitude();

                            final LatLng location = new LatLng(
                                    latitude, longitude);
                            MarkerOptions options = new MarkerOptions()
                                    .draggable(false);
                            options.position(location);
                            options.title(item.name);
                            options.snippet(item.address);
                            this.activity.markers.add(options);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {

        if (!this.activity.useGoogleMap) {

            this.activity.locationsList.setEnabled(true);

        } else {

            // load Google map locations

            if (this.activity.map == null) {
                // Asked of mapFragment only while map is unset. Until the map is ready nothing is
                // drawn and the list stays disabled; onMapReady then geocodes and draws again.
                this.activity.mapFragment.getMapAsync(this.activity);
            }

            // If the map is still null here, nothing is drawn. onMapReady later starts a new task
            // that draws from the cache.
            if (this.activity.map != null) {

                // Clearing first keeps repeated runs from stacking duplicate markers, and it also
                // removes any route line.
                this.activity.map.clear();

                for (MarkerOptions marker : this.activity.markers) {
                    this.activity.map.addMarker(marker);
                }

                try {
                    // The camera centers on the first marker at zoom level 11; that marker is the
                    // property when it was geocoded. With no markers, the camera stays where it
                    // is.
                    if (this.activity.markers.size() > 0) {

                        // Both branches zoom the same way and differ only in the info-window
                        // listener: tablets route in place, while phones open a directions
                        // fragment.
                        if (Utility.isTabletDevice(this.activity)) {
                            this.activity.map
                                    .animateCamera(CameraUpdateFactory.newLatLngZoom(
                                            this.activity.markers.get(0).getPosition(), 11));

                            this.activity.map
                                    .setOnInfoWindowClickListener(new TabletInfoWindowClickListener(this.activity));

                        } else {
                            this.activity.map
                                    .animateCamera(CameraUpdateFactory.newLatLngZoom(
                                            this.activity.markers.get(0).getPosition(), 11));

                            this.activity.map
                                    .setOnInfoWindowClickListener(new PhoneInfoWindowClickListener(this.activity));

                        }
                    }
                } catch (Exception ex) {
                    ex
                            .printStackTrace();
                }

                // In Google mode the list is enabled only here, after the markers are drawn on a
                // ready map.
                this.activity.locationsList.setEnabled(true);
            }
        }
    }
}
