package com.obvavan.mobile.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Background refresh: the daily alarm (set at boot and when the battery recovers, dropped
 * when it runs low) reloads the guest's stays on Wi-Fi; on a hotel hotspot the device signs in
 * through its portal.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodicTaskReceiverTest {

    /**
     * Each refresh that reaches the network adds one request on this path, so its count shows
     * whether a refresh happened.
     */
    private static final String PROFILE = "/ics/WSProfileService.asmx/guestProfile";

    private final SignedInGuest guest = new SignedInGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ShadowAlarmManager alarms() {
        // The cast is needed because getSystemService returns Object.
        return shadowOf((AlarmManager) guest.app.getSystemService(Context.ALARM_SERVICE));
    }

    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) guest.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected and available, of the given type, with subtype 0.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theDailyAlarmReloadsTheGuestsStaysOnWifiOnlyAndALowBatteryDropsIt() {
        guest.signIn("mei.chen@example.com", "harbour88");
        PeriodicTaskReceiver receiver = new PeriodicTaskReceiver();
        receiver.onReceive(guest.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // One daily alarm, the one the app set when it started replaced.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The single alarm found after boot.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The intent saved inside the PendingIntent, reused below to stand for the alarm firing.
        Intent refresh = shadowOf(alarm.operation).getSavedIntent();

        // Baseline taken after sign-in, so only requests caused by the refresh are counted.
        int signIns = server.requestCount(PROFILE);
        network(ConnectivityManager.TYPE_MOBILE);
        receiver.onReceive(guest.app, refresh);
        // Settling before the comparison ensures an asynchronous request would already have been
        // counted, so the mobile-data case is shown to make none.
        GuestAppDriver.settle();
        assertEquals(signIns, server.requestCount(PROFILE));
        network(ConnectivityManager.TYPE_WIFI);
        receiver.onReceive(guest.app, refresh);
        // Polled because the Wi-Fi refresh completes asynchronously.
        assertTrue(GuestAppDriver.runUntil(() -> server.requestCount(PROFILE) == signIns + 1));

        receiver.onReceive(guest.app, new Intent(Intent.ACTION_BATTERY_LOW));
        // A low battery removes the alarm entirely.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        receiver.onReceive(guest.app, new Intent(Intent.ACTION_BATTERY_OKAY));
        // Only the action is compared, because the rescheduled alarm holds its own intent.
        assertEquals(refresh.getAction(), shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void onAHotelHotspotTheDeviceIsLetInThroughThePortalAndElsewhereNothingIsAsked() {
        joinWifi("Home network");
        // A non-hotel SSID returns false, and nothing reaches the portal.
        assertFalse(WifiHotspotManager.getInstance().authenticateObvaVanWifi(guest.app));
        assertEquals(0, server.web().wifiDevicesLetIn());
        joinWifi("GrandviewResorts Guest");
        // Android reports the name in quotes.
        assertEquals("\"GrandviewResorts Guest\"", ((WifiManager) guest.app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID());
        // A hotel SSID gets a portal sign-in, and exactly one device is let in.
        assertTrue(WifiHotspotManager.getInstance().authenticateObvaVanWifi(guest.app));
        assertEquals(1, server.web().wifiDevicesLetIn());
        // Already let in: the portal says so, and the device signs in again.
        assertTrue(WifiHotspotManager.getInstance().authenticateObvaVanWifi(guest.app));
    }

    private void joinWifi(String ssid) {
        // WifiInfo has no public constructor, so the shadow factory creates one whose SSID can
        // then be set.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) guest.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }
}
