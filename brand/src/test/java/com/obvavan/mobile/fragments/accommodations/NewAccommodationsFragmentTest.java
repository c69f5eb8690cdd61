/*
 * Opens the rooms card of a property with PropertyGuest and drives the accommodations screen: tabs
 * by room type, each tab's room list, a room's detail with its images and amenities, and the
 * gallery. openRoomsOfShanghai starts the server, opens the card and waits until tabs exist, so
 * each test begins on the accommodations screen. openRoom selects a tab, taps a row and waits for
 * the detail screen. tabs and amenities read text back from tab strips and from the amenities
 * page's list. The last test skips the screens and feeds JSON to AccommodationRules, checking the
 * parsing and how arrangements are grouped into rooms and tabs.
 */
package com.obvavan.mobile.fragments.accommodations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.google.gson.JsonParser;
import com.obvavan.mobile.domain.accommodations.Accommodation;
import com.obvavan.mobile.domain.accommodations.AccommodationRules;
import com.obvavan.mobile.domain.accommodations.Room;
import com.obvavan.mobile.domain.accommodations.RoomCollection;
import com.obvavan.mobile.domain.accommodations.SleepingArrangement;
import com.obvavan.mobile.fragments.ImagePageFragment;
import com.obvavan.mobile.fragments.PropertyGuest;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Accommodations: room types in tabs, a room's images, details and amenities. */
@RunWith(RobolectricTestRunner.class)
public class NewAccommodationsFragmentTest {

    /** Room pictures come from the brand's image host (fixed in the app), as renditions. */
    private static final String IMAGE = "https://secure.hotel.example%s/jcr:content/renditions/cq5dam.web.720.405.jpeg";

    private final PropertyGuest guest = new PropertyGuest();
    private StandInServer server;

    @Before
    public void openRoomsOfShanghai() throws Exception {
        server = StandInServer.start(8443);
        guest.openProperty("shanghai");
        guest.openCard("Rooms and suites");
        // Waits until the tab strip has at least one tab, the sign that the accommodations have
        // loaded.
        assertTrue(PropertyGuest.runUntil(() -> guest.<TabLayout>view(R.id.fragaccommodations_sliding_tabs).getTabCount() > 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> tabs(int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < guest.<TabLayout>view(id).getTabCount(); i++) {
            // String.valueOf turns a tab without text into the string null instead of throwing.
            titles.add(String.valueOf(guest.<TabLayout>view(id).getTabAt(i).getText()));
        }
        return titles;
    }

    private void openRoom(int tab, int row) {
        guest.<TabLayout>view(R.id.fragaccommodations_sliding_tabs).getTabAt(tab).select();
        // Lets the pager follow the selected tab before checking that its current item matches.
        PropertyGuest.settle();
        assertEquals(tab, guest.<ViewPager>view(R.id.fragaccommodations_viewpager).getCurrentItem());
        // Taps the row in the list of the RoomFragment page now shown, then waits for the detail
        // screen with its view value bound.
        guest.tapRow((AdapterView<?>) guest.shownPage(guest.screen(), RoomFragment.class).getView().findViewById(R.id.fragroomcollection_list), row);
        assertTrue(PropertyGuest.runUntil(() -> guest.screen() instanceof RoomDetailFragment && guest.shows(R.id.itemroomtabdetail_view_value)));
    }

    private List<String> amenities(int textId) {
        // Rows of the first amenities page, each read as the text of the view textId.
        return guest.rows((AdapterView<?>) guest.pages(guest.screen(), RoomAmenitiesFragment.class).get(0).getView()
                .findViewById(R.id.fragroomtabcontent_list), textId);
    }

    @Test
    public void roomTypesAreTabsAndARoomShowsItsImagesDetailsAndAmenities() {
        assertEquals(Arrays.asList("Rooms", "Suites", "Accessible rooms"), tabs(R.id.fragaccommodations_sliding_tabs));
        // By size (42, 45, 48 m²); the king and the twin Deluxe Room are one room.
        assertEquals(Arrays.asList("Deluxe Room", "Deluxe Room, Accessible", "Harbour View Room"),
                guest.rows(R.id.fragroomcollection_list, R.id.item_room_name));
        // First tab, first row: the Deluxe Room.
        openRoom(0, 0);
        assertEquals("Deluxe Room", guest.text(R.id.fragroomdetail_room_title));
        List<String> images = new ArrayList<>();
        // Each image page's image argument is the full rendition URL built from IMAGE and the
        // room's path.
        for (ImagePageFragment page : guest.pages(guest.screen(), ImagePageFragment.class)) {
            images.add(page.getArguments().getString("image"));
        }
        assertEquals(Arrays.asList(String.format(IMAGE, "/content/rooms/SHA/deluxe-1"), String.format(IMAGE, "/content/rooms/SHA/deluxe-2")), images);
        assertEquals(Arrays.asList("Details", "Amenities"), tabs(R.id.fragroomdetail_sliding_tabs));
        assertEquals("City view", guest.text(R.id.itemroomtabdetail_view_value));
        assertEquals("One king bed", guest.text(R.id.itemroomtabdetail_bed_option_value));
        assertEquals(Arrays.asList("Technology", "Bathroom"), amenities(R.id.itemamenitysection_title));
        // Expanding the image opens the gallery, which pages through the same two images.
        guest.click(R.id.fragroomdetail_image_expand);
        assertTrue(PropertyGuest.runUntil(() -> guest.screen() instanceof RoomGalleryFragment));
        assertEquals(2, guest.<ViewPager>view(R.id.fragroomgallery_viewpager).getAdapter().getCount());
    }

    @Test
    public void anAccessibleRoomListsItsFeaturesAndASuiteBookedByPhoneOffersACall() {
        // Third tab, first row: the accessible room, whose accessible features section comes
        // before the other amenity sections.
        openRoom(2, 0);
        assertEquals(Arrays.asList("Accessible features", "Technology", "Bathroom"), amenities(R.id.itemamenitysection_title));
        // A line a feature; a line of only a non-breaking space is left out.
        assertEquals("\u2022 \u00a0Roll-in shower with a seat \n\u2022 \u00a0Lowered\u00a0vanity and closet rail \n\u2022 \u00a0Visual fire alarm \n",
                amenities(R.id.itemamenitysection_description).get(0));
        // Back must pop to the accommodations screen before another tab can be chosen.
        assertTrue("back", guest.activity.getFragmentManager().popBackStackImmediate());
        assertTrue(PropertyGuest.runUntil(() -> guest.screen() instanceof NewAccommodationsFragment));
        openRoom(1, 1);
        assertEquals("Harbour Suite", guest.text(R.id.fragroomdetail_room_title));
        assertEquals("This room is booked by phone.", guest.text(R.id.fragroomdetail_submit_title));
        // The call-to-action opens an information dialog asking the guest to sign in.
        guest.click(R.id.button_primary_cta);
        assertEquals("Please sign in to make a reservation.", guest.text(R.id.dfraginformation_message));
    }

    @Test
    public void arrangementsBecomeRoomsByTitleInTabsByTypeSmallestFirst() {
        // Six arrangements: a suite whose size is a string and which has four image entries with
        // only one path among them, the redesigned entry, two Deluxe rooms of 40 with different
        // codes, an accessible room of 40, and a Classic of 30.
        String json = "{\"bookableAccommodations\":[{\"sleepingArrangements\":["
                + "{\"title\":\"Suite\",\"accommodationType\":\"Suites\",\"minSizeMeters\":\"90.5\",\"images\":[{\"imagePath\":\"/s\"},null,{},{\"imagePath\":null}]},"
                + "{\"title\":\"Rooms and Suites\",\"accommodationType\":\"Accommodations - Redesigned\"},"
                + "{\"title\":\"Deluxe\",\"owsCode\":\"DLK\",\"accommodationType\":\"Rooms\",\"minSizeMeters\":40,\"floorPlanImagePath\":\"/plan\","
                + "\"servicesAndAmenities\":{\"amenityGroups\":[{\"title\":\"Bath\",\"amenityItems\":[\"Tub\"]}]}},"
                + "{\"title\":\"Accessible\",\"accommodationType\":\"Rooms\",\"minSizeMeters\":40,\"isAccessible\":true},"
                + "{\"title\":\"Deluxe\",\"owsCode\":\"DLT\",\"accommodationType\":\"Rooms\",\"minSizeMeters\":40},"
                + "{\"title\":\"Classic\",\"accommodationType\":\"Rooms\",\"minSizeMeters\":30}]}]}";
        // The redesigned entry is dropped; images without a path are skipped.
        List<SleepingArrangement> arrangements = parse(json).get(0).mSleepingArrangements;
        // Five remain in input order once the redesigned entry is dropped, so index 1 is the first
        // Deluxe, whose floor plan path gets the image host prefix.
        assertEquals(5, arrangements.size());
        assertEquals(Arrays.asList(String.format(IMAGE, "/s")), arrangements.get(0).mImages);
        assertEquals("https://secure.hotel.example/plan", arrangements.get(1).mFloorPlanUrl);

        // Outside the US accessible rooms are listed with their type and in a last tab of their own.
        List<RoomCollection> tabs = AccommodationRules.roomsCategorisedByType(parse(json), false);
        // Suites come before Rooms here, as in the input; index 2 is the accessible tab.
        assertEquals(Arrays.asList("Suites", "Rooms"), Arrays.asList(tabs.get(0).mTitle, tabs.get(1).mTitle));
        // Smallest first, then by title; the two Deluxe arrangements are one room.
        assertEquals(Arrays.asList("Classic", "Accessible", "Deluxe"), titles(tabs.get(1)));
        // The merged Deluxe room keeps both codes, DLK then DLT.
        assertEquals(Arrays.asList("DLK", "DLT"), tabs.get(1).mRooms.get(2).getOwsCodes());
        // Outside the US the accessible room appears both in Rooms and in the third tab.
        assertEquals(Arrays.asList("Accessible"), titles(tabs.get(2)));
        // A US property lists them in their own tab only.
        List<RoomCollection> us = AccommodationRules.roomsCategorisedByType(parse(json), true);
        // With true, the Rooms tab no longer lists it, while the accessible tab keeps it.
        assertEquals(Arrays.asList("Classic", "Deluxe"), titles(us.get(1)));
        assertEquals(Arrays.asList("Accessible"), titles(us.get(2)));
    }

    private static List<Accommodation> parse(String json) {
        // Parses the string with Gson and converts the whole response object.
        return AccommodationRules.convertResponseToAccommodations(JsonParser.parseString(json).getAsJsonObject());
    }

    private static List<String> titles(RoomCollection collection) {
        List<String> titles = new ArrayList<>();
        for (Room room : collection.mRooms) {
            titles.add(room.mTitle);
        }
        return titles;
    }
}
