/*
 * Runs the app through IceApplication with in-room tablet settings until the dashboard appears,
 * then builds the IceUpdateService it started and drives it. With the interval cut to 1500 ms, the
 * test waits for refresh rounds that call both the messages and the descriptions endpoints. It
 * then clears inRoom and expects one final round before the service stops itself. Each wait polls
 * through GuestServicesRun.until, and stop() cancels the poll timer before ending the run and the
 * server.
 */
package com.tornelia.icedroidplus.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.activities.DashboardIceActivity;
import com.tornelia.icedroidplus.core.activities.GuestServicesRun;
import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The kiosk's update service, as IceApplication starts it on an in-room device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class IceUpdateServiceTest {

    /**
     * Endpoints each refresh calls; startup calls them too, so counts are compared against a
     * baseline taken just before the service is built.
     */
    private static final String MESSAGES = "/ics/WSGuestUser.asmx/getUserMessageBank";
    private static final String TEXTS = "/ics/WSSystemFunction.asmx/GetIceDescriptions";
    private StandInServer server;
    /**
     * Stays null if the test fails before building the service, which is why stop() checks it.
     */
    private ServiceController<IceUpdateService> service;
    private final GuestServicesRun run = new GuestServicesRun();

    @After
    public void stop() {
        // The timer is cancelled first so no further tick fires once the server has stopped.
        if (service != null) service.get().pollTimer.cancel();
        run.finish();
        server.stop();
    }

    @Test
    public void theSessionIsRefreshedOnTheUpdateIntervalWhileTheDeviceIsInTheRoom() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The extra points IceApplication at the tablet settings, and the class qualifiers give an
        // extra-large landscape screen.
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/inroom-tablet.json")));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        // The service is only recorded as started, not run; the test builds it itself below, after
        // shortening the interval.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IceUpdateService.class.getName(), started.getComponent().getClassName());
        // The settings' own interval of two minutes, checked before it is overridden.
        assertEquals(120000, GlobalSettings.getInstance().updateIntervalMillis);

        // A shorter interval than the settings' two minutes, so the test sees two rounds
        GlobalSettings.getInstance().updateIntervalMillis = 1500;
        // Baselines after startup's own loads, so the waits below count only the service's rounds.
        int messages = server.requestCount(MESSAGES);
        int texts = server.requestCount(TEXTS);
        long begun = System.currentTimeMillis();
        service = Robolectric.buildService(IceUpdateService.class, started).create().startCommand(0, 1);
        run.until("a refresh", () -> server.requestCount(MESSAGES) > messages && server.requestCount(TEXTS) > texts);
        // The first refresh waits a full interval: at least 1500 ms must have passed.
        assertTrue(System.currentTimeMillis() - begun >= 1500);
        // A second round: exactly two description loads past the baseline, and more than one
        // message load.
        run.until("another", () -> server.requestCount(MESSAGES) > messages + 1 && server.requestCount(TEXTS) == texts + 2);
        // Out of the room: one last refresh, and the service stops
        GlobalSettings.getInstance().inRoom = false;
        // With inRoom false, exactly one more description load (texts + 3) happens, and the
        // service stops itself.
        run.until("stopped", () -> shadowOf(service.get()).isStoppedBySelf() && server.requestCount(TEXTS) == texts + 3);
        // The last refresh's session loads end before the stand-in stops (they would write into a later session)
        run.until("the last refresh", () -> server.requestCount(MESSAGES) >= messages + 3
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
