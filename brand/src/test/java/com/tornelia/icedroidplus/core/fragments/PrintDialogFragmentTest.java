package com.tornelia.icedroidplus.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.BrowserIceActivity;
import com.tornelia.icedroidplus.core.activities.DashboardIceActivity;
import com.tornelia.icedroidplus.core.activities.GuestServicesRun;
import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.utility.xml.PrinterOnXmlParser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Printing a web page from the in-room kiosk's browser on a PrinterOn printer near the hotel,
 * against the stand-in's printer directory (the print service's address is the app's, port 8443).
 * Native graphics: the page is sent as a real JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintDialogFragmentTest {

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() throws Exception {
        run.finish();
        // Waits for background work to end between finishing the run and stopping the server.
        GuestServicesRun.awaitBackgroundWork();
        server.stop();
    }

    @Test
    public void aPartnerPageIsPrintedOnAChosenPrinterNearbyAndAPrinterThatIsOffFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/inroom-tablet.json")));
        run.until("the dashboard", () -> run.activity instanceof DashboardIceActivity);
        run.untilShown("Main Menu");
        run.activity.findViewById(R.id.dashboardlayout_mainmenubutton).performClick();
        run.untilShown("View All");
        run.click("View All");
        // Through the grid: it lays out only its first rows until their images are in
        run.until("Partner Offers tapped in the whole menu", () -> {
            AdapterView<?> grid = (AdapterView<?>) run.activity.findViewById(R.id.allmenus_grid);
            for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getCount(); i++) {
                if ("Partner Offers".equals(((GenericMenu) grid.getItemAtPosition(i)).menuIcon)) {
                    // "|| true" ends the wait as soon as the item is found, whatever
                    // performItemClick returns, so the item is tapped only once.
                    return grid.performItemClick(null, i, i) || true;
                }
            }
            return false;
        });
        run.until("the partner pages", () -> run.listed().contains("Airline Miles"));
        run.click("Airline Miles");
        run.until("the browser", () -> run.activity instanceof BrowserIceActivity);

        View print = run.activity.findViewById(R.id.browseractivity_print);
        assertEquals("printing is on: the in-room settings have a PrinterOn key", View.VISIBLE, print.getVisibility());
        print.performClick();
        run.untilShown("Choose a printer");
        // The hotel's two printers, nearest first; the airport's is beyond the settings' 5 km
        List<String> texts = run.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Business Centre Laser", "88 Binjiang Road, Floor 3",
                "Lobby Colour Printer", "88 Binjiang Road, Lobby")));
        assertTrue(texts.indexOf("Business Centre Laser") < texts.indexOf("Lobby Colour Printer"));
        assertFalse(texts.contains("Lounge Printer"));

        server.kiosk().switchPrinterOff("PRN-LOBBY");
        run.click("Business Centre Laser");
        run.untilShown("The page could not be printed.");
        run.click("Lobby Colour Printer");
        run.untilShown("The page was sent to the printer.");
        List<Map<String, String>> jobs = server.kiosk().printJobs();
        // The failed attempt leaves no job, so only the lobby printer's job, PRN-CAFE, is
        // recorded.
        assertEquals(1, jobs.size());
        assertEquals("PRN-CAFE", jobs.get(0).get("printerID"));
        assertEquals("image/jpeg", jobs.get(0).get("mimeType"));
    }

    @Test
    public void aSearchThatFailedOrWasRefusedListsNoPrintersAndOnlyReturnCodeZeroIsAPrintedPage() {
        // No answer (the service unreachable) and a refused key: the dialog's "no printers"; a job is printed only on returnCode 0
        assertTrue(PrinterOnXmlParser.parseDirectorySearch(null).isEmpty());
        assertTrue(PrinterOnXmlParser.parseDirectorySearch("<directorySearchResponse><returnCode>3</returnCode>"
                + "<returnMessage>Invalid API key</returnMessage></directorySearchResponse>").isEmpty());
        assertTrue(PrinterOnXmlParser.parseDocProcessResponse("<docProcessResponse><returnCode>0</returnCode></docProcessResponse>"));
        // Any answer without returnCode 0, including a non-XML error page, counts as not printed.
        assertFalse(PrinterOnXmlParser.parseDocProcessResponse("<html>Bad gateway</html>"));
    }
}
