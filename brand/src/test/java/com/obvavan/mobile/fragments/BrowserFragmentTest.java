/*
 * Tests the web screens against a StandInServer on port 8443 with a guest signed in through
 * SignedInGuest. ShadowPostingWebView, registered by @Config, stands behind every WebView and
 * records the URLs loaded and posted and the last page. The browser helper waits for a
 * BrowserFragment. The web helper reaches the WebView's shadow, and follow imitates a link the
 * page follows by calling the fragment's WebViewClient in the order a WebView would. The tests
 * cover Contact's mail and toll-free links, link handling in the browser, booking and the web
 * profile's signed-in posts, Back through the pages, and sign-out after a failed sign-in page.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.activities.SplashActivity;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.viewmodels.ContactViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.shadows.ShadowPostingWebView;
import com.obvavan.stubs.StandInServer;
import com.obvavan.stubs.WebServices;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * The web screens: Contact with its mail and toll-free page, the browser's link
 * handling, booking and the web profile (signed in on the stand-in's sites with the guest's data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostingWebView.class)
public class BrowserFragmentTest {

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

    private BrowserFragment browser() {
        // The message names which wait timed out when it fails.
        assertTrue("browser shown", GuestAppDriver.runUntil(() -> guest.screen() instanceof BrowserFragment));
        return (BrowserFragment) guest.screen();
    }

    private static ShadowPostingWebView web(BrowserFragment browser) {
        // Shadow.extract returns the shadow Robolectric attached to the WebView. The cast holds
        // because @Config registers ShadowPostingWebView.
        return Shadow.extract(browser.mWebView);
    }

    /** Plays a link followed in the page: the WebView asks its client, then starts the page it keeps. */
    private static boolean follow(BrowserFragment browser, String url) {
        WebViewClient client = web(browser).getWebViewClient();
        // True means the fragment took the link itself, for example by starting another app, and
        // the WebView loads nothing.
        boolean handled = client.shouldOverrideUrlLoading(browser.mWebView, url);
        if (!handled) {
            // Only an unhandled link is loaded, so only then is the start and then the finish of
            // that page reported.
            client.onPageStarted(browser.mWebView, url, null);
            client.onPageFinished(browser.mWebView, url);
        }
        // Settling lets started activities and fragment changes land before the caller asserts on
        // them.
        GuestAppDriver.settle();
        return handled;
    }

    @Test
    public void contactOpensMailAndTheTollFreePageAndTheBrowsersLinksGoToOtherAppsOrPagesUntilTheCloseUrl() {
        guest.signIn("mei.chen@example.com", "harbour88");
        guest.openMenu();
        guest.menuItem("contact").performClick();
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof ContactFragment));
        assertEquals("contact@hotel.example", guest.text(R.id.fragcontact_email_value));

        guest.click(R.id.fragcontact_email_value);
        // Robolectric's getNextStartedActivity returns and removes the oldest started intent, so
        // each check reads a fresh one.
        Intent mail = shadowOf(guest.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@hotel.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        guest.click(R.id.fragcontact_tollfreelink_value);
        BrowserFragment browser = browser();
        assertEquals(server.url("/content/toll-free-numbers"), web(browser).getLastLoadedUrl());
        assertTrue(web(browser).getLastPage().contains("<h1>Toll-free numbers</h1>"));

        // The tel: link is handled, and a dial intent carries the same URI.
        assertTrue(follow(browser, "tel:4008200100"));
        Intent dial = shadowOf(guest.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008200100", dial.getDataString());
        assertTrue(follow(browser, "mailto:contact@hotel.example"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(guest.app).getNextStartedActivity().getAction());
        // An ordinary page on the server is not handled, so the browser loads it and stays open.
        assertFalse(follow(browser, server.url("/pages/movies.html")));
        assertTrue(browser.isAdded());

        // The page that closes the browser: back to Contact.
        follow(browser, guest.app.getString(R.string.fs_browser_close));
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof ContactFragment));

        // A link without a scheme gets http://, and a PDF opens in the document viewer.
        new ContactViewModel().openBrowser(guest.activity, "www.hotel.example/menu.pdf");
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.hotel.example/menu.pdf",
                web(browser()).getLastLoadedUrl());
    }

    @Test
    public void bookingAndTheWebProfilePostTheGuestsSignInBackGoesThroughThePagesAndASignInErrorSignsOut() {
        // The activity is kept so that its own onBackPressed can be called later.
        MainActivity main = guest.signIn("mei.chen@example.com", "harbour88");
        guest.openMenu();
        guest.click(R.id.button_primary_cta);
        BrowserFragment booking = browser();
        assertTrue(booking instanceof MakeReservationFragment);
        assertEquals("Make a reservation", guest.text(R.id.fragbrowser_title));
        // Booking is reached by posting the guest's sign-in rather than by a plain load.
        assertEquals(server.url(WebServices.BOOKING_SIGN_IN), web(booking).getLastPostedUrl());
        Map<String, String> posted = server.web().posts(WebServices.BOOKING_SIGN_IN).get(0);
        // The four posted fields are joined into one string, so a mismatch shows all of them at
        // once.
        assertEquals("mei.chen@example.com harbour88 1 en/plan-your-stay?source=mobileapp", posted.get("username") + " "
                + posted.get("password") + " " + posted.get("logintype") + " " + posted.get("redirect_url"));
        assertTrue(web(booking).getLastPage().contains("Signed in as Mei Chen (mei.chen@example.com)"));

        // Back goes through the pages followed, then leaves (the activity's own Back: Robolectric's only finishes).
        String rooms = server.url("/booking/rooms");
        follow(booking, rooms);
        follow(booking, server.url("/booking/rates"));
        main.onBackPressed();
        // One Back from the rates page returns to the rooms page.
        assertEquals(rooms, web(booking).getLastLoadedUrl());
        assertTrue(booking.isAdded());
        // With no page left to go back to, the next Back would leave the fragment. The test pops
        // the back stack itself instead.
        assertFalse(((MakeReservationFragment) booking).canGoBack());
        guest.activity.getFragmentManager().popBackStackImmediate();

        guest.openMenu();
        guest.menuItem("profile").performClick();
        BrowserFragment profile = browser();
        assertTrue(profile instanceof WebProfileFragment);
        assertEquals(server.url(WebServices.PROFILE_SIGN_IN), web(profile).getLastPostedUrl());
        String page = web(profile).getLastPage();
        // The page is the assertion message, so a failure shows what was served.
        assertTrue(page, page.contains("<p id=\"name\">Mei Chen</p>") && page.contains("<p id=\"page\">/en/profile</p>"));

        // A page saying the sign-in failed (the PIN was changed elsewhere) signs the guest out.
        profile.mWebView.postUrl(server.url(WebServices.PROFILE_SIGN_IN), "username=mei.chen%40example.com&password=old&logintype=1".getBytes());
        ((MakeReservationFragment.JavascriptInterface) web(profile).getJavascriptInterface("HtmlViewer")).showHTML(web(profile).getLastPage());
        // The wait ends only once SplashActivity has started after sign-out.
        guest.runUntilStarted(SplashActivity.class);
        assertFalse(BrandCache.getInstance().isSignedIn());
    }
}
