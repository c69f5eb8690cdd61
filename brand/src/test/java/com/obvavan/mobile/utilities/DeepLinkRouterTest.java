package com.obvavan.mobile.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.mobile.activities.LaunchActivity;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.activities.SplashActivity;
import com.obvavan.mobile.fragments.FindReservationFragment;
import com.obvavan.mobile.fragments.MainFragment;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.fragments.SplashIntroFragment;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Deep links: links to the brand's pages open the app's screens, once the intro and EULA are done. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * Each test appends a path and query parameters to this base.
     */
    private static final String SITE = "https://www.hotel.example/";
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

    /** Opens the link as Android does: the activity the manifest names for it, then the ones it starts. */
    private void open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity with flags 0 checks the manifest's intent filter. If the link resolved
        // to another activity, these tests would not exercise launch routing at all.
        assertEquals(LaunchActivity.class.getName(), guest.app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup() drives LaunchActivity through create, start and resume with the link as its
        // intent.
        guest.activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // follow() sits first in the condition, so it runs on every poll until the guest's current
        // activity is no longer LaunchActivity.
        assertTrue("launch left", GuestAppDriver.runUntil(() -> guest.follow() && !(guest.activity instanceof LaunchActivity)));
        GuestAppDriver.settle();
    }

    @Test
    public void aPropertyLinkWaitsForTheIntroAndEulaThenOpensTheProperty() {
        // No intro or EULA flags are cached, so the link first lands on the splash intro.
        open(SITE + "property?hotelCode=SHA");
        assertTrue(guest.activity instanceof SplashActivity);
        assertTrue(guest.screen() instanceof SplashIntroFragment);
        // Skipping the intro and then accepting the EULA releases the held link.
        guest.click(R.id.fragsplashintro_skip);
        guest.click(R.id.dfrageula_accept);
        // Waits for a non-empty name as well as the screen, so the comparison below reads
        // filled-in text.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof PropertyDetailFragment
                && !guest.text(R.id.fragpropertydetail_hotel_name).isEmpty()));
        assertEquals("Harbour View Hotel Shanghai", guest.text(R.id.fragpropertydetail_hotel_name));
        // Routed once: the link is gone from the activity.
        assertNull(guest.activity.getIntent().getData());
    }

    @Test
    public void signedOutReservationAndCheckInLinksFindTheReservationAndOtherLinksDoNothing() {
        // Setting both flags skips splash, so the link is routed straight away.
        IceCache.put(guest.app, "splashIntroViewed", true);
        IceCache.put(guest.app, "eulaAccepted", true);
        // The confirmation number and last name prefill the find form. hotelCode is not asserted.
        open(SITE + "check-in?confirmationNumber=48214022&lastName=Li&hotelCode=SYX");
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof FindReservationFragment));
        assertEquals("48214022", guest.text(R.id.fragfindreservation_confirmationnumber));
        assertEquals("Li", guest.text(R.id.fragfindreservation_lastname));
        // The find screen is opened with the global menu hidden.
        assertTrue(guest.screen().getArguments().getBoolean("hideGlobalMenu"));

        DeepLinkRouter router = new DeepLinkRouter();
        // Pops the find screen to take the baseline back stack size that the following links must
        // leave unchanged.
        guest.activity.getFragmentManager().popBackStackImmediate();
        int screens = guest.activity.getFragmentManager().getBackStackEntryCount();
        // An unknown hotel code and an unrouted path are both ignored.
        for (String link : new String[] { SITE + "property?hotelCode=XXX", SITE + "offers" }) {
            router.route(guest.activity, Uri.parse(link));
            GuestAppDriver.settle();
            assertEquals(link, screens, guest.activity.getFragmentManager().getBackStackEntryCount());
        }
        // A reservation link without parameters still opens the find screen for a signed-out
        // guest.
        router.route(guest.activity, Uri.parse(SITE + "reservation"));
        GuestAppDriver.settle();
        assertTrue(guest.screen() instanceof FindReservationFragment);
    }

    @Test
    public void signedInAPropertyLinkOpensThePropertyAndAReservationLinkStaysHome() {
        guest.signIn("mei.chen@example.com", "harbour88");
        // Signed in, a reservation link lands on home, with MainActivity showing MainFragment.
        open(SITE + "reservation?confirmationNumber=1");
        assertTrue(guest.activity instanceof MainActivity);
        assertTrue(guest.screen() instanceof MainFragment);

        // open builds a new LaunchActivity each time, so a second link can follow in the same
        // test.
        open(SITE + "property?hotelCode=TYO");
        assertTrue(guest.activity instanceof MainActivity);
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof PropertyDetailFragment
                && "Riverside Hotel Tokyo".equals(guest.text(R.id.fragpropertydetail_hotel_name))));
    }
}
