/*
 * Signs guests in through SignedInGuest against a StandInServer that is started before and stopped
 * after each test. It then checks home's reservation cards and their actions, pull to refresh, the
 * menu drawer and the screens its items open, and the hand-off from a card to the guest services
 * activities. Tests that depend on the time of day fix Joda-Time's clock to a time today in the
 * Asia/Shanghai zone, and @After gives the system clock back. Screens are told apart by the
 * fragment that the driver reports as current, and steps wait with runUntil or settle before
 * reading views.
 */
package com.obvavan.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.mobile.fragments.AboutFragment;
import com.obvavan.mobile.fragments.AllPropertiesFragment;
import com.obvavan.mobile.fragments.CheckInFragment;
import com.obvavan.mobile.fragments.ContactFragment;
import com.obvavan.mobile.fragments.FeedbackFragment;
import com.obvavan.mobile.fragments.MainFragment;
import com.obvavan.mobile.fragments.MakeReservationFragment;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.fragments.ReservationsFragment;
import com.obvavan.mobile.fragments.TermsFragment;
import com.obvavan.mobile.widget.ChinaMainReservationCard;
import com.obvavan.mobile.widget.MainReservationCard;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.activities.GuestServicesRun;
import com.tornelia.icedroidplus.core.activities.MainIceActivity;

import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home with its cards, pull to refresh and the menu drawer, for guests of the stand-in
 * profile service signed in from Get Started.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Path of the profile service; its request count shows whether a pull to refresh reloaded the
     * profile.
     */
    private static final String PROFILE = "/ics/WSProfileService.asmx/guestProfile";

    /**
     * Its methods assert as they go; signIn returns only once home shows the guest's name.
     */
    private final SignedInGuest guest = new SignedInGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() {
        // Undoes the fixed clock that some tests set, and changes nothing for tests that never
        // fixed it.
        DateTimeUtils.setCurrentMillisSystem();
        server.stop();
    }

    @Test
    public void homeShowsTheWelcomeTheNextStaysCardWithItsActionsTheUpcomingOneAndViewAll() {
        // Noon at the Shanghai hotel, inside its chat hours (08:00 to 22:00).
        DateTimeUtils.setCurrentMillisFixed(LocalDate.now(ZoneId.of("Asia/Shanghai")).atTime(12, 0)
                .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        guest.signIn("mei.chen@example.com", "harbour88");
        assertEquals("Welcome", guest.text(R.id.fragmain_welcome));
        assertEquals("MEI CHEN", guest.text(R.id.fragmain_username));

        // Arriving today at the Shanghai hotel: check-in is open; the cancelled and the past stays are gone.
        List<MainReservationCard> cards = reservationCards();
        // reservationCards counts only MainReservationCard children, so other cards on home are
        // not counted here.
        assertEquals(2, cards.size());
        MainReservationCard next = cards.get(0);
        assertEquals("Harbour View Hotel Shanghai", next.mTitle.getText().toString());
        assertEquals("Arriving today", next.mReservationDescription1.getText().toString());
        // actions lists only the visible action views, so the first card shows three and the
        // upcoming one shows one.
        assertEquals(Arrays.asList("Explore the hotel", "Check in", "Chat"), actions(next));
        MainReservationCard upcoming = cards.get(1);
        assertEquals("Riverside Hotel Tokyo", upcoming.mTitle.getText().toString());
        assertEquals("Upcoming stay", upcoming.mReservationDescription1.getText().toString());
        assertEquals(Arrays.asList("Explore the hotel"), actions(upcoming));

        next.findViewById(R.id.chinaitemmain_reservationcard_checkin_container).performClick();
        GuestAppDriver.settle();
        assertTrue(guest.screen() instanceof CheckInFragment);
        // Returns to home; the cards are looked up again afterwards, and the earlier references
        // are not reused.
        guest.activity.getFragmentManager().popBackStackImmediate();
        reservationCards().get(1).findViewById(R.id.chinaitemmain_reservationcard_exploreproperty).performClick();
        GuestAppDriver.settle();
        assertTrue(guest.screen() instanceof PropertyDetailFragment);
        // The detail screen gets the property code in its arguments under the key property.
        assertEquals("TYO", guest.screen().getArguments().getString("property"));
        guest.activity.getFragmentManager().popBackStackImmediate();

        assertEquals("View all reservations", guest.text(R.id.item_main_view_all_reservations_view));
        guest.click(R.id.item_main_view_all_reservations_view);
        assertTrue(guest.screen() instanceof ReservationsFragment);
    }

    @Test
    public void aGuestWithoutReservationsSeesTheMakeReservationCardAndTheSearchOpensAllProperties() {
        guest.signIn("james.walker@example.com", "riverside7");
        // No cards at all for this guest, so home shows the make-reservation card in their place.
        assertTrue(reservationCards().isEmpty());
        assertEquals("You have no upcoming stays with us.", guest.text(R.id.itemmain_make_reservation_card_description));
        guest.click(R.id.itemmain_make_reservation_card_make_reservation);
        assertTrue(guest.screen() instanceof MakeReservationFragment);
        guest.activity.getFragmentManager().popBackStackImmediate();

        assertEquals("Search all hotels and resorts", guest.text(R.id.itemmain_destinationcard_destinationsearch_text));
        guest.click(R.id.itemmain_destinationcard_destinationsearch_container);
        assertTrue(guest.screen() instanceof AllPropertiesFragment);
    }

    @Test
    public void pullingHomeDownReloadsTheProfileAndShowsAReservationAddedOnTheServer() throws Exception {
        guest.signIn("james.walker@example.com", "riverside7");
        // Counted after sign-in, so only the refresh's own request is measured.
        int signIns = server.requestCount(PROFILE);
        // The hotel adds a stay at Sunny Bay to this guest's profile.
        addToProfile("48214022", "Li", "SYX", "100202");

        // The 600 px drag must start a refresh, because the next line expects one more profile
        // request; pullToRefresh returns once the header is back in place.
        guest.pullToRefresh(guest.view(R.id.fragmain_refresh), 600);
        assertEquals(signIns + 1, server.requestCount(PROFILE));
        // The added stay gives exactly one card, and the view-all link is shown with it.
        assertEquals(1, reservationCards().size());
        assertEquals("Coral Bay Resort Sanya", reservationCards().get(0).mTitle.getText().toString());
        assertEquals(View.VISIBLE, guest.view(R.id.item_main_view_all_reservations_view).getVisibility());
        // The classic header's title reads Updated once the refresh has finished.
        assertEquals("Updated", guest.text(R.id.ptr_classic_header_rotate_view_header_title));
    }

    @Test
    public void theMenuOpensFromTheHeaderWithThisFlavoursItemsAndBackClosesItBeforeLeaving() {
        MainActivity main = guest.signIn("mei.chen@example.com", "harbour88");
        guest.openMenu();
        // The menu header shows the same upper-case name as home.
        assertEquals("MEI CHEN", guest.text(R.id.fragglobalmenu_user_name_label));
        assertEquals("Make a reservation", guest.text(R.id.button_primary_cta));
        assertEquals(View.VISIBLE, guest.view(R.id.fragglobalmenuchina_check_in).getVisibility());
        assertEquals(View.GONE, guest.view(R.id.fragglobalmenuchina_check_out).getVisibility());
        List<String> items = new ArrayList<>();
        // Items are found by their tag key and not by position; menuItem scrolls the list until
        // each one is bound.
        for (String key : new String[] { "myReservations", "profile", "allHotels", "contact", "feedback", "signOut" }) {
            items.add(((TextView) guest.menuItem(key).findViewById(R.id.menu_button)).getText().toString());
        }
        assertEquals(Arrays.asList("My reservations", "My profile", "All hotels and resorts", "Contact us", "Feedback", "Sign out"), items);
        // This flavour has no settings, chat or elite items: the header row and six items.
        assertEquals(7, guest.<android.support.v7.widget.RecyclerView>view(R.id.fragglobalmenuchina_menu_view).getAdapter().getItemCount());

        // The first back only closes the drawer and leaves the activity running on home; the
        // second, with the drawer closed, finishes it.
        main.onBackPressed();
        assertTrue("menu closed", GuestAppDriver.runUntil(() -> !guest.menuOpen()));
        assertFalse(main.isFinishing());
        assertTrue(guest.screen() instanceof MainFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachMenuItemClosesTheMenuAndOpensItsScreen() {
        guest.signIn("mei.chen@example.com", "harbour88");
        // Each entry pairs either a menu tag key (a String) or a view id (an Integer) with the
        // fragment class expected after the click.
        Object[][] items = {
                { "myReservations", ReservationsFragment.class }, { "allHotels", AllPropertiesFragment.class },
                { "contact", ContactFragment.class }, { "feedback", FeedbackFragment.class },
                { R.id.fragglobalmenuchina_check_in, CheckInFragment.class },
                { R.id.button_primary_cta, MakeReservationFragment.class },
                { R.id.fragglobalmenu_about_text, AboutFragment.class }, { R.id.fragglobalmenu_terms_text, TermsFragment.class } };
        for (Object[] item : items) {
            // Reopened on every round, since each click must close the menu.
            guest.openMenu();
            View view = item[0] instanceof String ? guest.menuItem((String) item[0]) : guest.view((Integer) item[0]);
            view.performClick();
            // item is a fresh variable on each iteration and never reassigned, so the lambda may
            // read it.
            assertTrue(item[0] + " opened", GuestAppDriver.runUntil(() -> ((Class<?>) item[1]).isInstance(guest.screen())));
            assertFalse(guest.menuOpen());
            // Back to home, so every round starts from the same screen.
            guest.activity.getFragmentManager().popBackStackImmediate();
        }

        // The brand settings name the web profile's page: the profile item opens it.
        guest.openMenu();
        // Kept out of the loop as the last step, so no pop back follows it.
        guest.menuItem("profile").performClick();
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof com.obvavan.mobile.fragments.WebProfileFragment));
        assertFalse(guest.menuOpen());
    }

    @Test
    public void theCardsHotelServicesOpenTheGuestServicesAsTheGuestOfTheStayAndBackReturns() throws Exception {
        // 10:00 at the Shanghai hotel: Jing Chen, in house and leaving today, still has her stay on home.
        DateTimeUtils.setCurrentMillisFixed(LocalDate.now(ZoneId.of("Asia/Shanghai")).atTime(10, 0)
                .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        // Drives the guest services side; its activity field is what the waits below check.
        GuestServicesRun run = new GuestServicesRun();
        MainActivity main = guest.signIn("chen.jing@example.com", "lounge66");
        guest.click(R.id.chinaitemmain_reservationcard_hotelservices_container);
        run.until("the guest services' home", () -> run.activity instanceof MainIceActivity);
        // Opens the guest's panel in the guest services home; untilShown waits for the room's
        // text.
        run.activity.findViewById(com.tornelia.icedroidplus.core.R.id.profile).performClick();
        run.untilShown("Room 1610");

        assertTrue(run.texts().contains("Jing Chen"));
        // The first getUserAccess request carries the stay's reservation id, so the guest services
        // were opened for that stay.
        assertTrue(server.requests("/ics/WSGuestUser.asmx/getUserAccess").get(0).body.contains("<ReservationID>770305</ReservationID>"));
        // Back closes the guest's panel, then leaves the guest services for the app.
        run.activity.onBackPressed();
        // The first back closes the panel without finishing; the second finishes the guest
        // services activity while the app's MainActivity stays open.
        assertFalse(run.activity.isFinishing());
        run.activity.onBackPressed();
        assertTrue(run.activity.isFinishing());
        assertFalse(main.isFinishing());
        run.finish();
    }

    /** The reservation cards on home, in order. */
    private List<MainReservationCard> reservationCards() {
        // Children of fragmain_cards in layout order; children of any other type are skipped.
        ViewGroup cards = guest.view(R.id.fragmain_cards);
        List<MainReservationCard> found = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof MainReservationCard) {
                found.add((MainReservationCard) cards.getChildAt(i));
            }
        }
        return found;
    }

    /** The labels of the (China) card's actions shown, in order. */
    private static List<String> actions(MainReservationCard card) {
        assertTrue(card instanceof ChinaMainReservationCard);
        // The action row is the parent of the explore action, and every action is one of its
        // children; the China card check comes first because this id belongs to that layout.
        ViewGroup row = (ViewGroup) card.findViewById(R.id.chinaitemmain_reservationcard_exploreproperty).getParent();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View action = row.getChildAt(i);
            if (action.getVisibility() == View.VISIBLE) {
                // Each visible action is a group whose first child is its label TextView.
                labels.add(((TextView) ((ViewGroup) action).getChildAt(0)).getText().toString());
            }
        }
        return labels;
    }

    /**
     * Has the stand-in add a reservation to a profile as the hotel's systems do when a stay is
     * linked to a guest (the find-reservation service with the profile's NameID).
     */
    private void addToProfile(String confirmation, String lastName, String property, String profileId) throws Exception {
        // server.url builds the address, and the cast to HttpsURLConnection needs that address to
        // be https.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(server.url("/ics/WSProfileService.asmx/findReservEmailSend")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The JSON is built by joining strings, so the values must hold no quotes or backslashes;
        // the caller passes only digits and letters.
        String body = "{\"confirmationNumber\":\"" + confirmation + "\",\"lastName\":\"" + lastName + "\",\"propertyId\":\"" + property
                + "\",\"guestInfoEnter\":{\"NameID\":\"" + profileId + "\"},\"sendEmail\":true}";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the test before the refresh is tried.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
