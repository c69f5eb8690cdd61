/*
 * Each test starts the guest services with the intent a property sends, through GuestServicesRun
 * against a local server, and checks where the launch routes (MainIceActivity,
 * DashboardIceActivity or an error dialog), the guest state it leaves and the requests the server
 * received. Before each test the server starts; after it, the run's activities close and the
 * server stops. serveChanged restarts the server on edited data for the cases that need another
 * answer.
 */
package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.fragments.IceModalDialog;
import com.tornelia.icedroidplus.core.fragments.MainMenuFragment;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.utility.IceUpdateService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The guest services' start (IceApplication) and its routing, against the stand-in ICS. */
// The guest-services library has no Application of its own: a plain one hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IceApplicationTest {

    private StandInServer server;
    /**
     * JUnit makes a new instance for each test method, so the GuestServicesRun constructor clears
     * the library's singletons and listeners before every test.
     */
    private final GuestServicesRun run = new GuestServicesRun();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        // Activities are destroyed before the server stops, so the listeners they registered in
        // the library's singletons go with them rather than carrying into the next test.
        run.finish();
        server.stop();
    }

    /** The intent a property's "hotel services" sends, as the app builds it. */
    private Intent hotelServices(String settingsUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), IceApplication.class)
                .putExtra("enableActivityBackNavigation", true)
                .putExtra("propertyRemoteSettings", settingsUrl);
    }

    /** Restarts the stand-in on a copy of its data with FROM replaced by TO in FILE. */
    private void serveChanged(String file, String from, String to) throws Exception {
        server.stop();
        // Tries the data directory under the working directory, then under its parent, so the test
        // finds it when run from the module or from one level above.
        Path data = new File(new File("stubs/server/data").isDirectory() ? "stubs/server/data" : "../stubs/server/data").toPath();
        Path copy = Files.createTempDirectory("standin-data");
        try (Stream<Path> paths = Files.walk(data)) {
            // Files.walk lists a directory before its contents, so each target directory exists
            // before its files are copied; the root maps to the copy directory itself.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = copy.resolve(data.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target);
            }
        }
        String text = new String(Files.readAllBytes(copy.resolve(file)), StandardCharsets.UTF_8);
        // Fails if FROM is absent, since the replace would otherwise change nothing and the test
        // would run on unedited data.
        assertTrue(file + " has " + from, text.contains(from));
        Files.write(copy.resolve(file), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The property points the new server at the copy; the finally clears it even if start
        // throws, so later starts in this JVM use the default data.
        System.setProperty(StandInServer.DATA_PROPERTY, copy.toString());
        try {
            server = StandInServer.start();
        } finally {
            System.clearProperty(StandInServer.DATA_PROPERTY);
        }
    }

    private IceModalDialog errorDialog() throws Exception {
        // Runs the looper until an IceModalDialog fragment is added, failing after 20 seconds,
        // then returns that fragment.
        run.until("the error dialog", () -> run.fragment(IceModalDialog.class) != null);
        return run.fragment(IceModalDialog.class);
    }

    @Test
    public void theAppsSignedInGuestOpensTheHomeMenuOfTheirStay() throws Exception {
        GuestReservation reservation = new GuestReservation();
        reservation.reservationId = "770121";
        reservation.accessCode = "5507";
        reservation.firstName = "Mei";
        reservation.lastName = "Chen";
        run.start(hotelServices(server.url("/settings/guest-services.json")).putExtra("guestReservation", reservation));
        // listed() is used because it reads every adapter item, including menu entries not laid
        // out on screen.
        run.until("the stay's home menu", () -> run.activity instanceof MainIceActivity && run.listed().contains("Wake-up Call"));

        assertTrue(run.activity.getIntent().getBooleanExtra("checkRoomControls", false));
        assertTrue(run.fragment(MainMenuFragment.class).isAdded());
        assertEquals("Mei Chen", GuestUserInfo.getInstance().guestName);
        assertFalse(GlobalSettings.getInstance().publicMode);
        assertTrue(run.texts().containsAll(Arrays.asList("Hotel Information", "Club Lounge")));
        List<String> menus = run.listed();
        assertTrue(menus.toString(), menus.indexOf("Hotel Information") < menus.indexOf("Movies on Demand"));
        // get(0) takes the first getUserMainMenus request; its JSON body shows which guest and
        // device the menus were asked for.
        JsonObject asked = JsonParser.parseString(server.requests("/ics/WSSystemFunction.asmx/getUserMainMenus").get(0).body).getAsJsonObject();
        assertEquals("G-7701", asked.get("guestId").getAsString());
        assertEquals("android", asked.get("device").getAsString());
        // The access code from the reservation extra has to reach getUserAccess inside the XML
        // body.
        assertTrue(server.requests("/ics/WSGuestUser.asmx/getUserAccess").get(0).body.contains("<AccessCode>5507</AccessCode>"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theInRoomTabletOpensTheDashboard() throws Exception {
        run.start(hotelServices(server.url("/settings/inroom-tablet.json")));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        run.untilShown("0815");

        assertTrue(GlobalSettings.getInstance().inRoom);
        // The shadow application records services the code started; the in-room launch is expected
        // to have started IceUpdateService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IceUpdateService.class.getName(), service.getComponent().getClassName());

        // The room's guest goes on to the services' home menu.
        run.activity.findViewById(R.id.dashboardlayout_mainmenubutton).performClick();
        run.until("the home menu", () -> run.activity instanceof MainIceActivity);
        run.untilShown("Hotel Information");
        assertEquals("Anna Martin", GuestUserInfo.getInstance().guestName);
    }

    @Test
    public void anEmptySettingsUrlFallsBackToTheCachedOne() throws Exception {
        // A property without remote settings sends "": the URL the device last used stands.
        IceCache.put(RuntimeEnvironment.getApplication(), "remoteSettingsURL", server.url("/settings/guest-services.json"));
        run.start(hotelServices(""));
        run.untilShown("Hotel Information");

        // Exactly one settings request shows the cached URL was used in place of the empty extra.
        assertEquals(1, server.requestCount("/settings/guest-services.json"));
    }

    @Test
    public void settingsAndIcsUrlsThatAreNotHttpsAreRefused() throws Exception {
        // Only the scheme changes, so the URL is refused before any request: the settings path
        // gets none.
        run.start(hotelServices(server.url("/settings/guest-services.json").replace("https:", "http:")));
        assertEquals("Remote Settings URL Must start with https://", errorDialog().message);
        assertTrue(server.requests("/settings/guest-services.json").isEmpty());

        run.click("OK");
        // Pressing OK on this dialog finishes the activity.
        assertTrue(run.activity.isFinishing());

        // The settings now name a non-https ICS URL; starting again adds a second activity to the
        // run.
        serveChanged("settings/guest-services.json", "\"${base}/ics\"", "\"http://localhost:1/ics\"");
        run.start(hotelServices(server.url("/settings/guest-services.json")));
        assertEquals("ICS URL Must start with https://", errorDialog().message);
        // The ICS URL is refused before the device version check is ever requested.
        assertEquals(0, server.requestCount("/ics/IceService.asmx/CheckDeviceVersion"));
    }

    @Test
    public void anUnsupportedVersionShowsTheServersMessageAndStops() throws Exception {
        // The required Android version rises above the app's, so the server's message is shown and
        // startup stops.
        serveChanged("ics/devices.json", "\"android\": \"1.10.0\"", "\"android\": \"2.0.0\"");
        run.start(hotelServices(server.url("/settings/guest-services.json")));

        assertEquals("This version of the app is no longer supported. Please update to version 2.0.0 or later.",
                errorDialog().message);
        // No languages request shows nothing after the version check ran.
        assertEquals(0, server.requestCount("/ics/WSSystemFunction.asmx/getLanguages"));
        run.click("OK");
        assertTrue(run.activity.isFinishing());
    }

    @Test
    public void offlineShowsTheConnectionDialogAndRetryStartsAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run.start(hotelServices(server.url("/settings/guest-services.json")));

        IceModalDialog dialog = errorDialog();
        assertEquals("We\u2019ve encountered a problem launching the app. Please check your internet connection.", dialog.message);
        assertTrue(run.texts().containsAll(Arrays.asList("Close", "Retry")));
        // Offline, not even the settings are fetched.
        assertEquals(0, server.requestCount("/settings/guest-services.json"));

        // A connected Wi-Fi network is restored, so Retry goes through the whole start again and
        // reaches the home menu.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        run.click("Retry");
        run.until("the home menu", () -> run.activity instanceof MainIceActivity);
        run.untilShown("Hotel Information");
    }
}
