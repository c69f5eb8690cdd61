/*
 * Fetches a route from the Directions URL built in requestDirections and shows it on the tablet
 * layout. The background step stores the parsed reply in activity.directions and reports success
 * only when at least one route came back. The UI step fills the route panel from the first route
 * and shows the share button. When a map is ready, it replaces the map's contents with start and
 * end markers and the route line. On failure it restores whichever panel was visible before the
 * request, falls back to driving mode and shows the no-directions message.
 */
package com.tornelia.icedroidplus.core.activities;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tornelia.icedroidplus.core.adapters.MapDirectionsAdapter;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirections;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirectionsRouteStep;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.ArrayList;
import java.util.List;

class GoogleDirectionsTask extends AsyncTask<Object, Boolean, Boolean> {
    final MapIceActivity activity;
    final String url;
    final String destinationName;
    final String originName;
    final String originAddress;
    /**
     * Records which panel was visible when the request started, as set by requestDirections; it is
     * used to restore that panel when no route is shown.
     */
    final boolean hadLocations;
    final boolean hadDirectionsButton;

    GoogleDirectionsTask(MapIceActivity activity, String url, String destinationName, String originName, String originAddress, boolean hadLocations, boolean hadDirectionsButton) {
        this.activity = activity;
        this.url = url;
        this.destinationName = destinationName;
        this.originName = originName;
        this.originAddress = originAddress;
        this.hadLocations = hadLocations;
        this.hadDirectionsButton = hadDirectionsButton;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        boolean success = false;

        // The URL already carries every parameter, so no body is posted.
        ServiceResponse response = Utility.post(this.url,
                null);

        if (response.isSuccess()) {
            // Written from the background thread. onPostExecute and TabletShareClickListener read
            // it later on the UI thread.
            this.activity.directions = GoogleDirections
                    .parse(response.body);

            // A reply that parses to null or to an empty route list counts as failure, the same as
            // a failed response.
            if (this.activity.directions != null
                    && this.activity.directions.routes != null
                    && !this.activity.directions.routes.isEmpty()) {
                success = true;
            } else {
                success = false;
            }
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (result) {
            if (this.activity.directions.routes != null
                    && this.activity.directions.routes.size() > 0) {

                // Override Google's properties with our own
                this.activity.directions.routes.get(0).endLocationName = this.destinationName;

                // The heading lines show the names passed in, while the address lines come from
                // Google's reply rather than from the query.
                this.activity.startLocationView
                        .setText(this.originName);
                this.activity.startAddressView
                        .setText(this.activity.directions.routes.get(0).startAddress);
                this.activity.endLocationView
                        .setText(this.destinationName);
                this.activity.endAddressView
                        .setText(this.activity.directions.routes.get(0).endAddress);
                // Distance and duration texts are joined with " - ", for example "12 km - 15
                // mins".
                this.activity.overviewView
                        .setText(this.activity.directions.routes.get(0).distanceText
                                + " - " + this.activity.directions.routes.get(0).durationText);

                this.activity.directionsList
                        .setAdapter(new MapDirectionsAdapter(this.activity,
                                this.activity.directions.routes.get(0).steps));

                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.directionsWrapper.setVisibility(View.VISIBLE);
                this.activity.shareButton.setVisibility(View.VISIBLE);

                // The map is set by onMapReady; without one only the panel is shown.
                if (this.activity.map == null) {
                    return;
                }

                // Clearing removes the location markers drawn by MarkersLoadTask, so only this
                // route's two markers and line remain until the markers are redrawn.
                this.activity.map.clear();

                List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

                // Set markers
                MarkerOptions options = new MarkerOptions()
                        .draggable(false);
                LatLng location = new LatLng(
                        this.activity.directions.routes.get(0).startLat,
                        this.activity.directions.routes.get(0).startLng);
                options.position(location);
                options.title(this.originName);
                options.snippet(this.originAddress);
                options.getIcon();
                // The start marker uses the default marker tinted to hue 120, like the property
                // marker in MarkersLoadTask. The end marker keeps the default color.
                options.icon(BitmapDescriptorFactory.defaultMarker(120F));
                markers.add(options);
                this.activity.map.addMarker(options);

                options = new MarkerOptions().draggable(false);
                location = new LatLng(
                        this.activity.directions.routes.get(0).endLat,
                        this.activity.directions.routes.get(0).endLng);
                options.position(location);
                options.title(this.activity.directions.routes.get(0).endLocationName);
                options.snippet(this.activity.directions.routes
                        .get(0).endAddress);
                markers.add(options);
                this.activity.map.addMarker(options);

                // Zoom to encompass all markers
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (MarkerOptions marker : markers) {
                    builder.include(marker.getPosition());
                }
                // The bounds cover only the start and end markers, not the line's points. The 200
                // is the padding in pixels around them.
                LatLngBounds bounds = builder.build();

                this.activity.map
                        .animateCamera(CameraUpdateFactory
                                .newLatLngBounds(bounds, 200));

                // Draw polyline
                PolylineOptions polylineOptions = new PolylineOptions();
                // Steps are decoded in order and their points appended into one line. If a step's
                // polyline ends mid-value, it adds only the points decoded before that.
                for (GoogleDirectionsRouteStep routeStep : this.activity.directions.routes
                        .get(0).steps) {
                    IceLogger
                            .debug("MapIceActivity",
                                    "polyline: " + routeStep.polyline);
                    for (LatLng point : MapIceActivity.decodePolyline(routeStep.polyline)) {
                        polylineOptions.add(point);
                    }
                }

                // Assign properties to polyline
                polylineOptions.width(10F);
                polylineOptions.color(0x7f0000FF);
                this.activity.map.addPolyline(polylineOptions);
            } else {
                this.activity.progressBar.setVisibility(View.GONE);

                if (this.hadLocations) {
                    this.activity.locationsList.setVisibility(View.VISIBLE);
                    this.activity.locationsList.clearChoices();
                    this.activity.locationsList.requestLayout();
                } else if (this.hadDirectionsButton) {
                    this.activity.directionsWrapper.setVisibility(View.VISIBLE);
                    // If driving was not already checked, this fires DriveModeListener, which
                    // requests driving directions again when a location is selected.
                    this.activity.driveButton.setChecked(true);
                }

                // travelMode is reset to driving in both restore cases, even when only the
                // locations list comes back and the drive button is left as it was.
                this.activity.travelMode = "driving";
            }
        } else {

            // Failure path: the same panel restore as the empty-route branch, plus a message to
            // the user.
            this.activity.progressBar.setVisibility(View.GONE);

            if (this.hadLocations) {
                this.activity.locationsList.setVisibility(View.VISIBLE);
                this.activity.locationsList.clearChoices();
                this.activity.locationsList.requestLayout();
            } else if (this.hadDirectionsButton) {
                this.activity.directionsWrapper.setVisibility(View.VISIBLE);
                this.activity.driveButton.setChecked(true);
            }

            this.activity.travelMode = "driving";

            String message = IceDescriptions.getDescription("directions",
                    "noDirectionsErrorText");
            this.activity.showMessage(message);
        }
    }
}
