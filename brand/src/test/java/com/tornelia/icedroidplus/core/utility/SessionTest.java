/*
 * Drives Session.create and Session.update against a server started once for the class, waiting on
 * listener callbacks through latches. The create helper resets state and applies the staff
 * settings. It then registers a created listener, calls Session.create and blocks until the
 * callback reports whether the session is ready. The tests then read the singletons populated by
 * the session: PropertyLanguage, HotelInformation, HomeInfo, GuestUserInfo, IceDescriptions and
 * Session's message list.
 */
package com.tornelia.icedroidplus.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.activities.GuestServicesRun;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Session.create as IceApplication runs it, against the stand-in ICS. */
// The guest-services library has no Application of its own: a plain one hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest {

    /**
     * One server for every test, so data saved by one test, such as the wake-up request, stays on
     * it for later tests.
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

    /** A fresh process's session (no listeners or loads left behind by earlier tests), created; whether it is ready. */
    private static boolean create(Application app) throws Exception {
        // Built only for the reset the method comment describes; the instance itself is not kept.
        new GuestServicesRun();
        GlobalSettings settings = GlobalSettings.getInstance().initialize(app);
        // Applied before create so that staffIcsUrl and the other service settings point at this
        // server.
        settings.applyStaffSettings(Utility.get(server.url("/settings/guest-services.json")).body);

        // The callback may arrive on another thread; the latch and the atomic carry its result
        // back to the test thread.
        final CountDownLatch created = new CountDownLatch(1);
        final AtomicBoolean ready = new AtomicBoolean();
        OnSessionCreatedListener listener = new OnSessionCreatedListener() {
            @Override
            public void onSessionCreated(boolean isReady) {
                ready.set(isReady);
                created.countDown();
            }
        };
        // Registered before create so a callback fired during create is not missed; the finally
        // block removes it so a later create cannot call this listener with its spent latch.
        Session.addCreatedListener(listener);
        try {
            Session.create(app);
            // Waits up to 20 seconds; a timeout fails here with "session created" rather than
            // returning false.
            assertTrue("session created", created.await(20, TimeUnit.SECONDS));
        } finally {
            Session.removeCreatedListener(listener);
        }
        // ready is set before countDown, so the value read after await is the one the callback
        // reported.
        return ready.get();
    }

    @Test
    public void createLoadsLanguagesHotelHomeGuestAndDescriptionsThenReportsReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(create(app));
        assertEquals(3, PropertyLanguage.getInstance().getCount());
        assertEquals("en-US", PropertyLanguage.getInstance().getLanguageCode(app));
        assertEquals("Harbour View Hotel", HotelInformation.getInstance().hotelName);
        assertEquals("GMT+08:00", HotelInformation.getInstance().timeZoneOffset);
        // Latitude is compared as a double with a tolerance of one millionth.
        assertEquals(31.2397, HotelInformation.getInstance().latitude, 1e-6);
        assertEquals("Welcome to Harbour View Hotel", HomeInfo.getInstance().welcomeMessage);
        // Image paths come back resolved against the server's base URL.
        assertEquals(server.baseUrl() + "/media/home/lobby.png", HomeInfo.getInstance().getImageUrl(0));
        GuestUserInfo guest = GuestUserInfo.getInstance();
        assertEquals("G-5521", guest.guestUserId);
        assertEquals("1204", guest.roomNo);
        assertEquals("Welcome back, Li Wei", guest.welcomeMessage);
        // An expiry time is present, yet premium is inactive, because that time has already
        // passed.
        assertNotNull(guest.premiumExpireTime);
        // The stand-in's guest had premium for the first hours of the stay only.
        assertFalse(guest.isPremiumActive());

        // Descriptions load beside the four the session waits for.
        long deadline = System.currentTimeMillis() + 10000;
        // Descriptions are not awaited by the created callback; the lookup returns "..." until
        // they load, so poll every 50 ms for up to 10 seconds.
        while (IceDescriptions.getDescription("dashboard", "roomLabel").equals("...") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("Room", IceDescriptions.getDescription("dashboard", "roomLabel"));
    }

    @Test
    public void anUpdateBringsTheHotelsMessagesAndTheGuestsOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        create(app);
        XMLBuilder wakeUp = new XMLBuilder();
        wakeUp.addElement("GuestId", "G-5521");
        wakeUp.addElement("WakeupTime", "6:30 AM");
        // Saving a wake-up request first gives the guest a message of their own for the update to
        // return.
        assertTrue(Utility.makeCallXML(GlobalSettings.getInstance().staffIcsUrl + "WSWakeupService.asmx/SaveWakeupRequest", wakeUp.toString()).result.success);

        final CountDownLatch updated = new CountDownLatch(1);
        // Only onSessionUpdateFinished releases the latch; the other callbacks are ignored.
        OnSessionUpdatedListener listener = new OnSessionUpdatedListener() {
            public void onSessionUpdated(boolean success) { }
            public void onUnreadCountUpdated(boolean success, int unreadCount) { }
            public void onSessionUpdateFinished(boolean success) { updated.countDown(); }
            public void onNoGuestUser() { }
        };
        Session.addUpdatedListener(listener);
        try {
            Session.update(app, true, "test");
            assertTrue("session updated", updated.await(20, TimeUnit.SECONDS));
        } finally {
            Session.removeUpdatedListener(listener);
        }
        List<String> titles = new ArrayList<>();
        for (Message message : Session.getInstance().messages) {
            titles.add(message.title);
        }
        // Order matters: the hotel's two messages come first, then the guest's acknowledgement of
        // the wake-up request saved above.
        assertEquals(Arrays.asList("Pool maintenance", "Welcome to Harbour View", "We have your request: Wake-up call"), titles);
    }
}
