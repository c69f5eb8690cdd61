package com.tornelia.icedroidplus.core.global.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvavan.stubs.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** GlobalSettings applied from the settings files the stand-in serves. */
// The guest-services library has no Application of its own: a plain one hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalSettingsTest {

    /**
     * Shared by both tests; server.url and baseUrl resolve against it only between startServer and
     * stopServer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void staffAndGuestSettingsAreReadFromTheirSettingsFiles() {
        Application app = RuntimeEnvironment.getApplication();
        // initialize returns the settings object, so the call chains.
        GlobalSettings settings = GlobalSettings.getInstance().initialize(app);

        settings.applyStaffSettings(Utility.get(server.url("/settings/inroom-tablet.json")).body);
        // Expected URLs are built from baseUrl, so they follow whatever address the server was
        // given.
        assertEquals(server.baseUrl() + "/ics/", settings.staffIcsUrl);
        assertTrue(settings.inRoom);
        assertFalse(settings.publicMode);
        assertTrue(settings.dashboardEnabled);
        assertTrue(settings.smsEnabled && settings.smsLegacy);
        assertEquals(2, settings.webServiceRetryCount);
        assertEquals("EUR", settings.currency);
        assertEquals(120000L, settings.updateIntervalMillis);
        assertEquals(5, settings.printeronSearchDistance);
        assertEquals(45000L, settings.idleDimTimeoutMillis);
        assertFalse(settings.darkOnTimeoutEnabled);
        assertEquals("SID-0815", settings.userSid);
        // Compared with the encrypted form of the plain passcode, so the field holds the encrypted
        // value.
        assertEquals(EncryptionUtils.encrypt("ice-staff-2468"), settings.passcode);

        // Applied to the same object, so the venue flags flip while the staff URL stays the same.
        settings.applyStaffSettings(Utility.get(server.url("/settings/guest-services.json")).body);
        assertEquals(server.baseUrl() + "/ics/", settings.staffIcsUrl);
        assertTrue(settings.publicMode);
        assertFalse(settings.inRoom);
        assertTrue(settings.authNameEnabled && settings.authCodeEnabled);
        assertEquals("USD", settings.currency);
        // The url and venue are kept for the next start.
        assertEquals(settings.staffIcsUrl, IceCache.get(app, "icsUrl", null));
        // The default is true, so this passes only if false was actually stored.
        assertFalse(IceCache.get(app, "inRoom", true));

        settings.applyGuestSettings(Utility.get(server.url("/lemonade/android_settings.json")).body);
        assertEquals(server.baseUrl() + "/ics/", settings.guestIcsUrl);
        assertEquals("androidphone", settings.deviceName);
        assertTrue(settings.locationAllowed);
        assertEquals("MOBILE", settings.gnrSourceName);
        // The guest file overwrites the 5 set by the staff file.
        assertEquals(25, settings.printeronSearchDistance);
        assertEquals(server.baseUrl() + "/booking/signin", settings.fsBookingSignInUrl);
    }

    @Test
    public void aPaddedNumberInTheStaffSettingsIsReadAndTheSettingsAfterItApplied() {
        GlobalSettings settings = GlobalSettings.getInstance().initialize(RuntimeEnvironment.getApplication());
        // Every quoted "120" becomes " 120"; the interval must still be 120000 ms and the idle
        // timeout must still be set.
        settings.applyStaffSettings(Utility.get(server.url("/settings/inroom-tablet.json")).body.replace("\"120\"", "\" 120\""));
        assertEquals(120000L, settings.updateIntervalMillis);
        assertEquals(45000L, settings.idleDimTimeoutMillis);
    }
}
