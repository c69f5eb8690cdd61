package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.fragments.AnnouncementDetailDialogFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The guest-services home's announcements, against the stand-in's advertising service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainIceActivityTest {

    /**
     * Started anew before each test, so saved advertising clicks never carry over between tests.
     */
    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    /**
     * The run is finished before the server stops.
     */
    @After
    public void stopServer() {
        run.finish();
        server.stop();
    }

    /**
     * Reads the title from the dialog's own view tree, so it follows the dialog as back and
     * forward change the announcement shown.
     */
    private String detailTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.announcementdetails_title)).getText().toString();
    }

    @Test
    public void theAnnouncementsRotateOnTheBarAndOpenTheirDetailAndLink() throws Exception {
        run.start(new Intent(RuntimeEnvironment.getApplication(), IceApplication.class)
                .putExtra("propertyRemoteSettings", server.url("/settings/guest-services.json")));
        // IceApplication is only the launch point; the wait passes once the run's current activity
        // has become MainIceActivity and the first announcement is on screen.
        run.until("the first announcement", () -> run.activity instanceof MainIceActivity && run.texts().contains("Harbour Lights dinner"));
        // Waiting for the second announcement means the bar has rotated, so the tap below opens
        // "Spa week" rather than the first.
        run.untilShown("Spa week");

        // A tap opens the one on the bar; previous goes back to the first, whose link opens in the browser.
        run.activity.findViewById(R.id.MainLayout_Announcement).performClick();
        run.until("the detail", () -> run.fragment(AnnouncementDetailDialogFragment.class) != null);
        Dialog detail = run.fragment(AnnouncementDetailDialogFragment.class).getDialog();
        assertEquals("Spa week", detailTitle(detail));
        detail.findViewById(R.id.announcementdetails_back).performClick();
        // Polled, not asserted at once, because the dialog may swap its content after the click
        // returns.
        run.until("the previous one", () -> detailTitle(detail).equals("Harbour Lights dinner"));
        detail.findViewById(R.id.announcementdetails_more).performClick();

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/pages/harbour-lights.html"), browser.getDataString());
        run.until("the click recorded", () -> !server.ice().saved("SaveAdvertisingAccess").isEmpty());
        Map<String, String> click = server.ice().saved("SaveAdvertisingAccess").get(0);
        assertEquals("AD-101", click.get("advertisingId"));
        assertEquals("G-5521", click.get("GuestId"));
    }

    /**
     * xlarge-land gives the tablet layout, where the logo view exists and is clickable.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void theLogoOnATabletGoesHome() throws Exception {
        run.start(new Intent(RuntimeEnvironment.getApplication(), IceApplication.class)
                .putExtra("propertyRemoteSettings", server.url("/settings/guest-services.json")));
        run.until("the home", () -> run.activity instanceof MainIceActivity && run.texts().contains("Hotel Information"));

        run.activity.findViewById(R.id.MainLayout_LogoImage).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The logo starts MainIceActivity again rather than leaving the screen.
        assertEquals(MainIceActivity.class.getName(), home.getComponent().getClassName());
    }
}
