/*
 * UI tests that start IceApplication with guest-services settings against a new server for each
 * test. They tap through the home menu with GuestServicesRun, checking which fragment opens, what
 * text appears and what the server received. openHomeMenu waits until the home menu is shown and
 * background work has drained, and openCategory waits until the sub-menu list accepts taps, so
 * clicks are not lost. The last test calls MainMenuItemClickListener.performMenuAction directly,
 * under both phone and tablet qualifiers, and checks the fragment, its url and menuId arguments,
 * and the tablet offset for each menu action.
 */
package com.tornelia.icedroidplus.core.utility.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.GuestServicesRun;
import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.InfoFragment;
import com.tornelia.icedroidplus.core.fragments.MenuFragment;
import com.tornelia.icedroidplus.core.fragments.PayWallDialogFragment;
import com.tornelia.icedroidplus.core.fragments.PhoneInfoDetailFragment;
import com.tornelia.icedroidplus.core.fragments.PhoneSubMenuFragment;
import com.tornelia.icedroidplus.core.fragments.PinDialogFragment;
import com.tornelia.icedroidplus.core.fragments.RequestDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home menu's items as a guest uses them: category menus, information pages, PIN and paywall. */
// The guest-services library has no Application of its own: a plain one hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainMenuItemClickListenerTest {

    /**
     * Started anew before each test, so request counts start from zero; the assertions expecting
     * exactly 1 ActivityAccess call or 0 section loads depend on this.
     */
    private StandInServer server;
    /**
     * JUnit makes a new instance for each test, so each test gets its own run.
     */
    private final GuestServicesRun run = new GuestServicesRun();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        // The app run is finished before its server is stopped.
        run.finish();
        server.stop();
    }

    /** Opens the guest services the way a property's "hotel services" does, up to the home menu. */
    private void openHomeMenu() throws Exception {
        run.start(new Intent(RuntimeEnvironment.getApplication(), IceApplication.class)
                .putExtra("propertyRemoteSettings", server.url("/settings/guest-services.json")));
        // "Club Lounge" is one of the home menu's items, so its appearance means the home menu is
        // up.
        run.untilShown("Club Lounge");
        // The session's last loads (texts, images) done: the texts' reload shows the home title again.
        run.until("the home's loads", () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Opens the home menu's CATEGORY and waits until its menus, ITEM among them (on screen or further
     * down), take taps (the phone sub-menu installs its click listener once its background image has loaded).
     */
    private void openCategory(String category, String item) throws Exception {
        run.click(category);
        // Waits for both the sub-menu fragment and the item in its list, which may be scrolled out
        // of view.
        run.until(item + " listed", () -> run.fragment(PhoneSubMenuFragment.class) != null && run.listed().contains(item));
        // The click listener is null until the background image has loaded; a tap before that
        // would do nothing.
        run.until("the menus taking taps", () -> ((AdapterView<?>) run.fragment(PhoneSubMenuFragment.class).getView()
                .findViewById(R.id.phonesubmenu_menus)).getOnItemClickListener() != null);
    }

    /** The JSON body of the last request to PATH. */
    private JsonObject lastRequest(String path) {
        // The most recent call wins; get(size - 1) throws if the path was never requested.
        List<StandInServer.Call> calls = server.requests(path);
        return JsonParser.parseString(calls.get(calls.size() - 1).body).getAsJsonObject();
    }

    @Test
    public void aCategoryListsItsItemsAndAnItemOpensItsInformationPage() throws Exception {
        openHomeMenu();
        openCategory("Local Attractions", "The Bund");

        run.until("the category's items", () -> run.listed().containsAll(Arrays.asList("Yu Garden", "Private City Tour")));
        // Opening the category reports the tap exactly once, sending the menu's functionId and the
        // guest's userId.
        run.until("the menu click reported", () -> server.requestCount("/ics/QA.asmx/ActivityAccess") == 1);
        assertEquals("M-ATTRACTIONS", lastRequest("/ics/QA.asmx/ActivityAccess").get("functionId").getAsString());
        assertEquals("G-5521", lastRequest("/ics/QA.asmx/ActivityAccess").get("userId").getAsString());

        // Tapping the item loads getLASectionInfo with its sectionId, and InfoFragment shows the
        // result.
        run.click("The Bund");
        run.untilShown("Getting there");
        assertTrue(run.fragment(InfoFragment.class).isAdded());
        assertTrue(run.texts().contains("Best time"));
        assertEquals("LA-BUND", lastRequest("/ics/WSGuestService.asmx/getLASectionInfo").get("sectionId").getAsString());
    }

    @Test
    public void hotelInformationShowsItsSectionsAndEachSectionsText() throws Exception {
        openHomeMenu();
        run.click("Hotel Information");
        run.untilShown("Fitness Centre");
        // The section titles may load after the first one appears, so the test waits for them.
        run.until("the sections", () -> run.texts().containsAll(Arrays.asList("Check-out", "Wi-Fi")));

        run.click("Wi-Fi");
        // On this phone configuration, a section opens PhoneInfoDetailFragment, which then shows
        // the section's text.
        run.until("the section's page", () -> run.fragment(PhoneInfoDetailFragment.class) != null);
        run.untilShown("Join the network HarbourView-Guest; your room number and last name sign you in.");
    }

    @Test
    public void aHotelInformationSectionsActionOpensItsRequest() throws Exception {
        openHomeMenu();
        run.click("Hotel Information");
        run.untilShown("Fitness Centre");
        run.click("Fitness Centre");
        run.untilShown("Book a trainer");
        run.click("Book a trainer");
        run.until("the request", () -> run.fragment(RequestDialogFragment.class) != null);
        // The action opens a RequestDialogFragment whose type argument names the request to file.
        assertEquals("Personal Trainer", run.fragment(RequestDialogFragment.class).getArguments().getString("type"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletACategoryPagesItsMenusUnderItsTitle() throws Exception {
        // The method-level qualifiers replace the class defaults, so the test runs on a tablet,
        // where a category opens a MenuFragment.
        openHomeMenu();
        run.click("Dining");
        run.untilShown("Jade Garden");
        run.untilShown("Harbour Grill");

        MenuFragment menus = run.fragment(MenuFragment.class);
        assertTrue(menus.isAdded());
        List<String> texts = run.texts();
        // The in-room dining section comes first (its SectionOrder is 1), then the restaurants.
        assertTrue(texts.toString(), texts.indexOf("In-Room Dining") < texts.indexOf("Harbour Grill"));
        // The category title is shown above its paged menus.
        assertTrue(texts.toString(), texts.contains("Dining"));

        run.click("Harbour Grill");
        run.untilShown("Dress code");
        // Opening a restaurant sends its restaurantId to getRestaurantInfo.
        assertEquals("R-GRILL", lastRequest("/ics/WSDiningService.asmx/getRestaurantInfo").get("restaurantId").getAsString());
        run.untilShown("Reserve a table");
    }

    @Test
    public void aMenuWithAPinOpensOnlyWithTheRightPin() throws Exception {
        openHomeMenu();
        run.click("Club Lounge");
        run.until("the PIN prompt", () -> run.fragment(PinDialogFragment.class) != null);
        PinDialogFragment pin = run.fragment(PinDialogFragment.class);
        TextView field = (TextView) pin.getDialog().findViewById(R.id.pindialog_pin);
        TextView error = (TextView) pin.getDialog().findViewById(R.id.pindialog_pinerror);

        // An empty field gives "Required"; a wrong PIN gives "Invalid" while the dialog stays open
        // and pinVerified stays false.
        run.click("Submit");
        assertEquals("Required", error.getText().toString());
        field.setText("1111");
        run.click("Submit");
        assertEquals("Invalid", error.getText().toString());
        assertTrue(error.isShown());
        assertFalse(pin.pinVerified);
        assertTrue(pin.getDialog().isShowing());

        // With the right PIN the dialog closes and the menus are fetched exactly once, so nothing
        // was fetched before the PIN was accepted.
        field.setText("2468");
        run.click("Submit");
        run.untilShown("Rooftop Bar");
        assertTrue(pin.pinVerified);
        assertNull(run.fragment(PinDialogFragment.class));
        assertEquals(1, server.requestCount("/ics/WSGuestService.asmx/getUserRecreationMenus"));
    }

    @Test
    public void premiumItemsShowThePaywallWhichStaysLockedForAGuestWithoutPremium() throws Exception {
        openHomeMenu();
        run.click("Movies on Demand");
        run.until("the paywall", () -> run.fragment(PayWallDialogFragment.class) != null);
        run.untilShown("Premium Content");
        // Baseline of guest loads, so the test can see that Continue reloads the guest exactly
        // once.
        int guestLoads = server.requestCount("/ics/WSGuestUser.asmx/getUser");

        run.click("Continue");
        run.untilShown("Premium access is not active for your stay.");
        assertEquals(guestLoads + 1, server.requestCount("/ics/WSGuestUser.asmx/getUser"));
        // Because the guest lacks premium, no activity is started and the paywall stays open with
        // its message.
        assertNull("nothing opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(run.fragment(PayWallDialogFragment.class).getDialog().isShowing());

        // A premium entry of a category menu is behind the same paywall.
        run.fragment(PayWallDialogFragment.class).dismiss();
        // After dismissing the dialog, a premium item inside a category is gated too: the paywall
        // appears, and its section is never requested.
        openCategory("Local Attractions", "Private City Tour");
        run.click("Private City Tour");
        run.until("the paywall", () -> run.fragment(PayWallDialogFragment.class) != null);
        assertEquals(0, server.requestCount("/ics/WSGuestService.asmx/getLASectionInfo"));
    }

    @Test
    public void eachMenuActionOpensItsScreenWithItsService() throws Exception {
        // Each pair holds a menu action and the url argument its screen must receive.
        String[][] routes = {
                { "Links Menu", "WSPartners.asmx/getUserPartnerMenus" },
                { "Local Attractions", "WSGuestService.asmx/getUserLAMenus" },
                { "Recreation", "WSGuestService.asmx/getUserRecreationMenus" },
                { "Transportation", "WSTransportationService.asmx/getUserTransportationMenus" },
                { "Housekeeping", "WSHouseKeeping.asmx/getUserTopMenus" },
                { "Dining", "WSDiningService.asmx/getUserRestaurantMenus" },
                { "Hotel Information", "WSGuestService.asmx/getHotelInfo" } };
        // Filled by the callbacks below and cleared before each menu action.
        final List<BaseIceFragment> shown = new ArrayList<>();
        final List<Float> offsets = new ArrayList<>();
        // Both device configurations are covered in one test; each pass builds a listener that
        // matches the active qualifiers.
        for (String qualifiers : new String[] { "normal-port", "xlarge-land" }) {
            RuntimeEnvironment.setQualifiers(qualifiers);
            boolean tablet = qualifiers.startsWith("xlarge");
            // The tablet callback takes the fragment, title, card image and offset; the phone
            // callback takes only the fragment and a bitmap.
            MainMenuItemClickListener listener = tablet
                    ? new MainMenuItemClickListener(RuntimeEnvironment.getApplication(), (fragment, title, cardImage, offset) -> {
                        shown.add(fragment);
                        offsets.add(offset);
                    })
                    : new MainMenuItemClickListener(RuntimeEnvironment.getApplication(), (BaseIceFragment fragment, Bitmap bitmap) -> shown.add(fragment));
            for (String[] route : routes) {
                GenericMenu menu = new GenericMenu();
                menu.menuAction = route[0];
                menu.menuIcon = route[0];
                menu.menuId = "M-1";
                shown.clear();
                offsets.clear();
                // The callback must already have run exactly once when this returns, because the
                // size is checked right after.
                listener.performMenuAction(menu);

                assertEquals(route[0], 1, shown.size());
                boolean information = route[0].equals("Hotel Information");
                // Hotel Information opens InfoFragment on both devices; every other action opens
                // MenuFragment on a tablet and PhoneSubMenuFragment on a phone.
                Class<?> screen = information ? InfoFragment.class : tablet ? MenuFragment.class : PhoneSubMenuFragment.class;
                assertEquals(route[0], screen, shown.get(0).getClass());
                assertEquals(route[0], route[1], shown.get(0).getArguments().getString("url"));
                if (tablet) {
                    // On a tablet the information page comes with offset 3 and every menu with
                    // offset 2.
                    assertEquals(route[0], information ? 3f : 2f, offsets.get(0), 0f);
                } else if (!information) {
                    // Phone sub-menus also receive the tapped menu's id.
                    assertEquals(route[0], "M-1", shown.get(0).getArguments().getString("menuId"));
                }
            }
        }
    }
}
