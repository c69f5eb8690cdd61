/*
 * Starts LaunchActivity from the package's launcher intent under Robolectric and checks where the
 * launch leads for each server and network state. The cases are a fresh start that loads and
 * stores the properties, a server that is down and then retried, a pause and resume during the
 * load, a minimum version above the app, and offline starts with and without cached data. Each
 * test that needs a server starts its own StandInServer on port 8443, and @After stops whatever
 * instance the field holds. runUntil advances the main looper in steps while real time passes for
 * background work, and runUntilNextActivity stores the next started intent in the next field.
 */
package com.obvavan.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvavan.mobile.db.FSDaoManager;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.RefreshAppUtils;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app's launch as Android starts it (the launcher intent), against the stand-in content server
 * on the port the app's settings name (brand_lemonade_url).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Holds the copied server data for the upgrade test; JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Set by runUntilNextActivity to the intent the launch started, and read right after each
     * call.
     */
    private Intent next;

    @After
    public void stopServer() {
        // Null when a test never started a server, or when it stopped the server and cleared the
        // field itself, as the offline test does.
        if (server != null) server.stop();
    }

    @Test
    public void signedOutLaunchShowsLogoAndVersionThenTheIntroWithThePropertiesStored() throws Exception {
        server = StandInServer.start(8443);
        // As on a fresh install (the database outlives a test here, as the app's process would).
        FSDaoManager.getFSDaoManager().getPropertyDao().cascadeDeleteAll();
        // launch() asserts that the launcher intent targets LaunchActivity before Robolectric
        // creates, starts and resumes it.
        LaunchActivity launch = launch();
        assertEquals("Version 1.12.0 (66)", launch.mVersion.getText().toString());
        assertEquals(View.VISIBLE, launch.mLogo.getVisibility());

        // The launch finishes itself once it has started the next screen, so both are checked
        // after the wait.
        assertTrue("next screen", runUntilNextActivity());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // Exactly one properties request: the load is not repeated during the launch.
        assertEquals(1, server.requestCount("/lemonade/en/properties.json"));
        List<Property> properties = new PropertyModel().fetchAllPropertiesInfoFromCache();
        assertEquals(3, properties.size());
        // A TreeSet sorts and de-duplicates the countries, so three properties in two countries
        // print in a fixed order.
        TreeSet<String> countries = new TreeSet<>();
        for (Property property : properties) countries.add(property.mCountry);
        assertEquals("[China, Japan]", countries.toString());
        assertEquals("Welcome", BrandIceDescriptions.get("splash", "header"));
    }

    @Test
    public void standInDownShowsTheConnectionErrorAndRetryReachesTheIntroOnceItIsUp() throws Exception {
        // No server is started here, so the first attempt fails and the error view appears.
        LaunchActivity launch = launch();
        assertTrue("error shown", runUntil(() -> launch.mErrorView.getVisibility() == View.VISIBLE));
        assertEquals(launch.getString(R.string.dialog_check_connection), text(launch, R.id.view_launch_error_message));
        assertEquals(launch.getString(R.string.dialog_retry), text(launch, R.id.view_launch_error_action));

        server = StandInServer.start(8443);
        // The retry click hides the error at once, before any looper run, as the next line checks.
        launch.findViewById(R.id.view_launch_error_action).performClick();
        assertEquals(View.GONE, launch.mErrorView.getVisibility());
        assertTrue("next screen", runUntilNextActivity());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingWhileTheContentLoadsAndComingBackStillReachesTheIntro() throws Exception {
        server = StandInServer.start(8443);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Pausing and resuming right after setup puts a pause in the middle of the content load;
        // the intro must still be started.
        Robolectric.buildActivity(LaunchActivity.class, intent).setup().pause().resume();
        assertTrue("next screen", runUntilNextActivity());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void minVersionAboveThisAppShowsTheUpgradeScreenWithoutAStoreButton() throws Exception {
        // The server's data is edited in a copy, so the shared folder stays unchanged for the
        // other tests.
        File data = copyData();
        Path settings = data.toPath().resolve("lemonade/android_settings.json");
        String text = new String(Files.readAllBytes(settings), StandardCharsets.UTF_8);
        // The regex replaces the quoted value of android_min_version, whatever it was, with
        // 1.13.0, which is above the 1.12.0 shown in the first test.
        Files.write(settings, text.replaceAll("\"android_min_version\": \"[^\"]*\"", "\"android_min_version\": \"1.13.0\"")
                .getBytes(StandardCharsets.UTF_8));
        // The old value is restored right after start, so the server must pick its data folder
        // while starting. Clearing the property when there was none avoids System.setProperty,
        // which throws on a null value.
        String saved = System.getProperty(StandInServer.DATA_PROPERTY);
        System.setProperty(StandInServer.DATA_PROPERTY, data.getPath());
        try {
            server = StandInServer.start(8443);
        } finally {
            if (saved != null) System.setProperty(StandInServer.DATA_PROPERTY, saved);
            else System.clearProperty(StandInServer.DATA_PROPERTY);
        }

        LaunchActivity launch = launch();
        assertTrue("upgrade shown", runUntil(() -> launch.mErrorView.getVisibility() == View.VISIBLE));
        assertEquals(launch.getString(R.string.app_upgrade), text(launch, R.id.view_launch_error_message));
        assertEquals(View.GONE, launch.findViewById(R.id.view_launch_error_action).getVisibility());
        // No next activity and no properties request: the launch stops at the version check.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, server.requestCount("/lemonade/en/properties.json"));
    }

    @Test
    public void offlineWithCachedDataStartsFromTheCacheAndReloadsWhenTheNetworkReturns() throws Exception {
        server = StandInServer.start(8443);
        // A first online launch fills the cache that the offline launch below relies on.
        launch();
        assertTrue("first start", runUntilNextActivity());
        server.stop();
        // Cleared so that @After does not stop this instance again; a new one is assigned later.
        server = null;
        goOffline();

        LaunchActivity launch = launch();
        assertTrue("next screen", runUntilNextActivity());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, launch.mErrorView.getVisibility());
        // A static flag of RefreshAppUtils, true here because the remote settings came from the
        // cache.
        assertTrue(RefreshAppUtils.remoteSettingsUsingCache);

        // The network comes back: the screen shown reloads what came from the cache.
        Robolectric.buildActivity(SplashActivity.class, next).setup();
        // This first broadcast goes out while the active network is still null; the server and a
        // connected Wi-Fi network come only after the looper has run it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        server = StandInServer.start(8443);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both cache flags must clear, and the new server must get the settings file exactly once.
        assertTrue("reloaded", runUntil(() -> !RefreshAppUtils.remoteSettingsUsingCache && !RefreshAppUtils.languagesUsingCache));
        assertEquals(1, server.requestCount("/lemonade/android_settings.json"));
    }

    @Test
    public void offlineWithoutCacheKeepsCheckingForAboutFiveSecondsThenShowsTheError() throws Exception {
        server = StandInServer.start(8443);
        goOffline();
        LaunchActivity launch = launch();

        // After 4.5 s of looper time the error is not yet shown, and after one more second, at 5.5
        // s, it is, so the error appears between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(View.GONE, launch.mErrorView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, launch.mErrorView.getVisibility());
        // No settings request reaches the server while the device reports no network.
        assertEquals(0, server.requestCount("/lemonade/android_settings.json"));
    }

    private LaunchActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /**
     * A local single-method interface, so runUntil takes lambdas.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper, its clock keeping pace, while background work goes on, for up to 20 s
     * (counted in steps: Robolectric's clocks and Thread.sleep follow the looper's clock).
     */
    private static boolean runUntil(Condition condition) {
        // 1000 steps of 20 ms of looper time make the 20 s limit, and each step also parks this
        // thread for 20 ms of real time so that background threads can progress.
        for (int step = 0; step < 1000; step++) {
            if (condition.holds()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20000000L);
        }
        return false;
    }

    private boolean runUntilNextActivity() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so the assignment
        // inside the condition is the only place it is kept.
        return runUntil(() -> (next = shadowOf(app).getNextStartedActivity()) != null);
    }

    private static String text(LaunchActivity launch, int id) {
        TextView view = launch.findViewById(id);
        // Fails with an assertion, rather than a NullPointerException, when the id is not in the
        // activity's layout.
        assertNotNull(view);
        return view.getText().toString();
    }

    /** The device reports no network. */
    private void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device reports being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** A copy of the stand-in's data folder, to serve changed content. */
    private File copyData() throws Exception {
        // Defaults to ../stubs/server/data, relative to the working directory, when the property
        // is unset.
        Path from = Paths.get(System.getProperty(StandInServer.DATA_PROPERTY, "../stubs/server/data"));
        Path to = folder.newFolder("data").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists each directory before its contents, so parent folders exist before
            // files are copied into them. The method reference makes the stream an Iterable, so
            // the loop body may throw checked exceptions.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The root relativizes to an empty path, so its target is the new folder itself,
                // which createDirectories accepts as already existing.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target);
            }
        }
        return to.toFile();
    }
}
