package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirections;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirectionsRouteStep;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Map & Directions on the in-room tablet, as its menu item opens it, against the stand-in and its directions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class MapIceActivityTest {

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    private final Application app = RuntimeEnvironment.getApplication();
    private MapIceActivity map;

    @Before
    public void openTheMap() throws Exception {
        server = StandInServer.start();
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/inroom-tablet.json")));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        run.untilShown("0815");
        // What the "Map & Directions" menu item starts
        run.start(new Intent(run.activity, MapIceActivity.class));
        map = (MapIceActivity) run.activity;
        run.until("the places", () -> map.locationsList.getAdapter() != null && map.locationsList.isEnabled());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /** The route steps listed, as "instructions (distance - duration)". */
    private List<String> steps() {
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < map.directionsList.getAdapter().getCount(); i++) {
            GoogleDirectionsRouteStep step = (GoogleDirectionsRouteStep) map.directionsList.getAdapter().getItem(i);
            steps.add(step.instructions + " (" + step.distanceText + " - " + step.durationText + ")");
        }
        return steps;
    }

    private void waitForRoute(String mode, int requests) throws Exception {
        run.until(mode + " directions", () -> server.kiosk().directionRequests().size() == requests
                && map.directionsWrapper.getVisibility() == View.VISIBLE && map.progressBar.getVisibility() == View.GONE);
        assertTrue(server.kiosk().directionRequests().get(requests - 1).contains("&mode=" + mode));
    }

    @Test
    public void theMapListsTheHotelsPlacesAndShowsTheRouteStepsForDrivingWalkingAndTransit() throws Exception {
        ListView places = map.locationsList;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            names.add(((com.tornelia.icedroidplus.core.domain.DirectionItemInfo) places.getAdapter().getItem(i)).name);
        }
        assertEquals(Arrays.asList("The Bund", "Yu Garden", "Shanghai Museum", "Hongqiao Railway Station", "Pudong Airport"), names);

        run.click("Yu Garden");
        waitForRoute("driving", 1);
        assertEquals("origin=88+Binjiang+Road+Shanghai+200120&destination=218+Anren+Street+Shanghai&sensor=false&units=metric&mode=driving",
                server.kiosk().directionRequests().get(0));
        assertEquals("Harbour View Hotel", text(R.id.mapsactivity_directionsstartlocation));
        assertEquals("Yu Garden", text(R.id.mapsactivity_directionsendlocation));
        assertEquals("218 Anren Street, Shanghai, China", text(R.id.mapsactivity_directionsendaddress));
        assertEquals(Arrays.asList("Head south on Binjiang Road (1.4 km - 3 mins)",
                "Turn right onto Anren Street\n\nDestination will be on the right (730 m - 2 mins)"), steps());
        assertEquals("2.1 km - 5 mins", text(R.id.mapsactivity_directionsoverview));

        map.walkButton.performClick();
        waitForRoute("walking", 2);
        assertEquals("2.1 km - 27 mins", text(R.id.mapsactivity_directionsoverview));

        map.busButton.performClick();
        waitForRoute("transit", 3);
        assertEquals("Walk to Metro Line 2 station", steps().get(0).replaceAll(" \\(.*", ""));
        assertEquals("Metro Line 2 towards Yu Garden", steps().get(1).replaceAll(" \\(.*", ""));

        // Closing the route shows the places again
        map.findViewById(R.id.mapsactivity_close).performClick();
        assertEquals(View.VISIBLE, places.getVisibility());
        assertEquals(View.GONE, map.directionsWrapper.getVisibility());
    }

    @Test
    public void milesAreAskedForWhenTheGuestChoseThemAndAPlaceWithoutARouteShowsAMessage() throws Exception {
        IceCache.put(app, "distanceUnit", false);
        run.click("Pudong Airport");
        waitForRoute("driving", 1);
        assertTrue(server.kiosk().directionRequests().get(0).contains("&units=imperial&"));
        assertTrue(text(R.id.mapsactivity_directionsoverview), text(R.id.mapsactivity_directionsoverview).matches("\\d+\\.\\d mi - .*"));

        // A destination the directions don't know: the route panel stays, with a message
        map.requestDirections("Harbour View Hotel", "88 Binjiang Road", map.buildAddressQuery(true), "Nowhere", "1+Nowhere+Lane");
        run.until("the message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No directions could be found between these places.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.icealertdialog_message)).getText().toString());
        assertEquals(View.VISIBLE, map.directionsWrapper.getVisibility());
        assertEquals("driving", map.travelMode);
    }

    @Test
    public void directionsAnswersAreReadLegByLeg() {
        GoogleDirections notFound = GoogleDirections.parse("{\"status\":\"NOT_FOUND\",\"routes\":[]}");
        assertEquals("NOT_FOUND", notFound.status);
        assertNull(notFound.routes);

        GoogleDirections directions = GoogleDirections.parse("{\"status\":\"OK\",\"routes\":[{\"copyrights\":\"c\",\"summary\":\"s\","
                + "\"overview_polyline\":{\"points\":\" _p~iF~ps|U \"},\"legs\":[{\"distance\":{\"text\":\"1 km\"},\"duration\":{\"text\":\"2 mins\"},"
                + "\"start_address\":\"A\",\"end_address\":\"B\",\"start_location\":{\"lat\":1.5,\"lng\":2.5},\"end_location\":{\"lat\":3,\"lng\":4},"
                + "\"steps\":[{\"start_location\":{\"lat\":1.5,\"lng\":2.5},\"end_location\":{\"lat\":3,\"lng\":4},"
                + "\"html_instructions\":\"Turn <b>left</b> onto <b>Main St</b>\",\"distance\":{\"text\":\"1 km\"},\"duration\":{\"text\":\"2 mins\"},"
                + "\"polyline\":{\"points\":\"_p~iF~ps|U\"}},{\"start_location\":{}}]},{\"distance\":{\"text\":\"9 km\"}}]}]}");
        assertEquals(1, directions.routes.size());
        assertEquals("1 km", directions.routes.get(0).distanceText);
        assertEquals("_p~iF~ps|U", directions.routes.get(0).overviewPolyline);
        // A step that can't be read ends the list, the steps before it stay
        assertEquals(1, directions.routes.get(0).steps.size());
        assertEquals("Turn left onto Main St", directions.routes.get(0).steps.get(0).instructions);
        assertEquals(38.5, MapIceActivity.decodePolyline("_p~iF~ps|U").get(0).latitude, 1e-9);
        assertEquals(-120.2, MapIceActivity.decodePolyline("_p~iF~ps|U").get(0).longitude, 1e-9);
    }
}
