package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.gcm.GCMRegistrar;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.HiddenSettingsUtils;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The kiosk's hidden settings: five taps on the logo and the passcode, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class GlobalSettingsIceActivityTest {

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startKiosk() throws Exception {
        server = StandInServer.start();
        // The lock-out is the process's: a new test is a new process
        for (String field : new String[] { "failedAttempts", "lockedOut" }) {
            java.lang.reflect.Field lock = HiddenSettingsUtils.class.getDeclaredField(field);
            lock.setAccessible(true);
            lock.set(null, field.equals("lockedOut") ? (Object) false : (Object) 0);
        }
        // A kiosk set up earlier: its settings URL is the device's, no caller hands one over
        IceCache.put(app, "remoteSettingsURL", server.url("/settings/inroom-tablet.json"));
        run.start(new Intent(app, IceApplication.class));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        run.untilShown("0815");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Five taps on the logo, and TEXT entered in the passcode prompt; null when no prompt came up. */
    private AlertDialog enterPasscode(String text) {
        for (int i = 0; i < 5; i++) {
            run.activity.findViewById(R.id.dashboard_logo).performClick();
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt == null || !prompt.isShowing()) {
            return null;
        }
        ((EditText) shadowOf(prompt).getView()).setText(text);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return prompt;
    }

    @Test
    public void aWrongPasscodeIsRefusedAndTheRightOneSavesANewSettingsUrlWhichRelaunches() throws Exception {
        enterPasscode("1234");
        assertEquals("Invalid password. Please wait 5 seconds before trying again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowAlertDialog.reset();
        assertNull(enterPasscode("ice-staff-2468"));
        assertEquals("Please wait for lockout time to elapse.", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        enterPasscode("ice-staff-2468");
        run.until("the hidden settings", () -> run.activity instanceof GlobalSettingsIceActivity);
        GlobalSettingsIceActivity settings = (GlobalSettingsIceActivity) run.activity;
        assertEquals(server.url("/settings/inroom-tablet.json"), settings.remoteSettingsUrl.getText().toString());
        assertEquals(server.url("/ics/"), ((TextView) settings.findViewById(R.id.globalsettings_remoteicsurl)).getText().toString());

        // Not https: refused, nothing saved
        settings.remoteSettingsUrl.setText("http://localhost/settings.json");
        settings.saveButton.performClick();
        assertEquals("A URL must start with 'https://'", ShadowToast.getTextOfLatestToast());
        assertTrue(!settings.isFinishing());

        settings.remoteSettingsUrl.setText(server.url("/settings/guest-services.json"));
        settings.roomControlsRoom.setText("0815");
        settings.saveButton.performClick();
        assertTrue(settings.isFinishing());
        assertEquals(server.url("/settings/guest-services.json"), IceCache.get(app, "remoteSettingsURL", ""));
        assertEquals("0815", IceCache.get(app, "roomControlsRoom", ""));

        // The relaunch reads the new settings: a public tablet opens the home menu
        run.until("the relaunch", () -> run.activity instanceof IceApplication);
        run.until("the home menu", () -> run.activity instanceof MainIceActivity);
        assertEquals(1, server.requestCount("/settings/guest-services.json"));
        assertTrue(GlobalSettings.getInstance().publicMode);
    }

    @Test
    public void theLockOutGrowsWithEachNewWrongPasscode() throws Exception {
        enterPasscode("1111");
        assertEquals("Invalid password. Please wait 5 seconds before trying again", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The same wrong passcode again is not a new failure
        enterPasscode("1111");
        assertEquals("Invalid password. Please wait 5 seconds before trying again", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        enterPasscode("2222");
        assertEquals("Invalid password. Please wait 15 seconds before trying again", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        ShadowAlertDialog.reset();
        assertNull(enterPasscode("3333"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        enterPasscode("3333");
        assertEquals("Invalid password. Please wait 45 seconds before trying again", ShadowToast.getTextOfLatestToast());

        // Four taps and a pause of more than five seconds start the count again
        for (int i = 0; i < 4; i++) {
            run.activity.findViewById(R.id.dashboard_logo).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        ShadowAlertDialog.reset();
        run.activity.findViewById(R.id.dashboard_logo).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        enterPasscode("ice-staff-2468");
        run.until("the hidden settings", () -> run.activity instanceof GlobalSettingsIceActivity);
    }

    @Test
    public void roomControlsAreRegisteredWithTheGatewayForTheRoomEntered() throws Exception {
        enterPasscode("ice-staff-2468");
        run.until("the hidden settings", () -> run.activity instanceof GlobalSettingsIceActivity);
        GlobalSettingsIceActivity settings = (GlobalSettingsIceActivity) run.activity;
        assertEquals(server.kiosk().gatewayUrl(), ((TextView) settings.findViewById(R.id.globalsettings_remoteroomcontrolsurl)).getText().toString());

        settings.roomControlsRoom.setText("0815");
        settings.registerRoomControlsButton.performClick();
        run.until("registered", () -> "Room controls registered successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0815", server.kiosk().registrations().get(GCMRegistrar.registrationId));

        settings.roomControlsRoom.setText("9999");
        settings.registerRoomControlsButton.performClick();
        run.until("refused", () -> "There was a problem registering room controls".equals(ShadowToast.getTextOfLatestToast()));
    }
}
