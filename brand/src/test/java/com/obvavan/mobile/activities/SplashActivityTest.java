/*
 * Drives the app from launch through the first-run intro pager into Get Started and its
 * terms-of-use dialog, checking the screens shown and the flags kept in IceCache. GuestAppDriver
 * launches activities, finds and clicks views and reads the open dialog. A StandInServer runs on
 * port 8443 for each test and is stopped after it. The tests call settle after steps whose effects
 * they then read from the views.
 */
package com.obvavan.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.fragments.GetStartedFragment;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first run's intro and the EULA, from the app's launch against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own driver.
     */
    private final GuestAppDriver guest = new GuestAppDriver();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() {
        // Stopping after every test frees port 8443 for the next test's start.
        server.stop();
    }

    @Test
    public void firstRunShowsFourIntroPagesThenGetStartedWhoseEulaIsAskedUntilAccepted() {
        assertTrue(guest.launch() instanceof SplashActivity);
        ViewPager pages = guest.view(R.id.fragsplashintro_background);
        // Four pages, matching the four titles indexed by page below.
        assertEquals(4, pages.getAdapter().getCount());
        String[] titles = { guest.app.getString(R.string.splash_title_1), guest.app.getString(R.string.splash_title_2),
                guest.app.getString(R.string.splash_title_3), guest.app.getString(R.string.splash_title_4) };
        for (int page = 0; page < 4; page++) {
            // Passing false switches page without the smooth-scroll animation. Settling then lets
            // the page change reach the views before they are read.
            pages.setCurrentItem(page, false);
            GuestAppDriver.settle();
            TextSwitcher description = guest.view(R.id.fragsplashintro_description);
            // The title shown is in the TextSwitcher's current child. For example, page 2 expects
            // splash_title_3.
            assertEquals(titles[page], ((TextView) description.getCurrentView()).getText().toString());
            // Only the last page offers Next; the others offer Skip.
            assertEquals(page == 3, guest.view(R.id.fragsplashintro_next).getVisibility() == View.VISIBLE);
            // This is the complement of the Next check: Skip shows on pages 0 to 2 and is hidden
            // on page 3.
            assertEquals(page != 3, guest.view(R.id.fragsplashintro_skip).getVisibility() == View.VISIBLE);
        }
        // The loop ends on page 3, where Next is the visible button.
        guest.click(R.id.fragsplashintro_next);

        assertTrue(guest.activity.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof GetStartedFragment);
        // With the false default, a key that was never stored fails the assertion.
        assertTrue(IceCache.get(guest.app, "splashIntroViewed", false));
        assertEquals("Terms of use", guest.text(R.id.dfrageula_title));
        guest.click(R.id.dfrageula_accept);
        // Accepting dismisses the dialog, leaving none open.
        assertNull(GuestAppDriver.dialog());
        assertTrue(IceCache.get(guest.app, "eulaAccepted", false));

        // The next start goes straight to Get Started, and the EULA is not asked again.
        assertTrue(guest.launch() instanceof SplashActivity);
        GuestAppDriver.settle();
        assertTrue(guest.activity.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof GetStartedFragment);
        // No dialog opens, because the acceptance stored above is read on this start.
        assertNull(GuestAppDriver.dialog());
    }

    @Test
    public void theEulaLinksToTheTermsAndDecliningItClosesTheAppAndAsksAgainNextTime() {
        guest.launch();
        // Skip on the first page goes straight to Get Started, with the terms dialog open.
        guest.click(R.id.fragsplashintro_skip);
        guest.click(R.id.dfrageula_readterms_container);
        // Reading the terms closes the dialog before the terms screen opens.
        assertNull(GuestAppDriver.dialog());
        WebView terms = guest.view(R.id.fragterms_terms_text);
        // The wait polls until the WebView's shadow records a loadDataWithBaseURL call. Asserting
        // its result makes a page that never loads fail here, not with a null on the next line.
        assertTrue(GuestAppDriver.runUntil(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("By using it you agree"));
        assertEquals("Terms of use", guest.text(R.id.fragterms_title));
        // Back on Get Started, the EULA is asked again.
        guest.activity.getFragmentManager().popBackStackImmediate();
        GuestAppDriver.settle();
        guest.click(R.id.dfrageula_decline);
        assertTrue(guest.activity.isFinishing());
        // Declining stores no acceptance, so the relaunch below must ask again.
        assertFalse(IceCache.get(guest.app, "eulaAccepted", false));

        guest.launch();
        GuestAppDriver.settle();
        // Seeing the Accept button again shows that the dialog is back on this start.
        assertEquals("Accept", guest.text(R.id.dfrageula_accept));
    }
}
