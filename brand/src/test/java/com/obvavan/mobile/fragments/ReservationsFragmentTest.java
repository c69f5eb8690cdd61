/*
 * Tests the reservations screens for profiles served from guests.json: which stays are listed, a
 * reservation's detail and price breakdown, the footer actions, and the empty and failing cases.
 * Expected dates are worked out from today's date in each hotel's zone, so the strings match on
 * whatever day the tests run. openMyReservations opens the screen through the menu and waits for
 * it. texts reads a container's visible texts recursively, so whole groups of labels can be
 * compared as one list.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guest's reservations, a reservation's detail and its price breakdown, for guests of
 * the stand-in profile service (stubs/server/data/profile/guests.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationsFragmentTest {

    /**
     * The reservations call is named once so the test can both count its requests and queue
     * failures for it.
     */
    private static final String RESERVATIONS = "/ics/WSProfileService.asmx/getReservations";
    /**
     * The US locale fixes English month abbreviations, so the expected strings do not depend on
     * the machine's locale.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);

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

    @Test
    public void theListShowsUpcomingStaysOnlyAndATapOpensTheDetailWhoseTotalOpensThePriceBreakdown() {
        guest.signIn("mei.chen@example.com", "harbour88");
        openMyReservations();
        // The cancelled stay at Coral Bay and the past one in Shanghai are not listed.
        LocalDate shanghai = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        LocalDate tokyo = LocalDate.now(ZoneId.of("Asia/Tokyo")).plusDays(21);
        assertEquals(Arrays.asList("Harbour View Hotel Shanghai", "Riverside Hotel Tokyo"),
                guest.rows(R.id.fragreservations_reservations, R.id.itemreservation_name));
        // Each date row reads "arrival - departure": the Shanghai stay lasts 3 nights and the
        // Tokyo stay 2.
        assertEquals(Arrays.asList(DATE.format(shanghai) + " - " + DATE.format(shanghai.plusDays(3)),
                DATE.format(tokyo) + " - " + DATE.format(tokyo.plusDays(2))),
                guest.rows(R.id.fragreservations_reservations, R.id.itemreservation_date));

        // Row 0 is the Shanghai stay, so its detail should show the first reservation number.
        guest.tapRow(R.id.fragreservations_reservations, 0);
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof ReservationDetailFragment
                && !guest.text(R.id.fragreservationdetail_reservation_number).isEmpty()));
        assertEquals("Mei Chen", guest.text(R.id.fragreservationdetail_name));
        assertEquals("Harbour View Hotel Shanghai", guest.text(R.id.fragreservationdetail_propertyname));
        assertEquals(DATE.format(shanghai), guest.text(R.id.fragreservationdetail_arrivaldate));
        assertEquals(DATE.format(shanghai.plusDays(3)), guest.text(R.id.fragreservationdetail_departuredate));
        assertEquals("48213507", guest.text(R.id.fragreservationdetail_reservation_number));
        assertEquals("3:00 PM", guest.text(R.id.fragreservationdetail_checkintime));
        // Only the first line of the room's description.
        assertEquals("Deluxe King", guest.text(R.id.fragreservationdetail_roomdetails));
        // texts visits the container depth first, so the guest count comes before the name.
        assertEquals(Arrays.asList("2 Adult(s)", "Mei Chen"), texts(guest.view(R.id.fragreservationdetail_guests)));
        // The estimated total is 5400 + 540 + 324 = 6264, which is the base rate plus both taxes
        // from the breakdown.
        assertEquals("CNY6264.00", guest.text(R.id.fragreservationdetail_estimated_total));
        // Arriving today: check-in is offered.
        assertEquals(View.VISIBLE, guest.view(R.id.fragreservationdetail_checkin_container).getVisibility());
        // Check-out is hidden on the arrival day.
        assertEquals(View.GONE, guest.view(R.id.fragreservationdetail_checkout_container).getVisibility());

        // Tapping the total's container opens the price breakdown for the same reservation.
        guest.click(R.id.fragreservationdetail_estimated_total_container);
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof ReservationPriceBreakdownFragment
                && !guest.text(R.id.fragmentreservationpricebreakdown_total).isEmpty()));
        assertEquals("CNY5400.00", guest.text(R.id.fragmentreservationpricebreakdown_base_rate));
        // The labels and amounts alternate: 10% of 5400 is 540, and 6% of 5400 is 324.
        assertEquals(Arrays.asList("Service charge (10%)", "CNY540.00", "VAT (6%)", "CNY324.00"),
                texts(guest.view(R.id.fragmentreservationpricebreakdown_taxes_container)));
        // The breakdown's total must equal the total shown on the detail.
        assertEquals("CNY6264.00", guest.text(R.id.fragmentreservationpricebreakdown_total));

        // Three weeks ahead in Tokyo, priced in yen without decimals: no check-in yet.
        guest.activity.getFragmentManager().popBackStackImmediate("ReservationDetailFragment", android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // After the detail is popped, the list shows again and row 1 is the Tokyo stay.
        guest.tapRow(R.id.fragreservations_reservations, 1);
        // The wait is on Tokyo's own number, so it cannot pass on text left over from the Shanghai
        // detail.
        assertTrue(GuestAppDriver.runUntil(() -> "48213611".equals(guest.text(R.id.fragreservationdetail_reservation_number))));
        // The yen amount is shown with no decimal part, unlike the yuan amounts.
        assertEquals("JPY92400", guest.text(R.id.fragreservationdetail_estimated_total));
        // Arrival is three weeks away, so the check-in option is still hidden.
        assertEquals(View.GONE, guest.view(R.id.fragreservationdetail_checkin_container).getVisibility());
        assertEquals(Arrays.asList("1 Adult(s)", "Mei Chen"), texts(guest.view(R.id.fragreservationdetail_guests)));
    }

    @Test
    public void theFooterOffersToMakeOrFindAReservationWithTheGuestsSurnameAndAFolioOnTheProfilePage() {
        guest.signIn("mei.chen@example.com", "harbour88");
        openMyReservations();
        // The brand settings name a profile page: the folio is asked for there.
        guest.click(R.id.fragreservations_requestfolio);
        // The folio request opens the sign-in page in a browser, and its POST data ends with a
        // redirect to the folio request page.
        assertTrue(guest.screen() instanceof BrowserFragment);
        assertEquals(server.url("/profile/signin"), guest.screen().getArguments().getString("url"));
        assertTrue(guest.screen().getArguments().getString("postData").endsWith("redirect_url=/en/folio-request"));
        // The pop returns to the list so the next footer link can be clicked.
        guest.activity.getFragmentManager().popBackStackImmediate();
        assertEquals("Can't see a reservation? Add it", guest.text(R.id.fragreservations_findreservation));
        // Find reservation receives the profile's surname as its lastName argument.
        guest.click(R.id.fragreservations_findreservation);
        assertTrue(guest.screen() instanceof FindReservationFragment);
        assertEquals("Chen", guest.screen().getArguments().getString("lastName"));
        guest.activity.getFragmentManager().popBackStackImmediate();
        // Make reservation opens its own screen.
        guest.click(R.id.fragreservations_makereservation);
        assertTrue(guest.screen() instanceof MakeReservationFragment);
    }

    @Test
    public void withoutStaysOrWhenTheListCannotBeLoadedTheScreenSaysThereAreNoReservations() {
        // This profile has no stays, so only the footer row is in the list.
        guest.signIn("james.walker@example.com", "riverside7");
        openMyReservations();
        // The empty message is judged only after the progress view is GONE, meaning the load has
        // ended.
        assertTrue(GuestAppDriver.runUntil(() -> guest.view(R.id.fragreservations_progress).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, guest.view(R.id.fragreservations_noreservations).getVisibility());
        assertEquals("You have no reservations.", guest.text(R.id.fragreservations_noreservations));
        // The adapter counts the footer row, so subtracting one leaves zero reservations.
        assertEquals(0, guest.list(R.id.fragreservations_reservations).getAdapter().getCount() - 1); // the footer

        // Without stays the list is asked for each time; when the service keeps failing the
        // screen says the same.
        int asked = server.requestCount(RESERVATIONS);
        guest.activity.getFragmentManager().popBackStackImmediate();
        // 100 failures are queued so that every request made while reopening gets a 500.
        server.failNext(RESERVATIONS, 100, 500);
        openMyReservations();
        // A count above the earlier value shows that the list was requested again instead of being
        // reused, and the hidden progress view shows that the failed load has finished.
        assertTrue(GuestAppDriver.runUntil(() -> server.requestCount(RESERVATIONS) > asked
                && guest.view(R.id.fragreservations_progress).getVisibility() == View.GONE));
        // A failed load shows the same no-reservations message as an empty one.
        assertEquals(View.VISIBLE, guest.view(R.id.fragreservations_noreservations).getVisibility());
    }

    /**
     * Opens the screen through the menu entry keyed "myReservations", waits for the fragment, then
     * settles so its first load can begin.
     */
    private void openMyReservations() {
        guest.openMenu();
        guest.menuItem("myReservations").performClick();
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof ReservationsFragment));
        GuestAppDriver.settle();
    }

    /** The texts shown in a container, in order. */
    private static List<String> texts(View view) {
        // Visibility is checked only on each TextView itself, not on its parents. Hidden TextViews
        // are skipped, while the children of ViewGroups are visited in order.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
