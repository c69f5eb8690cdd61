/*
 * Drives a signed-in guest from the menu through the Terms, About and Feedback screens of the
 * China app, against a local server that is started before each test and stopped after it. Each
 * step waits with runUntil for a screen or view state before it asserts, so the checks never read
 * a screen that is still loading. The feedback steps check three things. A blank subject keeps the
 * request from ever reaching the server. Failing every retry shows an error. A later send stores
 * exactly one message, whose body has the guest's profile and device details added.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;
import com.obvavan.stubs.WebServices;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The information screens: Terms and About show the brand's texts; Feedback is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with its own
     * guest and no sign-in state carries over.
     */
    private final SignedInGuest guest = new SignedInGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The port is fixed at 8443, so each test's server has to be stopped before the next one
        // starts; the @After method does this.
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps Send (the button inside the progress button). */
    private void submit() {
        // The Send view wraps the real button, so the click goes to its inner primary button, and
        // settle() runs before callers assert on the result.
        guest.view(R.id.fragfeedback_submit).findViewById(R.id.button_primary_cta).performClick();
        GuestAppDriver.settle();
    }

    @Test
    public void termsAndAboutShowTheBrandTextsAndFeedbackRefusesEmptyPartsThenSendsTheRestWithTheGuestAndDevice() {
        guest.signIn("mei.chen@example.com", "harbour88");
        guest.openMenu();
        guest.click(R.id.fragglobalmenu_terms_text);
        // The Terms text is loaded asynchronously. Waiting until the progress view is GONE ensures
        // the WebView has been given its content before the test reads it.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof TermsFragment
                && guest.view(R.id.fragterms_terms_progress).getVisibility() == View.GONE));
        assertEquals("Terms of use", guest.text(R.id.fragterms_title));
        // The Robolectric shadow records the last loadDataWithBaseURL call, so the test checks the
        // HTML handed to the WebView, not any rendered output.
        String terms = shadowOf(guest.<WebView>view(R.id.fragterms_terms_text)).getLastLoadDataWithBaseURL().data;
        assertTrue(terms, terms.contains("This app lets guests find the brand's hotels"));

        guest.openMenu();
        guest.click(R.id.fragglobalmenu_about_text);
        // The About text starts empty and is filled later, so the test waits for a non-empty text
        // before matching its start.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof AboutFragment && !guest.text(R.id.fragabout_about).isEmpty()));
        assertTrue(guest.text(R.id.fragabout_about).startsWith("About the brand\n\nHotels and resorts in cities and by the sea"));

        guest.click(R.id.fragabout_feedback);
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof FeedbackFragment));
        assertEquals("Feedback", guest.text(R.id.fragfeedback_title));
        // The subject is only spaces and the body is filled, so the test sees whether a
        // whitespace-only subject counts as missing.
        guest.type(R.id.fragfeedback_subject, "   ");
        guest.type(R.id.fragfeedback_body, "The pool towels ran out.");
        submit();
        // Zero requests shows that the refusal happens inside the app, before any call to the
        // feedback service, and the screen stays on Feedback.
        assertEquals(0, server.requestCount(WebServices.FEEDBACK));
        assertTrue(guest.screen() instanceof FeedbackFragment);

        // The service is down through every retry: the error shows, and a later try goes through.
        server.failNext(WebServices.FEEDBACK, GlobalSettings.getInstance().webServiceRetryCount, 503);
        // With a real subject and a contact typed, the form passes its checks. The failures queued
        // just above cover exactly the configured retry count, so this whole send fails.
        guest.type(R.id.fragfeedback_subject, "Pool");
        guest.type(R.id.fragfeedback_contact, "+86 138 0013 8000");
        submit();
        // The error view appears only after the retries run out, so the test polls for it instead
        // of checking straight away.
        assertTrue(GuestAppDriver.runUntil(() -> guest.shows(R.id.fragfeedback_error)));
        assertEquals("Your feedback could not be sent. Please try again.", guest.text(R.id.fragfeedback_error));
        // This second send is the later try. The queued failures are used up, so it succeeds and
        // the thank-you dialog opens.
        submit();
        assertTrue(GuestAppDriver.runUntil(() -> GuestAppDriver.dialog() != null));
        assertEquals("Thank you for your feedback.", guest.text(R.id.dfraginformation_message));

        List<JsonObject> stored = server.web().feedback();
        // One stored message shows that the failed attempts left nothing behind on the server.
        assertEquals(1, stored.size());
        assertEquals("Pool", stored.get(0).get("subject").getAsString());
        // The expected body is the typed text, a blank line, the contact as typed, then the
        // profile's name, email and phone, with the phone written without spaces. The API level
        // and model come from Build, so the expectation matches whatever SDK Robolectric runs.
        assertEquals("The pool towels ran out.\n\nContact: +86 138 0013 8000\nName: Mei Chen\nEmail: mei.chen@example.com"
                + "\nPhone: +8613800138000\nAndroid API level: " + Build.VERSION.SDK_INT + "\nApp version: 1.12.0\nDevice: " + Build.MODEL,
                stored.get(0).get("body").getAsString());

        // Closing the dialog leaves the Feedback screen and returns to About, where Feedback was
        // opened.
        guest.click(R.id.dfraginformation_close);
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof AboutFragment));
    }
}
