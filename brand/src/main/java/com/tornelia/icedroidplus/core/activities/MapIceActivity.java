/*
 * Shows a property's nearby locations as a list beside a map and, on tablets, turns a tapped
 * location into a route. Loading runs in stages. loadDirectionInfo fetches the direction info on a
 * thread, and DirectionInfoShowRunnable fills the list and adds either a Google map fragment or a
 * web map fragment. MarkersLoadTask then geocodes addresses into markers, asks for the map and
 * redraws once onMapReady stores it. On tablets, list taps, marker taps, search and the
 * travel-mode buttons call requestDirections, whose GoogleDirectionsTask fills the route panel; on
 * phones the same actions push a MapDirectionsFragment instead. The helper classes share state
 * through this activity's package-private fields.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tornelia.android.widget.RadioButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.DirectionItemInfo;
import com.tornelia.icedroidplus.core.domain.MapDirectionInfo;
import com.tornelia.icedroidplus.core.fragments.WebMapFragment;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirections;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MapIceActivity extends BaseIceActivity implements OnMapReadyCallback {

    private static final String TAG = "MapIceActivity";
    /**
     * Title from the launching intent. Phones show it in the header, and the phone directions
     * fragments receive it as titleText.
     */
    String title;
    /**
     * Set by DirectionInfoLoadRunnable from a worker thread. It is null until the first load
     * succeeds, which buildAddressQuery and PhoneSearchClickListener check for.
     */
    MapDirectionInfo directionInfo;
    /**
     * Last route reply, written by GoogleDirectionsTask and read by TabletShareClickListener when
     * sharing.
     */
    GoogleDirections directions;
    MapFragment mapFragment;
    WebMapFragment webMapFragment;
    /**
     * Set only by onMapReady. In web-map mode it stays null, so onResume reloads direction info on
     * every resume there.
     */
    GoogleMap map;
    ProgressBar progressBar;
    /**
     * Holds one of "driving", "transit" or "walking", and is sent as the Directions mode
     * parameter.
     */
    String travelMode = "driving";
    ImageButton searchButton;
    ImageButton shareButton;
    /**
     * The tablet location last tapped. The travel-mode listeners request a route to it again when
     * the mode changes.
     */
    DirectionItemInfo selectedItem;
    /**
     * Geocoded markers cached by MarkersLoadTask. The cache is filled only while it is null or
     * empty, and later runs redraw from it.
     */
    List<MarkerOptions> markers;
    // false when the property is set up for China mapping
    boolean useGoogleMap = true;
    private TextViewPlus titleView;
    TextViewPlus overviewView;
    /**
     * The route panel views and mode buttons are found only on tablets. GoogleDirectionsTask
     * writes to them, so requestDirections must only run on a tablet.
     */
    TextViewPlus startLocationView, startAddressView, endLocationView, endAddressView;
    ListView locationsList, directionsList;
    RadioButtonPlus driveButton, busButton, walkButton;
    LinearLayout directionsWrapper;
    private LinearLayout directionsHeader;
    private ImageButton closeButton;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Redraws the cached markers through MarkersLoadTask. In Google mode with a ready map,
        // this also clears any route drawn by GoogleDirectionsTask.
        super.onConfigurationChanged(newConfig);

        this.geocodeLocations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // title must be set before initViews runs, because the phone branch copies it into the
        // title view.
        this.title = this.getIntent().getStringExtra("title");
        this.initActivity(savedInstanceState, R.layout.map_activity_layout);
    }

    @Override
    protected final void initViews() {
        // Set theme
        this.findViewById(R.id.mapsactivity_header).setBackgroundDrawable(
                this.themeUtils.getHeaderBackground(this.context));

        // Initialize UI
        this.locationsList = (ListView) this
                .findViewById(R.id.mapsactivity_locationslist);
        // Stays disabled until MarkersLoadTask.onPostExecute enables it. In Google mode that
        // happens only once a map is available.
        this.locationsList.setEnabled(false);
        this.progressBar = (ProgressBar) this
                .findViewById(R.id.mapsactivity_railprogress);
        this.searchButton = (ImageButton) this.findViewById(R.id.mapsactivity_search);


        // Tablets get the route panel, the mode buttons, and the share and close controls. Phones
        // get only the list, the map and the title.
        if (Utility.isTabletDevice(this)) {

            View backView = this.findViewById(R.id.mapsactivity_back);
            this.themeUtils.loadThemeColors(this.context);
            Drawable view = this.context.getResources().getDrawable(
                    R.drawable.browser_back);
            // mutate gives this drawable its own state, so the color filter does not tint other
            // users of the same resource.
            view.mutate();
            view.setColorFilter(this.themeUtils.iconTintColor,
                    PorterDuff.Mode.SRC_ATOP);
            backView.setBackgroundDrawable(view);
            this.findViewById(R.id.mapsactivity_directionsheaderbg).setBackgroundDrawable(
                    this.themeUtils.getSubHeaderBackground(this.context));
            ImageView splitView = ((ImageView) this.findViewById(R.id.mapsactivity_splitter));
            splitView.setImageDrawable(new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    IceThemeUtils.getColor(this.context, R.color.black_25_percent),
                    IceThemeUtils.getColor(this.context, R.color.trans)}));
            this.shareButton = (ImageButton) this
                    .findViewById(R.id.mapsactivity_share);
            this.shareButton.setImageDrawable(IceThemeUtils
                    .getShareIcon(this.context));
            this.startLocationView = (TextViewPlus) this
                    .findViewById(R.id.mapsactivity_directionsstartlocation);
            this.startAddressView = (TextViewPlus) this
                    .findViewById(R.id.mapsactivity_directionsstartaddress);
            this.endLocationView = (TextViewPlus) this
                    .findViewById(R.id.mapsactivity_directionsendlocation);
            this.endAddressView = (TextViewPlus) this
                    .findViewById(R.id.mapsactivity_directionsendaddress);
            this.overviewView = (TextViewPlus) this
                    .findViewById(R.id.mapsactivity_directionsoverview);
            this.closeButton = (ImageButton) this.findViewById(R.id.mapsactivity_close);
            this.closeButton.setImageDrawable(this.themeUtils.getCloseButtonDrawable(this.context));
            this.directionsList = (ListView) this
                    .findViewById(R.id.mapsactivity_directions);
            this.directionsWrapper = (LinearLayout) this
                    .findViewById(R.id.mapsactivity_directionswrapper);
            this.directionsHeader = (LinearLayout) this
                    .findViewById(R.id.mapsactivity_directionsheader);

            Drawable driveIcon = IceThemeUtils.getDriveIcon(this.context);
            ScaleDrawable driveSD = new ScaleDrawable(driveIcon, Gravity.CENTER,
                    0.8F, 0.5F);
            // Level 1 is needed because a ScaleDrawable draws nothing at level 0. At level 1 the
            // icon is shrunk by almost the full factors, to about 20% of its width and 50% of its
            // height.
            driveSD.setLevel(1);
            Drawable[] driveLayers = new Drawable[2];
            driveLayers[0] = this.themeUtils.getLeftSegmentBackground(this.context);
            driveLayers[1] = driveSD;
            // The segment background is drawn first and the scaled icon on top. The bus and walk
            // buttons below use the middle and right segments the same way.
            LayerDrawable driveLayer = new LayerDrawable(driveLayers);
            this.driveButton = (RadioButtonPlus) this.findViewById(R.id.mapsactivity_drive);
            this.driveButton.setBackgroundDrawable(driveLayer);


            Drawable busIcon = IceThemeUtils.getTransitIcon(this.context);
            ScaleDrawable busSD = new ScaleDrawable(busIcon, Gravity.CENTER,
                    0.8F, 0.5F);
            busSD.setLevel(1);
            Drawable[] busLayers = new Drawable[2];
            busLayers[0] = this.themeUtils.getMiddleSegmentBackground(this.context);
            busLayers[1] = busSD;
            LayerDrawable busLayer = new LayerDrawable(busLayers);
            this.busButton = (RadioButtonPlus) this.findViewById(R.id.mapsactivity_bus);
            this.busButton.setBackgroundDrawable(busLayer);

            Drawable walkIcon = IceThemeUtils.getWalkIcon(this.context);
            ScaleDrawable walkSD = new ScaleDrawable(walkIcon,
                    Gravity.CENTER, 0.8F, 0.5F);
            walkSD.setLevel(1);
            Drawable[] walkLayers = new Drawable[2];
            walkLayers[0] = this.themeUtils.getRightSegmentBackground(this.context);
            walkLayers[1] = walkSD;
            LayerDrawable walkLayer = new LayerDrawable(walkLayers);
            this.walkButton = (RadioButtonPlus) this.findViewById(R.id.mapsactivity_walk);
            this.walkButton.setBackgroundDrawable(walkLayer);

            // The button matching travelMode is checked; travelMode starts as driving, so drive is
            // checked at first.
            this.driveButton.setChecked(this.travelMode
                    .equals("driving"));
            this.busButton.setChecked(this.travelMode
                    .equals("transit"));
            this.walkButton.setChecked(this.travelMode
                    .equals("walking"));

        } else {

            ImageView splitterView2 = ((ImageView) this.findViewById(R.id.mapsactivity_splitter));
            splitterView2.setImageDrawable(IceThemeUtils.getSplitterDrawable());

            // Phones have no route panel or share button in the layout, so detached views are
            // created and never added to the layout. loadDirectionInfo, requestDirections and
            // DirectionInfoShowRunnable call setVisibility on them on every device.
            this.directionsWrapper = new LinearLayout(this);
            this.shareButton = new ImageButton(this);
            this.titleView = (TextViewPlus) this.findViewById(R.id.mapsactivity_title);
            this.titleView.setText(this.title);

        }

    }

    @Override
    protected final void setListeners() {

        // Tablets route in place with requestDirections. Phones push a MapDirectionsFragment, or
        // open a geo link in web-map mode.
        if (Utility.isTabletDevice(this)) {
            this.directionsHeader.setOnClickListener(new DirectionsHeaderClickListener(this));

            this.locationsList.setOnItemClickListener(new TabletLocationClickListener(this));

            this.closeButton.setOnClickListener(new DirectionsCloseClickListener(this));

            this.shareButton.setOnClickListener(new TabletShareClickListener(this));

            this.searchButton.setOnClickListener(new TabletSearchClickListener(this));

            this.driveButton
                    .setOnCheckedChangeListener(new DriveModeListener(this));

            this.busButton
                    .setOnCheckedChangeListener(new TransitModeListener(this));

            this.walkButton
                    .setOnCheckedChangeListener(new WalkModeListener(this));
        } else {

            this.locationsList.setOnItemClickListener(new PhoneLocationClickListener(this));

            this.searchButton.setOnClickListener(new PhoneSearchClickListener(this));
        }
    }

    @Override
    protected final void applyStrings() {

    }

    @Override
    protected void onResume() {
        IceLogger
                .debug(TAG, "onResume");
        super.onResume();

        // Direction info is reloaded on resume until a map has been received. Once onMapReady has
        // stored one, resuming keeps the current data.
        if (this.map == null) {
            this.loadDirectionInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the phone listeners register backStackListener, so only phones remove it here.
        if (!Utility.isTabletDevice(this)) {
            getFragmentManager().removeOnBackStackChangedListener(this.backStackListener);
        }
    }

    void loadDirectionInfo() {
        // Hide UI
        this.locationsList.setVisibility(View.GONE);
        this.directionsWrapper.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);

        // The request runs on a plain thread. DirectionInfoLoadRunnable posts back to the UI thread only
        // when the response succeeds.
        final String url = GlobalSettings.getInstance().staffIcsUrl
                + "WSGuestService.asmx/getMapDirectionInfo";
        // Each call starts its own thread, so repeated header taps each send their own request.
        new Thread(new DirectionInfoLoadRunnable(this, url)).start();
    }

    /**
     * The map asked for in MarkersLoadTask is ready: keep it and draw the markers on it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.geocodeLocations();
    }

    void geocodeLocations() {

        // Each call starts a new MarkersLoadTask on the thread pool. Calls from configuration
        // changes, onMapReady and the back-stack listener can therefore run side by side.
        new MarkersLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void requestDirections(final String originName, final String originAddress,
                           final String originQuery, final String destinationName, final String destinationQuery) {

        // Records which panel was visible so GoogleDirectionsTask can restore it when no route comes
        // back.
        final boolean hadLocations = this.locationsList.getVisibility() == View.VISIBLE;
        final boolean hadDirectionsButton = this.directionsWrapper.getVisibility() == View.VISIBLE;

        // Both panels are hidden while the route loads. GoogleDirectionsTask then shows the route
        // panel or restores the recorded one.
        this.locationsList.setVisibility(View.GONE);
        this.directionsWrapper.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);

        // Queries go into the URL as given. Callers pass them URL-encoded (encodeQuery), with
        // commas dropped or replaced. A true cached distanceUnit flag selects metric units,
        // false selects imperial.
        final String url = "http://maps.googleapis.com/maps/api/directions/json"
                + "?origin="
                + originQuery
                + "&destination="
                + destinationQuery
                + "&sensor=false&units="
                + (IceCache.get(this.context, "distanceUnit", true) ? "metric" : "imperial") + "&mode="
                + this.travelMode;

        // For example, origin "12+Main+St+Springfield+12345", destination "1+Elm+St", metric units
        // and driving give
        // "...json?origin=12+Main+St+Springfield+12345&destination=1+Elm+St&sensor=false&units=metric&mode=driving".
        new GoogleDirectionsTask(this, url, destinationName, originName, originAddress,
                hadLocations, hadDirectionsButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Decodes a Google encoded polyline into its points
    static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;

        try {
            // Each point is two variable-length values: latitude delta, then longitude delta.
            // Every character minus 63 gives 5 data bits plus a continue flag (0x20), and chunks
            // are joined low bits first. The low bit of the result marks a negative value stored
            // as its complement. For example, "A?" decodes 'A' (65 - 63 = 2) to +1 and '?' to 0,
            // giving one point at (0.00001, 0).
            while (index < len) {
                int b;
                int shift = 0;
                int result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlat = (((result & 1) != 0) ? ~(result >> 1)
                        : (result >> 1));
                lat += dlat;

                shift = 0;
                result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlng = (((result & 1) != 0) ? ~(result >> 1)
                        : (result >> 1));
                lng += dlng;

                // Deltas accumulate, and the running integers are in units of 1e-5 degrees.
                LatLng p = new LatLng((double) lat / 1E5,
                        (double) lng / 1E5);

                poly.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        IceLogger.debug(TAG,
                "returning " + poly.size() + " points");
        return poly;
    }

    /**
     * One shared instance, so the listener the phone listeners register is the same one that
     * DirectionsBackStackListener and onDestroy remove.
     */
    FragmentManager.OnBackStackChangedListener backStackListener = new DirectionsBackStackListener(this);

    String buildAddressQuery(boolean queryFormat) {

        // Returns an empty string while direction info has not loaded.
        if (this.directionInfo == null) {
            return "";
        }

        String address = this.directionInfo.address;

        // Parts are joined with ", ", skipping an empty city or zip. For example, "12 Main St",
        // "Springfield" and "12345" give "12 Main St, Springfield, 12345".
        if (!Utility.isStringNullOrEmpty(this.directionInfo.city)) {
            address += ", " + this.directionInfo.city;
        }

        if (!Utility.isStringNullOrEmpty(this.directionInfo.zip)) {
            address += ", " + this.directionInfo.zip;
        }

        // The query form trims, collapses runs of spaces and turns commas into spaces before
        // encoding, so the example above becomes "12+Main+St+Springfield+12345".
        if (queryFormat) {

            // prepare address values for google maps
            address = encodeQuery(address.trim().replaceAll(" +", " ")
                    .replace(", ", " ").replace(" ,", " ").replace(",", " "));
        }

        return address;
    }

    /** URL-encodes an address for a directions query: "Suite #5 Main St" becomes "Suite+%235+Main+St". */
    static String encodeQuery(String address) {
        try {
            return URLEncoder.encode(address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback changes only spaces and leaves every other character as given.
            return address.replace(" ", "+");
        }
    }

}
