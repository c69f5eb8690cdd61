/*
 * Shows a route between an origin and a destination, both on a Google map and as a list of steps,
 * fetched from the Google Directions web service. setupViews binds the views, adds a MapFragment
 * and calls requestDirections. That method builds a request URL from the stored addresses and
 * travelMode, then runs DirectionsLoadTask on a thread pool. The task parses the response into
 * directions and, back on the main thread, fills the header texts and step list. It then calls
 * showRoute, which draws markers and a decoded polyline once the map is ready. The toggle and
 * search listeners change travelMode or the addresses and fetch again, and routesShown decides
 * whether a failed fetch reverts to driving or leaves the screen.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tornelia.android.widget.RadioButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MapDirectionsAdapter;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirections;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirectionsRouteStep;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMapReadyCallback so that showRoute can pass the fragment itself to getMapAsync when
 * the map is not yet available.
 */
public class MapDirectionsFragment extends BaseIceFragment implements OnMapReadyCallback {

    private TextViewPlus titleView;
    private RadioButtonPlus mapToggle, directionsToggle;
    RadioButtonPlus driveToggle;
    private RadioButtonPlus transitToggle;
    private RadioButtonPlus walkToggle;
    ImageButton shareButton;
    private ImageButton searchButton;
    private LinearLayout directionsHeader;
    private ImageView startIcon, endIcon;
    /**
     * Filled by DirectionsLoadTask.onPostExecute from the first route of each successful fetch.
     */
    TextViewPlus startLocationText, startAddressText, endLocationText, endAddressText, overviewText;
    ListView stepsList;
    LinearLayout directionsWrapper;
    /**
     * Null until onMapReady delivers the map; showRoute checks it to decide whether to draw now or
     * wait.
     */
    GoogleMap map;

    /**
     * Parsed response of the last fetch, written in doInBackground and read by showRoute,
     * buildShareContent and onPostExecute, which all use only routes.get(0).
     */
    GoogleDirections directions;
    /**
     * Set from the arguments or the search dialog; the addresses go into the request, while the
     * names only appear in texts and marker titles.
     */
    String originName, originAddress, destinationName, destinationAddress;
    /**
     * Sent as the mode parameter of the request; the segment listeners set it to driving, transit
     * or walking, and setupViews checks the matching segment from it.
     */
    String travelMode = "driving";
    /**
     * Becomes true after the first route is drawn; from then on a failed fetch falls back to
     * driving instead of closing the screen.
     */
    boolean routesShown;

    private String titleText;

    boolean showMap = true;

    /**
     * Builds HTML for the share dialog from the first route: destination name in bold, its
     * address, distance and duration, a numbered table of steps and a maps link. Returns an empty
     * string when routes is null or empty, which ShareClickListener treats as nothing to share.
     */
    static String buildShareContent(MapDirectionsFragment fragment) {
        String content = "";

        if (fragment.directions.routes != null)
            if (fragment.directions.routes.size() > 0) {

                // destination
                content += "<b>" + fragment.directions.routes.get(0).endLocationName + "</b>";
                content += "<br>";
                content += fragment.directions.routes.get(0).endAddress;

                content += "<br>";

                // distance and time
                content += fragment.directions.routes.get(0).distanceText + " - " + fragment.directions.routes.get(0).durationText;

                content += "<br>";
                content += "<br>";

                content += "<table cellspacing=0 cellpadding=5>";
                content += "<tr>";
                content += "<th align=left>Instruction</th>";
                content += "<th align=left>Distance</th>";
                content += "<th align=left>Time</th>";
                content += "</tr>";
                // Rows are numbered from 1, so the first row reads "1. " followed by that step's
                // instructions, which are appended as they are.
                for (int i = 0; i < fragment.directions.routes.get(0).steps.size(); i++) {
                    content += "<tr>";
                    content += "<td>";
                    content += Integer.toString(i + 1) + ". ";
                    content += fragment.directions.routes.get(0).steps.get(i).instructions;
                    content += "</td>";
                    content += "<td>";
                    content += fragment.directions.routes.get(0).steps.get(i).distanceText;
                    content += "</td>";
                    content += "<td>";
                    content += fragment.directions.routes.get(0).steps.get(i).durationText;
                    content += "</td>";
                    content += "</tr>";
                }
                content += "</table>";
                content += "<br>";

                // directions url
                content += "<a href=http://maps.google.com/maps?saddr=" + fragment.directions.routes.get(0).startAddress.replace(" ", "+").replace(",", "") + "&daddr=" + fragment.directions.routes.get(0).endAddress.replace(" ", "+").replace(",", "") + ">Show on Google Maps</a>";

                // In the link above, spaces become + and commas are dropped, so "1 Main St,
                // Springfield" becomes "1+Main+St+Springfield".
                content += "<br>";
                content += "<br>";
            }

        return content;
    }

    /**
     * Draws the first route: a marker at each end, a camera move that fits both, and one polyline
     * joined from every step's encoded polyline. It runs after each successful fetch and from the
     * map toggle.
     */
    static void showRoute(MapDirectionsFragment fragment) {
        // The map arrives asynchronously; until it is ready the route is drawn from onMapReady.
        if (fragment.map == null) {
            ((MapFragment) fragment.getFragmentManager().findFragmentById(R.id.mapsdirectionsfragment_mapfragment)).getMapAsync(fragment);
            return;
        }
        // Clearing first keeps a new fetch from leaving the previous markers and line on the map.
        fragment.map.clear();
        List<MarkerOptions> coords = new ArrayList<MarkerOptions>();

        MarkerOptions start = new MarkerOptions();
        start.draggable(false);
        start.position(new LatLng(fragment.directions.routes.get(0).startLat, fragment.directions.routes.get(0).startLng));
        start.title(fragment.originName);
        start.snippet(fragment.originAddress);
        start.getIcon();
        // Hue 120 gives a green start pin; the end marker keeps the default icon, so the two ends
        // look different.
        start.icon(BitmapDescriptorFactory.defaultMarker(120));
        coords.add(start);
        fragment.map.addMarker(start);

        MarkerOptions end = new MarkerOptions();
        end.draggable(false);
        end.position(new LatLng(fragment.directions.routes.get(0).endLat, fragment.directions.routes.get(0).endLng));
        end.title(fragment.directions.routes.get(0).endLocationName);
        end.snippet(fragment.directions.routes.get(0).endAddress);
        coords.add(end);
        fragment.map.addMarker(end);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (MarkerOptions marker : coords) {
            builder.include(marker.getPosition());
        }
        LatLngBounds bounds = builder.build();

        // The bounds hold just the two marker positions; 75 is the padding in pixels kept between
        // them and the map edge, and animateCamera moves there smoothly instead of jumping.
        fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 75));

        PolylineOptions pathline = new PolylineOptions();
        for (GoogleDirectionsRouteStep step : fragment.directions.routes.get(0).steps) {
            IceLogger.debug("MapDirectionsFragment", "polyline: " + step.polyline);
            // Points of all steps are appended in step order into a single polyline.
            for (LatLng point : decodePolyline(step.polyline)) {
                pathline.add(point);
            }
        }
        pathline.width(10);
        // ARGB colour: an alpha of 0x7f leaves the blue line about half transparent, so the
        // streets under it stay visible.
        pathline.color(0x7f0000ff);
        fragment.map.addPolyline(pathline);
    }

    /**
     * Called once the map fragment has its map, when showRoute asked for it; draws the route then.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        showRoute(this);
    }

    /**
     * Records that a route reached the screen; onPostExecute calls it right after showRoute. It
     * always returns true.
     */
    static boolean markRoutesShown(MapDirectionsFragment fragment) {
        fragment.routesShown = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get arguments
        Bundle args = getArguments();
        // requestDirections calls replace on originAddress and destinationAddress, so the
        // arguments must carry both addresses for the first fetch to run.
        if (args != null) {
            this.originName = getArguments().getString("originName");
            this.originAddress = getArguments().getString("originAddress");
            this.destinationName = getArguments().getString("destinationName");
            this.destinationAddress = getArguments().getString("destinationAddress");
            this.titleText = getArguments().getString("titleText");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createFragmentView(inflater, container, R.layout.map_directions_layout);

        return rootView;
    }

    @Override
    public final void setupViews() {
        // Binds and themes every view, attaches listeners, adds the map and starts the first
        // fetch; every view comes from rootView, so the layout must already be inflated.
        rootView.findViewById(R.id.mapsdirectionsfragment_header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));

        this.titleView = (TextViewPlus) rootView.findViewById(R.id.mapsdirectionsfragment_title);
        this.titleView.setText(this.titleText);

        this.shareButton = (ImageButton) rootView.findViewById(R.id.mapsdirectionsfragment_share);
        shareButton.setImageDrawable(IceThemeUtils.getShareIcon(context));
        shareButton.setOnClickListener(new ShareClickListener(this));

        this.searchButton = (ImageButton) rootView.findViewById(R.id.mapsdirectionsfragment_search);
        searchButton.setOnClickListener(new SearchClickListener(this));

        this.mapToggle = (RadioButtonPlus) rootView.findViewById(R.id.mapsdirectionsfragment_maptoggle);
        mapToggle.setTextColor(themeUtils.getOptionTextColor(context));
        // Checked before its listener is attached, so starting on the map view does not call
        // showRoute before any directions are loaded.
        mapToggle.setChecked(true);
        mapToggle.setOnCheckedChangeListener(new MapToggleListener(this));

        this.directionsToggle = (RadioButtonPlus) rootView.findViewById(R.id.mapsdirectionsfragment_directionstoggle);
        directionsToggle.setTextColor(themeUtils.getOptionTextColor(context));
        directionsToggle.setOnCheckedChangeListener(new DirectionsToggleListener(this));

        // Each travel segment is its themed segment background with the mode icon layered on top,
        // centred by a ScaleDrawable.
        ScaleDrawable sd2d = new ScaleDrawable(IceThemeUtils.getDriveIcon(context), Gravity.CENTER, 0.8f, 0.5f);
        // A ScaleDrawable draws nothing at level 0, so the level is raised to 1 to make the icon
        // visible.
        sd2d.setLevel(1);
        LayerDrawable d2d = new LayerDrawable(new Drawable[]{themeUtils.getLeftSegmentBackground(context), sd2d});
        this.driveToggle = (RadioButtonPlus) rootView.findViewById(R.id.mapsactivity_drive);
        driveToggle.setBackgroundDrawable(d2d);

        ScaleDrawable sd2d2 = new ScaleDrawable(IceThemeUtils.getTransitIcon(context), Gravity.CENTER, 0.8f, 0.5f);
        sd2d2.setLevel(1);
        LayerDrawable d2d2 = new LayerDrawable(new Drawable[]{themeUtils.getMiddleSegmentBackground(context), sd2d2});
        this.transitToggle = (RadioButtonPlus) rootView.findViewById(R.id.mapsactivity_bus);
        transitToggle.setBackgroundDrawable(d2d2);

        ScaleDrawable sd2d3 = new ScaleDrawable(IceThemeUtils.getWalkIcon(context), Gravity.CENTER, 0.8f, 0.5f);
        sd2d3.setLevel(1);
        LayerDrawable d2d3 = new LayerDrawable(new Drawable[]{themeUtils.getRightSegmentBackground(context), sd2d3});
        this.walkToggle = (RadioButtonPlus) rootView.findViewById(R.id.mapsactivity_walk);
        walkToggle.setBackgroundDrawable(d2d3);

        // The checked state is set before the listeners are attached; in the other order these
        // calls would fire an extra fetch on top of the one at the end of this method.
        driveToggle.setChecked(travelMode.equals("driving"));
        transitToggle.setChecked(travelMode.equals("transit"));
        walkToggle.setChecked(travelMode.equals("walking"));

        driveToggle.setOnCheckedChangeListener(new DriveToggleListener(this));

        transitToggle.setOnCheckedChangeListener(new TransitToggleListener(this));

        walkToggle.setOnCheckedChangeListener(new WalkToggleListener(this));

        this.startIcon = (ImageView) rootView.findViewById(R.id.mapsdirectionsfragment_directionsstarticon);
        this.endIcon = (ImageView) rootView.findViewById(R.id.mapsdirectionsfragment_directionsendicon);
        this.startLocationText = (TextViewPlus) rootView.findViewById(R.id.mapsdirectionsfragment_directionsstartlocation);
        this.startAddressText = (TextViewPlus) rootView.findViewById(R.id.mapsdirectionsfragment_directionsstartaddress);
        this.endLocationText = (TextViewPlus) rootView.findViewById(R.id.mapsdirectionsfragment_directionsendlocation);
        this.endAddressText = (TextViewPlus) rootView.findViewById(R.id.mapsdirectionsfragment_directionsendaddress);
        this.overviewText = (TextViewPlus) rootView.findViewById(R.id.mapsdirectionsfragment_directionsoverview);
        this.stepsList = (ListView) rootView.findViewById(R.id.mapsdirectionsfragment_directions);
        this.directionsWrapper = (LinearLayout) rootView.findViewById(R.id.mapsdirectionsfragment_directionswrapper);

        this.directionsHeader = (LinearLayout) rootView.findViewById(R.id.mapsdirectionsfragment_directionsheader);
        this.directionsHeader.setBackgroundDrawable(themeUtils.getSubHeaderBackground(context));

        // The map is created in code with rotation on and zoom buttons off, and placed in the
        // container that showRoute later looks up by the same id.
        GoogleMapOptions options = new GoogleMapOptions();
        options.rotateGesturesEnabled(true);
        options.zoomControlsEnabled(false);
        MapFragment fragment = MapFragment.newInstance(options);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mapsdirectionsfragment_mapfragment, fragment);
        // commit schedules the transaction instead of running it at once.
        fragmentTransaction.commit();

        // The first fetch uses travelMode as it stands, which starts as driving.
        requestDirections();
    }

    @Override
    protected final void setLabels() {
        // Labels come from IceDescriptions by section and key rather than from resources.
        mapToggle.setText(IceDescriptions.getDescription("maps", "mapsLabel"));
        directionsToggle.setText(IceDescriptions.getDescription("maps", "directionsLabel"));
    }

    /**
     * Used for the initial load and by the three segment listeners, always with the stored
     * addresses.
     */
    final void requestDirections() {
        // Commas are dropped and the rest is percent-encoded for the query: "1 Main St, Springfield"
        // becomes "1%20Main%20St%20Springfield".
        String origin = Uri.encode(originAddress.replace(",", ""));
        String destination = Uri.encode(destinationAddress.replace(",", ""));

        fetchDirections(origin, destination);
    }

    /**
     * Both arguments must already be encoded, because they are pasted into the query unchanged.
     */
    final void fetchDirections(String origin, String destination) {
        // The cached distanceUnit flag defaults to true, which asks for metric units; false asks
        // for imperial.
        String distanceUnit = IceCache.get(context, "distanceUnit", true) ? "metric" : "imperial";
        String url = "http://maps.googleapis.com/maps/api/directions/json?" +
                "origin=" + origin +
                "&destination=" + destination +
                "&sensor=false" +
                "&units=" + distanceUnit +
                "&mode=" + travelMode;

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        new DirectionsLoadTask(this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // decodes an encoded polyline; stops at the first malformed point
    static List<LatLng> decodePolyline(String polyString) {
        // Each coordinate is a delta from the previous one, stored as 5-bit chunks, lowest first,
        // in characters offset by 63; bit 0x20 in a chunk means more chunks follow. The lowest bit
        // of the joined value is the sign, so an odd value becomes ~(value >> 1). Example "A@":
        // 'A' is 65, 65 - 63 = 2, a last chunk and even, so dlat = 1; '@' gives 1, odd, so dlng =
        // -1; the point is (0.00001, -0.00001).
        List<LatLng> polylines = new ArrayList<LatLng>();
        int index = 0, len = polyString.length();
        // lat and lng carry over from point to point, since each point adds its deltas onto the
        // one before.
        int lat = 0, lng = 0;

        try {
            while (index < len) {
                int b, shift = 0, result = 0;
                do {
                    b = polyString.charAt(index++) - 63;
                    // The low five bits are data; shift places each chunk above the ones read
                    // before it.
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lat += dlat;

                shift = 0;
                result = 0;
                do {
                    b = polyString.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                // Values are counted in units of 1e-5 degrees, hence the division.
                LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));

                polylines.add(p);
            }
        }
        catch (Exception e) {
            // A string cut off inside a point makes charAt throw; the points decoded before that
            // are still returned.
            e.printStackTrace();
        }

        IceLogger.debug("MapDirectionsFragment", "returning " + polylines.size() + " points");

        return polylines;
    }

    /**
     * Opens ShareDialogFragment with the HTML from buildShareContent, passed under the key
     * content.
     */
    static class ShareClickListener implements View.OnClickListener {

        final MapDirectionsFragment fragment;

        @Override
        public void onClick(View view) {
            ShareDialogFragment dialog;
            Bundle args = new Bundle();
            String content = MapDirectionsFragment.buildShareContent(fragment);

            // An empty string means there is no route to share, so no dialog opens.
            if (!Utility.isStringNullOrEmpty(content)) {
                    args.putString("content", content);

                    dialog = new ShareDialogFragment();
                    dialog.setArguments(args);
                    dialog.show(fragment.getFragmentManager(), "ShareDialogFragment");
                }
        }

        ShareClickListener(MapDirectionsFragment mapdirectionsfragment) {
            fragment = mapdirectionsfragment;
        }
    }

    /**
     * Opens the search dialog with the current origin as its default address. SearchDismissListener fetches the route
     * for what was typed once the dialog closes.
     */
    static class SearchClickListener implements View.OnClickListener {

        final MapDirectionsFragment fragment;

        @Override
        public void onClick(View view) {
            Bundle args = new Bundle();
            args.putString("defaultAddress", fragment.originAddress);

            MapSearchDialogFragment dialog = new MapSearchDialogFragment();
            dialog.setArguments(args);
            dialog.show(fragment.getFragmentManager(), "MapSearchDialogFragment");
            // The dismiss listener is attached after show; it receives this listener so it can
            // reach the fragment through it.
            dialog.setDismissListener(new SearchDismissListener(this, dialog));
        }

        SearchClickListener(MapDirectionsFragment mapdirectionsfragment) {
            fragment = mapdirectionsfragment;
        }
    }

    /**
     * Reads the two inputs from the search dialog when it closes without being cancelled.
     */
    static class SearchDismissListener implements BaseIceDialogFragment.OnIceDialogDismissListener {

        final SearchClickListener searchClickListener;
        final MapSearchDialogFragment dialog;

        SearchDismissListener(SearchClickListener searchClickListener, MapSearchDialogFragment dialog) {
            this.searchClickListener = searchClickListener;
            this.dialog = dialog;
        }

        @Override
        public final void onDismiss() {
            if (!dialog.cancelled) {
                // The typed text serves as both name and address, so the header and marker titles
                // show exactly what was typed.
                searchClickListener.fragment.originName = searchClickListener.fragment.originAddress = dialog.originInput.getText().toString();
                searchClickListener.fragment.destinationName = searchClickListener.fragment.destinationAddress = dialog.destinationInput.getText().toString();

                // Same encoding as requestDirections: commas are removed and the rest is percent-encoded.
                String origin = Uri.encode(searchClickListener.fragment.originAddress.replace(",", ""));
                String destination = Uri.encode(searchClickListener.fragment.destinationAddress.replace(",", ""));

                // travelMode is kept, so a new search uses the segment already chosen.
                searchClickListener.fragment.fetchDirections(origin, destination);
            }
        }
    }

    /**
     * Map toggle: hides the step list and redraws the route on the map.
     */
    static class MapToggleListener implements CompoundButton.OnCheckedChangeListener {

        final MapDirectionsFragment fragment;

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                fragment.showMap = true;
                // GONE rather than INVISIBLE, so the list no longer takes space in the layout.
                fragment.directionsWrapper.setVisibility(View.GONE);

                // Redrawing needs directions already loaded, since showRoute reads routes.get(0).
                MapDirectionsFragment.showRoute(fragment);
            }
        }

        MapToggleListener(MapDirectionsFragment mapdirectionsfragment) {
            fragment = mapdirectionsfragment;
        }
    }

    /**
     * Directions toggle: shows the step list over the map. The counterpart of MapToggleListener.
     */
    static class DirectionsToggleListener implements CompoundButton.OnCheckedChangeListener {

        final MapDirectionsFragment fragment;

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Reacts only when checked; the map toggle being unchecked at the same time is ignored.
            if (isChecked) {
                fragment.showMap = false;
                fragment.directionsWrapper.setVisibility(View.VISIBLE);
            }
        }

        DirectionsToggleListener(MapDirectionsFragment mapdirectionsfragment) {
            fragment = mapdirectionsfragment;
        }
    }

    /**
     * Drive segment: when checked, sets travelMode to "driving" and fetches the route again.
     */
    static class DriveToggleListener implements CompoundButton.OnCheckedChangeListener {

        final MapDirectionsFragment fragment;

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking does nothing, so switching segments sends one request.
            if (isChecked) {
                fragment.travelMode = "driving";
                fragment.requestDirections();
            }
        }

        DriveToggleListener(MapDirectionsFragment mapdirectionsfragment) {
            fragment = mapdirectionsfragment;
        }
    }

    /**
     * Transit segment: when checked, sets travelMode to "transit" and fetches the route again.
     */
    static class TransitToggleListener implements CompoundButton.OnCheckedChangeListener {

        final MapDirectionsFragment fragment;

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking does nothing, so switching segments sends one request.
            if (isChecked) {
                fragment.travelMode = "transit";
                fragment.requestDirections();
            }
        }

        TransitToggleListener(MapDirectionsFragment mapdirectionsfragment) {
            fragment = mapdirectionsfragment;
        }
    }

    /**
     * Walk segment: when checked, sets travelMode to "walking" and fetches the route again.
     */
    static class WalkToggleListener implements CompoundButton.OnCheckedChangeListener {

        final MapDirectionsFragment fragment;

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking does nothing, so switching segments sends one request.
            if (isChecked) {
                fragment.travelMode = "walking";
                fragment.requestDirections();
            }
        }

        WalkToggleListener(MapDirectionsFragment mapdirectionsfragment) {
            fragment = mapdirectionsfragment;
        }
    }

    /**
     * Fetches and parses the directions off the main thread, then updates the fragment on it. The
     * Boolean result is true only when the response succeeded, parsed, and holds at least one
     * route.
     */
    static class DirectionsLoadTask extends AsyncTask<Object, Object, Boolean> {

        final MapDirectionsFragment fragment;
        final String url;

        @Override
        protected Boolean doInBackground(Object nothing[]) {
           Boolean success = false;

           // Sends a POST with a null body to the request URL; the ServiceResponse reports success
           // and carries the body.
           ServiceResponse res = Utility.post(url, null);
           if (res.isSuccess())
           {
              // directions is replaced even when the new response has no routes.
              fragment.directions = GoogleDirections.parse(res.body);
              if (fragment.directions != null)
              {
                 if (fragment.directions.routes != null && !fragment.directions.routes.isEmpty())
                    success = Boolean.valueOf(true);
              }
           }
           return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
           // getActivity is null once the fragment is detached, and then no view is touched.
           if (fragment.getActivity() != null)
           {
              if (success.booleanValue())
              {
                 if (fragment.directions.routes != null && fragment.directions.routes.size() > 0)
                 {
                    // The marker title and the share text read endLocationName, so it is set to the
                    // destination name given.
                    fragment.directions.routes.get(0).endLocationName = fragment.destinationName;
                    fragment.startLocationText.setText(fragment.originName);
                    fragment.startAddressText.setText(fragment.directions.routes.get(0).startAddress);
                    fragment.endLocationText.setText(fragment.destinationName);
                    fragment.endAddressText.setText(fragment.directions.routes.get(0).endAddress);
                    fragment.overviewText.setText(fragment.directions.routes.get(0).distanceText + " - " + fragment.directions.routes.get(0).durationText);
                    fragment.stepsList.setAdapter(new MapDirectionsAdapter(fragment.getActivity(), fragment.directions.routes.get(0).steps));
                    // The share button is made visible here, once there is a route to share.
                    fragment.shareButton.setVisibility(View.VISIBLE);
                    MapDirectionsFragment.showRoute(fragment);
                    MapDirectionsFragment.markRoutesShown(fragment);
                 } else
                 if (fragment.routesShown)
                 {
                    // A route was shown before, so the screen stays open. Checking the drive
                    // segment fires DriveToggleListener, which fetches a driving route, unless
                    // drive was already checked.
                    fragment.driveToggle.setChecked(true);
                    fragment.travelMode = "driving";
                 } else
                 {
                    // No route has ever been shown, so the screen is closed by popping the back
                    // stack.
                    fragment.getFragmentManager().popBackStackImmediate();
                 }
              } else
              {
                 // A failed request, a failed parse and an empty route list all land here with the
                 // same error text.
                 fragment.showDialog(IceDescriptions.getDescription("directions", "noDirectionsErrorText"));
                 // Same fallback as in the success branch: return to driving if a route was shown,
                 // otherwise leave the screen.
                 if (fragment.routesShown)
                 {
                    fragment.driveToggle.setChecked(true);
                    fragment.travelMode = "driving";
                 } else
                 {
                    fragment.getFragmentManager().popBackStackImmediate();
                 }
              }
           }
        }

        DirectionsLoadTask(MapDirectionsFragment mapdirectionsfragment, String s) {
            fragment = mapdirectionsfragment;
            url = s;
        }
    }
}
