/*
 * Runs the in-room kiosk from IceApplication, with in-room tablet settings from StandInServer and
 * a room number placed in IceCache, and drives its dashboard through GuestServicesRun. Tests cover
 * the clock, weather and battery display, and alarms scheduled through the shadow AlarmManager and
 * fired by hand. They also cover the settings and language overlays, idle dimming, the radio, the
 * passcode-protected hidden settings and the room controls, whose commands are read back from the
 * server's kiosk record. Static state the app keeps per process is reset in setup, and teardown
 * waits for background loads before the server stops.
 */
package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvavan.stubs.DeviceStandIns;
import com.obvavan.stubs.StandInServer;
import com.tornelia.android.widget.TimePickerListView;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.fragments.AlarmSettingDialogFragment;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.HiddenSettingsUtils;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.utility.IceRadioManager;

import java.time.Duration;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The in-room kiosk from its dashboard (IceApplication, in-room settings on the device), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class DashboardIceActivityTest {

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardIceActivity dashboard;

    @Before
    public void startKiosk() throws Exception {
        server = StandInServer.start();
        // One per process (radio, passcode lock-out): a new test is a new process
        ReflectionHelpers.setStaticField(HiddenSettingsUtils.class, "failedAttempts", 0);
        ReflectionHelpers.setStaticField(HiddenSettingsUtils.class, "lockedOut", false);
        IceRadioManager.instance = null;
        DeviceStandIns.install(app);
        // Both values are in IceCache before the app starts, so the launch reads the in-room
        // settings and room 0815.
        IceCache.put(app, "remoteSettingsURL", server.url("/settings/inroom-tablet.json"));
        IceCache.put(app, "roomControlsRoom", "0815");
        run.start(new Intent(app, IceApplication.class));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        // Waiting for the first alarm's label as well as the activity means the dashboard's views
        // are filled in before any test reads them.
        run.untilShown("Alarm 1");
        dashboard = (DashboardIceActivity) run.activity;
    }

    @After
    public void stopServer() throws Exception {
        IceRadioManager.getInstance().releasePlayer();
        run.finish();
        // The loads still under way end before the stand-in stops (they would write into the next test's session)
        GuestServicesRun.awaitBackgroundWork();
        server.stop();
    }

    private String text(int id) {
        return ((TextView) run.activity.findViewById(id)).getText().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void idle(int seconds) {
        // Moves the main looper's clock forward by this many seconds, running delayed work that
        // falls due, such as lock-outs and the sleep timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theDashboardShowsTheClockWeatherRoomAndBattery() throws Exception {
        // Five day views in the forecast row show that the weather reply has been displayed.
        run.until("the forecast", () -> ((ViewGroup) dashboard.findViewById(R.id.weather_layoutdays)).getChildCount() == 5);
        DateTime now = IceCalendarManager.currentDeviceTime();
        assertEquals(IceCalendarManager.formatWithPattern(now, "EEEE, MMMM d"), text(R.id.alarmtimedisplay_date));
        // The default is a 12-hour clock: one or two hour digits, then minutes, then AM or PM.
        assertTrue(text(R.id.alarmtimedisplay_time).matches("\\d{1,2}:\\d{2} [AP]M"));
        run.until("the greeting", () -> run.texts().containsAll(Arrays.asList("Hello Anna Martin", "0815", "\u00b0C",
                IceCalendarManager.formatWithPattern(now, "EEE d").toUpperCase())));
        // 80 % on the charger: three bars and the charging mark
        ImageView level = (ImageView) dashboard.findViewById(R.id.dashboard_batterylevelindicator);
        // The drawable is identified by the resource it was created from, as recorded by
        // Robolectric's drawable shadow.
        run.until("three bars", () -> level.getDrawable() != null && shadowOf(level.getDrawable()).getCreatedFromResId() == R.drawable.battery_75_light);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.dashboard_batterychargeindicator).getVisibility());
    }

    /** Sets alarm NUMBER to HOUR:MINUTE (12-hour clock) on its picker. */
    private void setAlarm(int number, int hour, int minute, boolean pm) throws Exception {
        run.click("Alarm " + number);
        run.until("the alarm dialog", () -> run.fragment(AlarmSettingDialogFragment.class) != null);
        View dialog = run.fragment(AlarmSettingDialogFragment.class).getDialog().getWindow().getDecorView();
        // base - base % 12 rounds the middle of the int range down to a multiple of 12, and hour %
        // 12 picks the row, so 12 and 0 both give offset 0 and 15 gives 3. Minutes use 60 the same
        // way, and meridiem positions 1 and 2 are AM and PM.
        int base = Integer.MAX_VALUE / 2;
        ((TimePickerListView) dialog.findViewById(R.id.alarmpickerlayout_hourlist)).scrollToTime(base - base % 12 + hour % 12);
        ((TimePickerListView) dialog.findViewById(R.id.alarmpickerlayout_minutelist)).scrollToTime(base - base % 60 + minute);
        ((TimePickerListView) dialog.findViewById(R.id.alarmpickerlayout_meridiemlist)).scrollToTime(pm ? 2 : 1);
        run.click("Set Alarm");
        run.until("the dialog closed", () -> run.fragment(AlarmSettingDialogFragment.class) == null);
    }

    /** The device's alarm service at TIME (Robolectric's counts from boot): the alarm screen rings. */
    private void ring(DateTime time) throws Exception {
        // Matches on the exact trigger instant, so ring times must fall on whole minutes, as the
        // picker sets them.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.triggerAtTime == time.getMillis()) alarms().fireAlarm(alarm);
        }
        run.until("the alarm screen", () -> run.activity instanceof AlarmOnIceActivity && !run.activity.isFinishing());
    }

    @Test
    public void anAlarmRingsAtItsTimeAndSnoozesAndStops() throws Exception {
        // Three minutes ahead, on the whole minute, because the picker sets only hours and
        // minutes.
        DateTime ring = IceCalendarManager.currentDeviceTime().plusMinutes(3).withSecondOfMinute(0).withMillisOfSecond(0);
        // The PM flag follows the 24-hour hour; for example, 14 is PM and lands on picker row 14 %
        // 12 = 2.
        setAlarm(1, ring.getHourOfDay(), ring.getMinuteOfHour(), ring.getHourOfDay() >= 12);
        assertEquals(IceCalendarManager.formatWithPattern(ring, "h:mm a"), text(R.id.alarmtimedisplay_alarm1time));
        ring(ring);
        AlarmOnIceActivity alarm = (AlarmOnIceActivity) run.activity;
        assertTrue(run.texts().containsAll(Arrays.asList("Alarm 1", "Snooze", "Stop")));
        assertTrue(shadowOf(alarm.mediaPlayer).isReallyPlaying());
        // Snooze: nine minutes after the alarm time; Stop clears it
        run.click("Snooze");
        assertEquals(ring.plusMinutes(9).getMillis(), alarms().peekNextScheduledAlarm().triggerAtTime);
        // Pointing the run back at the dashboard makes ring wait for a new alarm screen instead of
        // finding the current one.
        run.activity = dashboard;
        ring(ring.plusMinutes(9));
        run.click("Stop");
        // Stop turns the alarm off in IceCache; the default of true makes a missing key fail the
        // check.
        assertFalse(IceCache.get(app, "AlarmStatus1", true));
        run.activity = dashboard;
        assertEquals("Off", text(R.id.alarmtimedisplay_alarm1time));
    }

    @Test
    public void aTimeAlreadyPastRingsTomorrowAndTwelveAmIsMidnight() throws Exception {
        DateTime now = IceCalendarManager.currentDeviceTime();
        DateTime past = now.minusMinutes(30);
        setAlarm(2, past.getHourOfDay(), past.getMinuteOfHour(), past.getHourOfDay() >= 12);
        // A time 30 minutes ago has already passed, so the stored time is that minute on the next
        // day, with seconds and millis zeroed.
        assertEquals(past.withSecondOfMinute(0).withMillisOfSecond(0).plusDays(1).getMillis(), IceCache.get(app, "AlarmMSTime2", 0L));
        for (boolean pm : new boolean[] { false, true }) {
            setAlarm(2, 12, 30, pm);
            // 12:30 AM is 00:30 and 12:30 PM is 12:30; whichever is not after now is expected a
            // day later.
            DateTime time = now.withTimeAtStartOfDay().plusHours(pm ? 12 : 0).plusMinutes(30);
            assertEquals((time.isAfter(now) ? time : time.plusDays(1)).getMillis(), IceCache.get(app, "AlarmMSTime2", 0L));
        }
    }

    @Test
    public void theLanguageAndSettingsOverlaysChangeTheLanguageUnitsAndClock() throws Exception {
        run.until("the forecast", () -> ((ViewGroup) dashboard.findViewById(R.id.weather_layoutdays)).getChildCount() == 5);
        // The current temperature is read as a whole number of degrees Celsius before the unit is
        // switched.
        int celsius = Integer.parseInt(text(R.id.weather_currenttemptext));
        dashboard.findViewById(R.id.dashboardlayout_settingsbutton).performClick();
        run.untilShown("\u00b0F");
        run.click("\u00b0F");
        // Integer arithmetic truncates: 21 gives 189 / 5 = 37, plus 32 is 69 rather than 69.8.
        assertEquals(String.valueOf(celsius * 9 / 5 + 32), text(R.id.weather_currenttemptext)); // whole degrees
        run.click("Miles");
        // Choosing miles stores false under distanceUnit.
        assertFalse(IceCache.get(app, "distanceUnit", true));
        run.click("24-hour");
        // Once 24-hour is chosen, the time has no AM/PM suffix.
        run.until("the 24-hour clock", () -> text(R.id.alarmtimedisplay_time).matches("\\d{1,2}:\\d{2}"));

        run.click("English");
        // The language list opens from the current language's button.
        run.untilShown("\u4e2d\u6587");
        run.click("\u4e2d\u6587");
        // Choosing the other language relaunches through IceApplication, which then opens the
        // dashboard again.
        run.until("the relaunch", () -> run.activity instanceof IceApplication);
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        run.untilShown("\u4e3b\u83dc\u5355");
        // The stored language is an identifier string, not the label that was tapped.
        assertEquals("4c7e2a10-0b1d-4f3e-9a55-6e2d8f0c1a02", IceCache.get(app, "language", ""));
    }

    @Test
    public void anIdleScreenDimsAndTheTimeoutsDarkenItUntilTouched() throws Exception {
        IceCache.put(app, "brightnessLevel", 80);
        // A 300 ms idle-dim timeout lets the dimming fall due while the run waits.
        GlobalSettings.getInstance().idleDimTimeoutMillis = 300;
        GlobalSettings.getInstance().darkOnTimeoutEnabled = true;
        // Taken just before the touch that schedules the timeouts, so the first timeout can be
        // checked against it within two seconds.
        long touched = System.currentTimeMillis();
        dashboard.onUserInteraction();
        // A brightness level of 80 becomes a window brightness of 0.8.
        assertEquals(0.8f, dashboard.getWindow().getAttributes().screenBrightness, 0.001f);
        // The hotel's 30-minute login timeout, then complete_dim_timeout (300 s) more
        ShadowAlarmManager.ScheduledAlarm[] timeouts = new ShadowAlarmManager.ScheduledAlarm[3];
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Each scheduled alarm is filed under its intent's timeoutFlag extra, which is 1 or 2
            // here; an alarm without the extra would land at index 0.
            timeouts[shadowOf(alarm.operation).getSavedIntent().getIntExtra("timeoutFlag", 0)] = alarm;
        }
        // 30 × 60000 ms is the 30 minutes; two seconds of slack cover the time between touched and
        // the scheduling.
        assertEquals(touched + 30 * 60000, timeouts[1].triggerAtTime, 2000);
        // The second timeout comes 300000 ms after the first.
        assertEquals(timeouts[1].triggerAtTime + 300000, timeouts[2].triggerAtTime, 10);
        // Idle: an eighth of the level; the second timeout darkens and covers it until a touch
        run.until("dimmed", () -> Math.abs(dashboard.getWindow().getAttributes().screenBrightness - 0.1f) < 0.001f);
        alarms().fireAlarm(timeouts[2]);
        // Firing the alarm starts the dashboard again; the started intent is handed to the current
        // instance by hand, the way a single-top activity would receive it.
        dashboard.onNewIntent(shadowOf(app).getNextStartedActivity()); // single top
        assertEquals(0.01f, dashboard.getWindow().getAttributes().screenBrightness, 0.0001f);
        idle(1);
        // One second later, the overlay has faded in to an alpha of 0.9.
        assertEquals(0.9f, dashboard.findViewById(R.id.dashboard_dimoverlay).getAlpha(), 0.001f);
        dashboard.onUserInteraction();
        idle(1);
        // A touch fades it back out to fully transparent within a second.
        assertEquals(0f, dashboard.findViewById(R.id.dashboard_dimoverlay).getAlpha(), 0.001f);
    }

    @Test
    public void theRadioPlaysAChosenStationUntilTheSleepTimerEnds() throws Exception {
        run.click("Stations");
        run.untilShown("Jazz");
        run.click("Jazz");
        run.untilShown("Harbour Jazz");
        run.click("Harbour Jazz");
        run.until("playing", () -> IceRadioManager.getInstance().isPlaying() && "Pause".equals(text(R.id.radiofragment_playpause)));
        // A single request to the stream shows the station was fetched once.
        assertEquals(1, server.requestCount("/feeds/radio/harbour-jazz.wav"));
        run.click("Sleep");
        // Two taps bring the sleep timer to 60 minutes.
        run.click("Sleep");
        assertEquals("60 min", text(R.id.radiofragment_sleeptime));
        // One second past the hour lets the timer run out.
        idle(60 * 60 + 1);
        run.until("asleep", () -> "Play".equals(text(R.id.radiofragment_playpause)));
        // A stream that doesn't answer
        server.failNext("/feeds/radio/harbour-jazz.wav", 1, 503);
        // failNext makes the next request to the stream answer 503, so Play ends in the error
        // message.
        run.click("Play");
        run.untilShown("The station can't be played right now.");
    }

    /** Five taps on the logo and TEXT in the passcode prompt; false when no prompt came up. */
    private boolean enterPasscode(String text) {
        // Reset first, so the latest dialog below can only be a prompt opened by these taps;
        // during a lock-out none opens and false comes back.
        ShadowAlertDialog.reset();
        for (int i = 0; i < 5; i++) dashboard.findViewById(R.id.dashboard_logo).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt == null) return false;
        ((EditText) shadowOf(prompt).getView()).setText(text);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the prompt's outcome (a toast, a lock-out or an activity
        // start) happen before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    @Test
    public void theHiddenSettingsRefuseAWrongPasscodeAndSaveANewSettingsUrlWhichRelaunches() throws Exception {
        enterPasscode("1234");
        assertEquals("Invalid password. Please wait 5 seconds before trying again", ShadowToast.getTextOfLatestToast());
        // During the lock-out the taps bring up no prompt, even for the right passcode.
        assertFalse(enterPasscode("ice-staff-2468"));
        idle(5);
        enterPasscode("ice-staff-2468");
        run.until("the hidden settings", () -> run.activity instanceof GlobalSettingsIceActivity);
        GlobalSettingsIceActivity settings = (GlobalSettingsIceActivity) run.activity;
        assertEquals(server.url("/settings/inroom-tablet.json"), settings.remoteSettingsUrl.getText().toString());
        // Room controls are registered with the gateway for the room entered
        settings.registerRoomControlsButton.performClick();
        run.until("registered", () -> "Room controls registered successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The server's registration record holds room 0815, taken from IceCache.
        assertTrue(server.kiosk().registrations().containsValue("0815"));

        settings.remoteSettingsUrl.setText("http://localhost/settings.json");
        settings.saveButton.performClick();
        // A plain http URL is refused with a toast and not saved.
        assertEquals("A URL must start with 'https://'", ShadowToast.getTextOfLatestToast());
        settings.remoteSettingsUrl.setText(server.url("/settings/guest-services.json"));
        settings.saveButton.performClick();
        // The relaunch reads the new settings: a public tablet opens the home menu
        run.until("the home menu", () -> run.activity instanceof MainIceActivity);
        // The relaunch fetched the new settings exactly once.
        assertEquals(1, server.requestCount("/settings/guest-services.json"));
        assertTrue(GlobalSettings.getInstance().publicMode);
    }

    @Test
    public void thePasscodeLockOutGrowsWithEachNewWrongPasscode() throws Exception {
        String[] tries = { "1111", "1111", "2222", "3333" };
        // The expected lock-out after each try: repeating 1111 keeps 5 s, then each new wrong
        // passcode triples it, 5 to 15 to 45.
        int[] lockOut = { 5, 5, 15, 45 };
        for (int i = 0; i < tries.length; i++) {
            enterPasscode(tries[i]); // the same wrong passcode again is not a new failure
            assertEquals("Invalid password. Please wait " + lockOut[i] + " seconds before trying again", ShadowToast.getTextOfLatestToast());
            // One second short of the lock-out the prompt still does not open; a second later it
            // does, for the next try.
            idle(lockOut[i] - 1);
            assertFalse(enterPasscode(tries[i]));
            idle(1);
        }
        enterPasscode("ice-staff-2468");
        run.until("the hidden settings", () -> run.activity instanceof GlobalSettingsIceActivity);
    }

    @Test
    public void aWrongPasscodeRepeatedAfterAnotherScreensRightOneStillEndsItsLockOut() throws Exception {
        enterPasscode("1111");
        idle(5);
        // The right passcode on another screen's prompt clears the shared count
        ReflectionHelpers.setStaticField(HiddenSettingsUtils.class, "failedAttempts", 0);
        // After the reset, the same 1111 counts from zero again, so its lock-out is over within 5
        // s and the right passcode then opens the settings.
        enterPasscode("1111");
        idle(5);
        enterPasscode("ice-staff-2468");
        run.until("the hidden settings", () -> run.activity instanceof GlobalSettingsIceActivity);
    }

    @Test
    public void roomControlsSwitchAControlAndShowTheGatewaysState() throws Exception {
        dashboard.findViewById(R.id.dashboardlayout_roomcontrolsbutton).performClick();
        run.until("room controls", () -> run.activity instanceof RoomControlsIceActivity);
        run.untilShown("Lights");
        assertTrue(run.texts().containsAll(Arrays.asList("Ceiling", "On", "Desk", "Off", "Bedside")));
        // Child 1 of the grid is the desk control, with its label at 0 and its radio button at 1.
        ViewGroup desk = (ViewGroup) ((ViewGroup) run.activity.findViewById(R.id.roomcontrols_grid)).getChildAt(1);
        assertEquals("Desk", ((TextView) desk.getChildAt(0)).getText().toString());
        RadioButton deskSwitch = (RadioButton) desk.getChildAt(1);
        deskSwitch.performClick();
        // The server's kiosk record shows the desk light's state as 1 once the command arrives.
        run.until("the gateway's state", () -> "1".equals(server.kiosk().controlState("0815", "light-desk")));
        // The command carries the room, view 1, the control and the new value.
        assertEquals("{\"roomID\":\"0815\",\"viewID\":\"1\",\"controlID\":\"light-desk\",\"commandType\":\"state\",\"value\":\"1\"}",
                server.kiosk().commands().get(0).toString());
        // The switch itself must then read On and be checked.
        run.until("the desk on", () -> "On".contentEquals(deskSwitch.getText()) && deskSwitch.isChecked());
        // The next view's buttons reach the gateway too
        run.activity.findViewById(R.id.roomcontrols_viewnext).performClick();
        run.click("Close");
        run.until("the button press", () -> server.kiosk().commands().size() == 2);
        // On the next view, Close sends a second command, for the curtains.
        assertEquals("curtains-close", server.kiosk().commands().get(1).get("controlID").getAsString());
    }

}
