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
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Check-out from home's reservation card for Jing Chen, in house at the Shanghai hotel
 * and leaving today (stubs/server/data/profile/guests.json; the hotel's guest G-6101 in room
 * 1610, whose folio is stubs/server/data/account/folio.json). The app's clock stands at 10:00 in
 * Shanghai.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckOutFragmentTest {

    private final SignedInGuest guest = new SignedInGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
        // The departure window (now until the 12:00 check-out time) and the luggage's earliest
        // time of 10:15 both depend on this fixed 10:00.
        CheckInFragmentTest.setClock(CheckInFragmentTest.SHANGHAI, LocalTime.of(10, 0));
    }

    @After
    public void stopServer() {
        server.stop();
        // Puts Joda back on the system clock and clears the cached settings, for the same reasons
        // as in the check-in test.
        DateTimeUtils.setCurrentMillisSystem();
        ReflectionHelpers.setStaticField(GlobalSettings.class, "instance", null);
    }

    @Test
    public void checkOutShowsTheFolioThenTheConfirmationWithDepartureLuggageAndTransportSendsItAndReminds() throws Exception {
        guest.signIn("chen.jing@example.com", "lounge66");
        guest.click(R.id.chinaitemmain_reservationcard_checkout_container);
        // It waits until the check-out button is visible, so the folio balance has loaded before
        // it is read.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof CheckOutFragment
                && guest.view(R.id.fragcheckout_check_out).getVisibility() == View.VISIBLE));
        assertEquals("Jing Chen", guest.text(R.id.fragcheckout_guest_name));
        assertEquals("Thank you for staying at\nHarbour View Hotel Shanghai", guest.text(R.id.fragcheckout_propertyname));
        // In the hotel's currency (its remote settings). Three nights at 1280.00 with 6 % tax, the spa (10 % service, 6 % tax) and the minibar (tax only).
        assertEquals("$4,960.96", guest.text(R.id.fragcheckout_balance));
        assertEquals("4444", guest.text(R.id.fragcheckout_credit_card_last_four));

        guest.click(R.id.fragcheckout_folio);
        assertTrue(guest.screen() instanceof FolioFragment);
        // The folio lines show the pre-tax amounts without decimals, in the folio's order. texts
        // flattens the container's visible, non-empty labels into this list.
        assertEquals(Arrays.asList("Room 1610", "$1,280", "Spa massage", "$680", "Room 1610", "$1,280", "Minibar", "$96",
                "Room 1610", "$1,280"), texts(guest.view(R.id.fragfolio_folio_item_container)));
        assertEquals("$4,960.96", guest.text(R.id.fragfolio_total));
        // Confirming the folio goes back to the check-out screen, where the e-mail option is
        // chosen next.
        guest.click(R.id.fragfolio_confirm);

        // The folio by e-mail needs an address.
        guest.click(R.id.fragcheckout_email_folio_container);
        // Text without an @ or domain keeps the guest on the check-out screen, as the next
        // assertion checks.
        guest.type(R.id.fragcheckout_emailedit, "jing");
        guest.click(R.id.fragcheckout_check_out);
        assertTrue(guest.screen() instanceof CheckOutFragment);
        guest.type(R.id.fragcheckout_emailedit, "jing@example.com");
        guest.click(R.id.fragcheckout_check_out);
        // It waits for the assistance section, so the departure, luggage and transport controls
        // exist before they are used.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof CheckOutConfirmationFragment
                && guest.view(R.id.fragcheckoutconfirmation_assistance_container).getVisibility() == View.VISIBLE));

        // A departure time is required: not past, not after the check-out time (12:00) this morning.
        CheckInFragmentTest.press(guest, R.id.fragcheckoutconfirmation_check_out);
        assertEquals("Please choose your departure time.", guest.text(R.id.fragcheckoutconfirmation_check_out_error_text));
        // The departure picker opens at the current hour, 10, while the check-in picker opened at
        // 15.
        assertEquals(10, CheckInFragmentTest.pickTime(guest, R.id.fragcheckoutconfirmation_departure_time_edit, 9, 0)); // it opens at now
        assertEquals("Please choose a time later than now.", guest.text(R.id.dfraginformation_message));
        guest.click(R.id.dfraginformation_close);
        CheckInFragmentTest.pickTime(guest, R.id.fragcheckoutconfirmation_departure_time_edit, 13, 0);
        // 13:00 is after the 12:00 check-out time, so the guest is sent to the front desk instead
        // of the time being set.
        assertEquals("For a departure at that time, please contact the front desk.", guest.text(R.id.dfraginformation_message));
        guest.click(R.id.dfraginformation_close);
        CheckInFragmentTest.pickTime(guest, R.id.fragcheckoutconfirmation_departure_time_edit, 11, 0);
        assertEquals("11:00 AM", guest.text(R.id.fragcheckoutconfirmation_departure_time));

        // Luggage: two bags, at the earliest its lead time (15 minutes) from now.
        guest.click(R.id.fragcheckoutconfirmation_luggage_container);
        // Turning on luggage fills in now + 15 minutes: 10:00 + 0:15 = 10:15 AM.
        assertEquals("10:15 AM", guest.text(R.id.fragcheckoutconfirmation_luggage_time));
        CheckInFragmentTest.pickTime(guest, R.id.fragcheckoutconfirmation_luggage_time_container, 10, 10);
        // 10:10 is before the 10:15 earliest time, so it is refused. 10:30, picked next, is
        // accepted.
        assertEquals("Please allow the hotel enough time: choose a later pick-up time.", guest.text(R.id.dfraginformation_message));
        guest.click(R.id.dfraginformation_close);
        CheckInFragmentTest.pickTime(guest, R.id.fragcheckoutconfirmation_luggage_time_container, 10, 30);
        assertEquals("10:30 AM", guest.text(R.id.fragcheckoutconfirmation_luggage_time));
        guest.click(R.id.fragcheckoutconfirmation_luggageitemoption_container);
        // The row is chosen by its "2 bags" label, so the test does not depend on where it sits in
        // the list.
        choose(R.id.dfragtransportationitemoptions_options, "2 bags");
        guest.click(R.id.dfragtransportationitemoptions_confirm);
        assertEquals("2 bags", guest.text(R.id.fragcheckoutconfirmation_luggageitemoption));

        // Transport from the hotel's list: a taxi needs its destination.
        guest.click(R.id.fragcheckoutconfirmation_transportation_container);
        // The hotel's list, exactly and in order, including the "No transportation" choice.
        assertEquals(Arrays.asList("No transportation", "Taxi", "Airport shuttle", "Hotel limousine", "My car from valet parking",
                "Porter to the metro"), texts(guest.view(R.id.dfragtransportationassist_options)));
        choose(R.id.dfragtransportationassist_options, "Taxi");
        guest.click(R.id.dfragtransportationassist_confirm);
        assertEquals("Destination", guest.text(R.id.fragcheckoutconfirmation_transportation_custom_label));
        // The press with the taxi's destination still empty sends nothing: the recorded check-outs
        // stay empty.
        CheckInFragmentTest.press(guest, R.id.fragcheckoutconfirmation_check_out);
        assertTrue(server.checkIn().checkOuts().isEmpty());
        guest.type(R.id.fragcheckoutconfirmation_transportation_custom_edit, "Pudong Airport");

        // A Fa Piao (a hotel in China) needs its title and what it is for.
        guest.click(R.id.fragcheckoutconfirmation_fapiao_container);
        guest.type(R.id.fragcheckoutconfirmation_fapiao_title_value, "Harbour Trading Co.");
        CheckInFragmentTest.press(guest, R.id.fragcheckoutconfirmation_check_out);
        // A title without a description still blocks the send.
        assertTrue(server.checkIn().checkOuts().isEmpty());
        guest.type(R.id.fragcheckoutconfirmation_description_value, "Accommodation");
        // Item 1 of the collection spinner is the one sent as "At the front desk".
        guest.<android.widget.Spinner>view(R.id.fragcheckoutconfirmation_collection_value).setSelection(1);
        CheckInFragmentTest.press(guest, R.id.fragcheckoutconfirmation_check_out);
        assertTrue(GuestAppDriver.runUntil(() -> GuestAppDriver.dialog() != null
                && guest.text(R.id.dfraginformation_message).startsWith("You are checked out.")));

        Map<String, String> sent = server.checkIn().checkOuts().get(0);
        assertEquals("G-6101", sent.get("guestId"));
        assertEquals("770305", sent.get("reservationId"));
        assertEquals("1610", sent.get("room"));
        // The same 4960.96 as the balance, sent without currency symbol or grouping.
        assertEquals("4960.96", sent.get("total"));
        // The spa's 10 % service charge: 680 × 0.10 = 68.0.
        assertEquals("68.0", sent.get("serviceCharge"));
        // The departure is sent as the 12-hour text shown on screen, while check-in sends a zoned
        // timestamp.
        assertEquals("11:00 AM", sent.get("departureTime"));
        assertEquals("jing@example.com", sent.get("notifyEmail"));
        // The Fa Piao title, collection and description are joined into the special requests text
        // in that order.
        assertEquals("Fa Piao Requested - Fa Piao Title: Harbour Trading Co., Collection: At the front desk, Description: Accommodation",
                sent.get("specialRequests"));
        // A JSON array compared as an exact string, so field order and the empty strings matter.
        // The luggage comes first as a custom concierge item with its 10:30 time and option. The
        // taxi follows with its destination and a 10:15 AM time that was never picked.
        assertEquals("[{\"menuId\":\"TR-150\",\"systemFunction\":\"Custom Concierge\",\"time\":\"10:30 AM\",\"option\":\"2 bags\","
                + "\"destination\":\"\",\"contact\":\"\",\"departure\":\"\",\"phoneLeftNumber\":\"\",\"description\":\"\"},"
                + "{\"menuId\":\"TR-100\",\"systemFunction\":\"Taxi\",\"time\":\"10:15 AM\",\"option\":\"\","
                + "\"destination\":\"Pudong Airport\",\"contact\":\"\",\"departure\":\"\",\"phoneLeftNumber\":\"\",\"description\":\"\"}]",
                sent.get("TransportationRequests"));
        // The server's record of the stay moves straight to CHECKEDOUT.
        assertEquals("CHECKEDOUT", server.profiles().reservation("48212755").get("status").getAsString());

        // Closing the reminder leaves for home.
        guest.click(R.id.dfraginformation_close);
        // It waits for the main fragment, since going home after the dialog closes is not
        // immediate.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof MainFragment));
    }

    /** Taps the option with this text in a dialog's list of options. */
    void choose(int options, String text) {
        // Each direct child of the options container is one row. A row matches if any visible text
        // inside it equals the wanted text.
        ViewGroup list = guest.view(options);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                // The row's own container gets the click, not the text view.
                list.getChildAt(i).findViewById(R.id.itemdialogselection_container).performClick();
                return;
            }
        }
        // A label that is not in the list fails the test and names the label, instead of silently
        // doing nothing.
        throw new AssertionError("no option " + text);
    }

    /** The texts shown in a container, in order (empty ones left out). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A visible TextView with text is collected and not searched further. A hidden or empty
        // one adds nothing. Only the view's own visibility is checked, so children of a hidden
        // ViewGroup are still walked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are walked depth-first in child order, so the list follows the
                // on-screen order of the layout tree.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
