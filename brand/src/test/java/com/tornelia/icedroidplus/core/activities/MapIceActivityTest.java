package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvavan.shadows.ShadowStandInMapFragment;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirections;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirectionsRouteStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Map & Directions on the in-room tablet, as its menu item opens it, against the stand-in and its directions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class MapIceActivityTest {

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    /**
     * Set once in setup from the run's current activity; the tests read its list, map fragment,
     * buttons and parsed directions directly.
     */
    private MapIceActivity map;

    @Before
    public void openTheMap() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/inroom-tablet.json")));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        // Started from the dashboard activity itself, as its menu item would, rather than from the
        // application context.
        run.start(new Intent(run.activity, MapIceActivity.class));
        map = (MapIceActivity) run.activity;
        // The list is filled before it is enabled, so both are awaited before any row is tapped.
        run.until("the places", () -> map.locationsList.getAdapter() != null && map.locationsList.isEnabled());
    }

    @After
    public void stopServer() {
        run.finish();
        server.stop();
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /** Waits for route REQUESTS, asked for by MODE; returns its first step as "instructions (distance - duration)". */
    private String route(String mode, int requests) throws Exception {
        // REQUESTS is the running total since setup, not a per-call count: route("walking", 2)
        // waits until a second request exists and the spinner is gone, then checks that request 1
        // ends with "&mode=walking". It returns the first step of the first route, formatted as
        // the assertions expect.
        run.until(mode, () -> server.kiosk().directionRequests().size() == requests && map.progressBar.getVisibility() == View.GONE);
        assertTrue(server.kiosk().directionRequests().get(requests - 1).endsWith("&mode=" + mode));
        GoogleDirectionsRouteStep step = map.directions.routes.get(0).steps.get(0);
        return step.instructions + " (" + step.distanceText + " - " + step.durationText + ")";
    }

    @Test
    public void thePlacesAreListedAndMappedAndTheirRouteIsShownForDrivingWalkingAndTransit() throws Exception {
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("The Bund", "Yu Garden", "Shanghai Museum", "Pudong Airport")));
        // On the map: the hotel and its five places, where the device's geocoder puts them
        ShadowStandInMapFragment drawn = ShadowStandInMapFragment.of(map.mapFragment);
        // Six markers: one for the hotel, then one per place; index 0 is always the hotel.
        assertEquals(6, drawn.markers().size());
        assertEquals("Harbour View Hotel", drawn.markers().get(0).getTitle());
        // Marker 2's latitude comes from the device's geocoder, so the 1e-9 tolerance only absorbs
        // floating-point rounding.
        assertEquals(31.2272, drawn.markers().get(2).getPosition().latitude, 1e-9);

        run.click("Yu Garden");
        // Tapping a place fetches driving directions first, without any mode button pressed.
        assertEquals("Head south on Binjiang Road (1.4 km - 3 mins)", route("driving", 1));
        // Origin and destination are sent as addresses with spaces as "+", and metric units are
        // always asked for.
        assertEquals("origin=88+Binjiang+Road+Shanghai+200120&destination=218+Anren+Street+Shanghai&sensor=false&units=metric&mode=driving",
                server.kiosk().directionRequests().get(0));
        // Step text keeps the line breaks the activity produces from the service's HTML.
        assertEquals("Turn right onto Anren Street\n\nDestination will be on the right", map.directions.routes.get(0).steps.get(1).instructions);
        assertEquals("218 Anren Street, Shanghai, China", text(R.id.mapsactivity_directionsendaddress));
        assertEquals("2.1 km - 5 mins", text(R.id.mapsactivity_directionsoverview));
        // Once a route is drawn, the six place markers give way to two markers and one route
        // polyline.
        assertEquals(2, drawn.markers().size());
        assertEquals(1, drawn.polylines().size());
        map.walkButton.performClick();
        // The walking step itself is not checked; only the overview text changes, to the walking
        // duration.
        route("walking", 2);
        assertEquals("2.1 km - 27 mins", text(R.id.mapsactivity_directionsoverview));
        map.busButton.performClick();
        assertEquals("Walk to Metro Line 2 station (350 m - 4 mins)", route("transit", 3));
    }

    @Test
    public void directionsAnswersAreReadFromTheFirstLegAndAStepThatCantBeReadEndsTheSteps() {
        // A non-OK status leaves routes null, not an empty list, so callers must null-check.
        assertNull(GoogleDirections.parse("{'status':'NOT_FOUND','routes':[]}").routes);
        String at = "{'lat':1,'lng':2}", text = "{'text':'1 km'}";
        // The answer has two legs and, in the first leg, one complete step followed by a step
        // holding only an empty start_location. The overview points have spaces around them, and
        // the first step's instructions contain bold tags.
        GoogleDirections directions = GoogleDirections.parse("{'status':'OK','routes':[{'copyrights':'c','summary':'s','overview_polyline':"
                + "{'points':' _p~iF~ps|U '},'legs':[{'distance':" + text + ",'duration':" + text + ",'start_address':'A','end_address':'B',"
                + "'start_location':" + at + ",'end_location':" + at + ",'steps':[{'start_location':" + at + ",'end_location':" + at
                + ",'html_instructions':'Turn <b>left</b> onto <b>Main St</b>','distance':" + text + ",'duration':" + text
                + ",'polyline':{'points':'_p~iF~ps|U'}},{'start_location':{}}]},{'distance':{'text':'9 km'}}]}]}");
        // Distance comes from the first leg, "1 km", not the second leg's "9 km".
        assertEquals("1 km", directions.routes.get(0).distanceText);
        // The surrounding spaces are trimmed from the overview polyline.
        assertEquals("_p~iF~ps|U", directions.routes.get(0).overviewPolyline);
        // The unreadable second step ends step parsing, leaving one step.
        assertEquals(1, directions.routes.get(0).steps.size());
        assertEquals("Turn left onto Main St", directions.routes.get(0).steps.get(0).instructions);
        // "_p~iF~ps|U" is one encoded point; it decodes to latitude 38.5 and longitude -120.2.
        assertEquals(38.5, MapIceActivity.decodePolyline("_p~iF~ps|U").get(0).latitude, 1e-9);
        assertEquals(-120.2, MapIceActivity.decodePolyline("_p~iF~ps|U").get(0).longitude, 1e-9);
    }
}
