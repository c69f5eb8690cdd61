package com.tornelia.icedroidplus.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.activities.DashboardIceActivity;
import com.tornelia.icedroidplus.core.activities.GuestServicesRun;
import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import org.junit.After;
import org.junit.Before;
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

    private static final String MESSAGES = "/ics/WSGuestUser.asmx/getUserMessageBank";
    private static final String TEXTS = "/ics/WSSystemFunction.asmx/GetIceDescriptions";

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<IceUpdateService> service;

    @Before
    public void startKiosk() throws Exception {
        server = StandInServer.start();
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/inroom-tablet.json")));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        run.untilShown("0815");
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
            service.get().pollTimer.cancel();
        }
        server.stop();
    }

    @Test
    public void theSessionIsRefreshedOnTheUpdateInterval() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IceUpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(120000, GlobalSettings.getInstance().updateIntervalMillis);

        // A shorter interval than the settings' two minutes, so the test sees two rounds
        GlobalSettings.getInstance().updateIntervalMillis = 1500;
        int messages = server.requestCount(MESSAGES);
        int texts = server.requestCount(TEXTS);
        long begun = System.currentTimeMillis();
        service = Robolectric.buildService(IceUpdateService.class, started).create().startCommand(0, 1);
        run.until("a refresh", () -> server.requestCount(MESSAGES) > messages && server.requestCount(TEXTS) > texts);
        assertTrue(System.currentTimeMillis() - begun >= 1500);
        run.until("another", () -> server.requestCount(MESSAGES) > messages + 1 && server.requestCount(TEXTS) > texts + 1);
        assertTrue(System.currentTimeMillis() - begun >= 3000);
    }

    @Test
    public void aDeviceNoLongerInTheRoomStopsPollingAfterOneLastRefresh() throws Exception {
        GlobalSettings.getInstance().updateIntervalMillis = 1200;
        service = Robolectric.buildService(IceUpdateService.class).create().startCommand(0, 1);
        GlobalSettings.getInstance().inRoom = false;
        int texts = server.requestCount(TEXTS);
        run.until("the last refresh", () -> server.requestCount(TEXTS) == texts + 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Thread.sleep(2500);
        assertEquals(texts + 1, server.requestCount(TEXTS));
    }
}
