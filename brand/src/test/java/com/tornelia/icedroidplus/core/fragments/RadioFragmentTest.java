package com.tornelia.icedroidplus.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvavan.stubs.DeviceStandIns;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.DashboardIceActivity;
import com.tornelia.icedroidplus.core.activities.GuestServicesRun;
import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.utility.IceRadioManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dashboard's radio, playing the stand-in's streams through the device's (stand-in) player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class RadioFragmentTest {

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startKiosk() throws Exception {
        server = StandInServer.start();
        // The radio is one per process: a new test is a new process
        IceRadioManager.instance = null;
        DeviceStandIns.audioPlayer();
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/inroom-tablet.json")));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        run.untilShown("Stations");
        run.until("the stations", () -> IceRadioManager.getInstance().radio != null);
    }

    @After
    public void stopServer() {
        IceRadioManager.getInstance().releasePlayer();
        server.stop();
    }

    private String text(int id) {
        return ((TextView) run.activity.findViewById(id)).getText().toString();
    }

    /** Picks STATION of CATEGORY (a genre, or a country under LIST "Countries") in the stations dialog. */
    private void choose(String list, String category, String station) throws Exception {
        run.click("Stations");
        run.until("the stations dialog", () -> run.fragment(RadioStationDialogFragment.class) != null);
        run.untilShown(list);
        run.click(list);
        run.untilShown(category);
        run.click(category);
        run.untilShown(station);
        run.click(station);
    }

    @Test
    public void aChosenStationPlaysAndPauses() throws Exception {
        assertEquals("No station selected", text(R.id.radiofragment_station));
        choose("Genres", "Jazz", "Harbour Jazz");
        run.until("playing", () -> IceRadioManager.getInstance().isPlaying() && "Pause".equals(text(R.id.radiofragment_playpause)));
        assertEquals("Harbour Jazz", text(R.id.radiofragment_station));
        assertEquals(1, server.requestCount("/feeds/radio/harbour-jazz.wav"));

        run.click("Pause");
        run.until("paused", () -> "Play".equals(text(R.id.radiofragment_playpause)));
        assertFalse(IceRadioManager.getInstance().isPlaying());

        // Play reconnects to the stream
        run.click("Play");
        run.until("playing again", () -> IceRadioManager.getInstance().isPlaying());
        assertEquals(2, server.requestCount("/feeds/radio/harbour-jazz.wav"));
    }

    @Test
    public void aStreamThatDoesNotAnswerSaysSo() throws Exception {
        server.failNext("/feeds/radio/city-news.wav", 1, 503);
        choose("Countries", "China", "City News");
        run.untilShown("The station can't be played right now.");
        assertEquals("Play", text(R.id.radiofragment_playpause));
        assertFalse(IceRadioManager.getInstance().isPlaying());
    }

    @Test
    public void theSleepTimerStepsByHalfHoursAndStopsTheRadio() throws Exception {
        choose("Genres", "Classical", "Classic Shanghai");
        run.until("playing", () -> IceRadioManager.getInstance().isPlaying());

        for (String shown : new String[] { "30 min", "60 min", "90 min", "120 min" }) {
            run.click("Sleep");
            assertEquals(shown, text(R.id.radiofragment_sleeptime));
        }
        run.click("Sleep");
        assertEquals(View.INVISIBLE, run.activity.findViewById(R.id.radiofragment_sleeptime).getVisibility());
        assertEquals(0, IceRadioManager.getInstance().sleepTimerSteps);

        run.click("Sleep");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertEquals("20 min", text(R.id.radiofragment_sleeptime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        run.until("asleep", () -> !IceRadioManager.getInstance().isPlaying() && "Play".equals(text(R.id.radiofragment_playpause)));
        assertEquals(View.INVISIBLE, run.activity.findViewById(R.id.radiofragment_sleeptime).getVisibility());
    }
}
