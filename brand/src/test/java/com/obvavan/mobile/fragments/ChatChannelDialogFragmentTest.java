/*
 * Tests the chat choice on a property detail screen for a signed-in guest with a stay at the
 * Shanghai property, against a StandInServer on port 8443. Setup fixes the Joda clock at today's
 * noon in Shanghai, computed with java.time. It marks the device as having telephony and registers
 * one handler each for the SMS intent and the web chat page. The test opens the choice twice,
 * tapping the SMS row and then the web chat row, and checks the intent each one starts. Teardown
 * puts the Joda clock back on system time and stops the server.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.mobile.widget.MainReservationCard;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat channels: a property with several (Shanghai: SMS and web chat) lets a signed-in
 * guest with a stay there choose; SMS opens the messaging app, the web channel the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatChannelDialogFragmentTest {

    private final SignedInGuest guest = new SignedInGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
        // Noon at the hotel today, inside its chat hours (08:00 to 22:00).
        DateTimeUtils.setCurrentMillisFixed(LocalDate.now(ZoneId.of("Asia/Shanghai")).atTime(12, 0)
                .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        // A phone, with a messaging app and a browser.
        shadowOf(guest.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Without a registered handler, the package manager would report no app for this SMS
        // intent.
        handles(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "+862155500100", null)), "com.example.messages");
        // The same is done for viewing the web chat page.
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse(server.url("/pages/chat-sha.html"))), "com.example.browser");
    }

    @After
    public void stopServer() {
        // Returns Joda to the real clock so that the fixed time does not leak into later tests.
        DateTimeUtils.setCurrentMillisSystem();
        server.stop();
    }

    private void handles(Intent intent, String app) {
        // A package and an activity name are all this ResolveInfo carries for the shadow to report
        // a handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app + ".Main";
        shadowOf(guest.app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private void openChoice() {
        guest.click(R.id.fragcontactbar_chat);
        // The dialog is polled for, so the title is read only once the dialog exists.
        assertTrue(GuestAppDriver.runUntil(() -> GuestAppDriver.dialog() != null));
        assertEquals("How would you like to chat?", guest.text(R.id.dfragchatchannel_title));
    }

    @Test
    public void theChoiceOffersSmsAndWebChatWhichOpenTheMessagingAppAndTheBrowser() {
        guest.signIn("mei.chen@example.com", "harbour88");
        ViewGroup cards = guest.view(R.id.fragmain_cards);
        ((MainReservationCard) cards.getChildAt(0)).findViewById(R.id.chinaitemmain_reservationcard_exploreproperty).performClick();
        // The wait also requires the chat button to be shown, since openChoice clicks it.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof PropertyDetailFragment && guest.shows(R.id.fragcontactbar_chat)));
        assertTrue(!guest.shows(R.id.fragcontactbar_email));

        openChoice();
        // Each row's text is read from its itemchatchannel_title view.
        assertEquals(Arrays.asList("Text message", "Web chat"), guest.rows(R.id.dfragchatchannel_list, R.id.itemchatchannel_title));
        guest.tapRow(R.id.dfragchatchannel_list, 0);
        // Choosing a channel closes the dialog before the app is started.
        assertNull(GuestAppDriver.dialog());
        Intent sms = shadowOf(guest.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getScheme());
        // The number is the scheme-specific part of the sms: URI.
        assertEquals("+862155500100", sms.getData().getSchemeSpecificPart());

        openChoice();
        guest.tapRow(R.id.dfragchatchannel_list, 1);
        // The web chat row starts a view intent for the server's chat page.
        assertEquals(server.url("/pages/chat-sha.html"), shadowOf(guest.app).getNextStartedActivity().getDataString());

    }
}
