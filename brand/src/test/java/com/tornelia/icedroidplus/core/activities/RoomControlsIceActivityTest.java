package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.utility.edison.RoomControlsGateway;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Room controls from the in-room dashboard, over the stand-in room-controls gateway (Socket.IO). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class RoomControlsIceActivityTest {

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startKiosk() throws Exception {
        server = StandInServer.start();
        // The room set in the hidden settings
        IceCache.put(app, "roomControlsRoom", "0815");
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/inroom-tablet.json")));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        run.untilShown("Room Controls");
    }

    @After
    public void stopServer() {
        if (RoomControlsGateway.getInstance().client != null) {
            RoomControlsGateway.getInstance().client.disconnect();
        }
        server.stop();
    }

    private ActivityController<RoomControlsIceActivity> roomControls;

    /** Starts the room controls of INTENT, as Android would, and waits for the gateway's configuration. */
    private void open(Intent intent) throws Exception {
        roomControls = Robolectric.buildActivity(RoomControlsIceActivity.class, intent).setup();
        run.activity = roomControls.get();
        run.untilShown("Lights");
    }

    /** The screen closed: Android pauses and destroys it. */
    private void closed() {
        assertTrue(run.activity.isFinishing());
        roomControls.pause().stop().destroy();
    }

    private RadioButton switchShowing(String name) {
        View label = run.activity.findViewById(R.id.roomcontrols_grid);
        for (int i = 0; i < ((android.view.ViewGroup) label).getChildCount(); i++) {
            android.view.ViewGroup cell = (android.view.ViewGroup) ((android.view.ViewGroup) label).getChildAt(i);
            if (((TextView) cell.getChildAt(0)).getText().toString().equals(name)) {
                return (RadioButton) cell.getChildAt(1);
            }
        }
        throw new AssertionError("no switch " + name);
    }

    @Test
    public void aSwitchChangesTheGatewaysStateAndShowsIt() throws Exception {
        run.activity.findViewById(R.id.dashboardlayout_roomcontrolsbutton).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomControlsIceActivity.class.getName(), started.getComponent().getClassName());
        open(started);
        List<String> texts = run.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ceiling", "On", "Desk", "Off", "Bedside")));

        RadioButton desk = switchShowing("Desk");
        desk.performClick();
        run.until("the gateway's state", () -> "1".equals(server.kiosk().controlState("0815", "light-desk")));
        run.until("the desk on", () -> "On".contentEquals(switchShowing("Desk").getText()));
        JsonObject command = server.kiosk().commands().get(0);
        assertEquals("{\"roomID\":\"0815\",\"viewID\":\"1\",\"controlID\":\"light-desk\",\"commandType\":\"state\",\"value\":\"1\"}", command.toString());

        switchShowing("Ceiling").performClick();
        run.until("the ceiling off", () -> "0".equals(server.kiosk().controlState("0815", "light-ceiling")));
        run.until("shown off", () -> "Off".contentEquals(switchShowing("Ceiling").getText()) && !switchShowing("Ceiling").isChecked());

        // The next view's buttons reach the gateway too
        run.activity.findViewById(R.id.roomcontrols_viewnext).performClick();
        assertTrue(run.texts().containsAll(Arrays.asList("Curtains", "Open", "Close")));
        run.click("Close");
        run.until("the button press", () -> server.kiosk().commands().size() == 3);
        assertEquals("button", server.kiosk().commands().get(2).get("commandType").getAsString());
        assertEquals("curtains-close", server.kiosk().commands().get(2).get("controlID").getAsString());

        // Leaving disconnects
        run.activity.findViewById(R.id.roomcontrols_close).performClick();
        closed();
        assertTrue(RoomControlsGateway.getInstance().disconnectRequested);
        run.until("disconnected", () -> !RoomControlsGateway.getInstance().isConnected());
    }

    @Test
    public void theGatewayKeepsTheStatesForTheNextVisit() throws Exception {
        open(new Intent(run.activity, RoomControlsIceActivity.class));
        switchShowing("Bedside").performClick();
        run.until("the gateway's state", () -> "1".equals(server.kiosk().controlState("0815", "light-bedside")));
        run.activity.findViewById(R.id.roomcontrols_close).performClick();
        closed();

        open(new Intent(app, RoomControlsIceActivity.class));
        assertEquals("On", switchShowing("Bedside").getText().toString());
        assertTrue(switchShowing("Bedside").isChecked());
    }
}
