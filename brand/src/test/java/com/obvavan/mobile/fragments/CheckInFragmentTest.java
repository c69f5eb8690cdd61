package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.mobile.enums.ReservationStatusType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Map;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Check-in from home's reservation card for Mei Chen, arriving today at the Shanghai
 * hotel (stubs/server/data/profile/guests.json), on to the registration card and the contest.
 * The app's clock (Joda) stands at 10:00 in Shanghai today.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInFragmentTest {

    /**
     * Package-visible so the check-out test can fix its clock in the same zone.
     */
    static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");
    private static final String SAVE_CHECK_IN = "/ics/WSRequestService.asmx/saveCheckInRequest";

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own driver and
     * signs in again.
     */
    private final SignedInGuest guest = new SignedInGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test means recorded check-ins and contest entries start empty,
        // which the get(0) and isEmpty checks below rely on.
        server = StandInServer.start(8443);
        // Fixing the clock at 10:00 makes a 9:30 arrival "past" and a 16:30 arrival acceptable.
        setClock(SHANGHAI, LocalTime.of(10, 0));
    }

    @After
    public void stopServer() {
        server.stop();
        // Without this, the fixed time would stay in Joda's static clock for any later test in the
        // same JVM.
        DateTimeUtils.setCurrentMillisSystem();
        // Sets the private static singleton back to null by reflection, so the next test builds
        // new settings instead of reusing these ones.
        ReflectionHelpers.setStaticField(GlobalSettings.class, "instance", null);
    }

    /** The app's clock at this time of today in the zone. */
    static void setClock(ZoneId zone, LocalTime time) {
        // with(time) keeps today's date in the given zone and replaces only the time of day. For
        // example, Shanghai at 10:00 is 02:00 UTC that day, and its epoch millis become Joda's
        // fixed current time.
        DateTimeUtils.setCurrentMillisFixed(ZonedDateTime.now(zone).with(time).toInstant().toEpochMilli());
    }

    @Test
    public void checkInTakesArrivalFlightCardAndEmailThenTheRegistrationCardSendsItAndTheContestOpens() throws Exception {
        // The sign-in is the only setup. The test then starts from the check-in link on the home
        // reservation card.
        guest.signIn("mei.chen@example.com", "harbour88");
        guest.click(R.id.chinaitemmain_reservationcard_checkin_container);
        // The wait also requires the welcome text to end in "Shanghai", so it holds only once the
        // reservation's hotel data has reached the screen, not just when the fragment exists. It
        // is asserted, so the test fails if that never happens.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof CheckInFragment
                && guest.text(R.id.fragcheckin_property_welcome).endsWith("Shanghai")));
        assertEquals("Welcome to Harbour View Hotel Shanghai", guest.text(R.id.fragcheckin_property_welcome));
        assertEquals("Mei Chen", guest.text(R.id.fragcheckin_guest_name));
        assertEquals("CNY6264.00", guest.text(R.id.fragcheckin_estimated_total));
        assertEquals("1111", guest.text(R.id.fragcheckin_credit_card_last_four));

        // Nothing is chosen yet: the time is asked for; a time already past is refused.
        guest.click(R.id.fragcheckin_check_in);
        assertEquals(View.VISIBLE, guest.view(R.id.fragcheckin_error_text).getVisibility());
        assertEquals("Please choose your arrival time.", guest.text(R.id.fragcheckin_error_text));
        // pickTime reads the picker's hour before it calls updateTime, so 15 is the hour the
        // dialog first showed, not the 9:30 that is then set and refused.
        assertEquals(15, pickTime(guest, R.id.fragcheckin_arrival_time_edit, 9, 30)); // the picker opens at check-in time
        assertEquals("Please choose a time later than now.", guest.text(R.id.dfraginformation_message));
        guest.click(R.id.dfraginformation_close);
        // A refused time leaves the field empty. The "choose your arrival time" error stays until
        // a valid time is set, as the GONE check two lines later shows.
        assertEquals("", guest.text(R.id.fragcheckin_arrival_time));
        pickTime(guest, R.id.fragcheckin_arrival_time_edit, 16, 30);
        // 16:30 is shown in 12-hour form.
        assertEquals("4:30 PM", guest.text(R.id.fragcheckin_arrival_time));
        assertEquals(View.GONE, guest.view(R.id.fragcheckin_error_text).getVisibility());

        // A flight number with other than letters and digits turns red and stops the step.
        guest.type(R.id.fragcheckin_flight_number, "MU5101?");
        guest.click(R.id.fragcheckin_check_in);
        // Still being on the check-in screen is how the test shows the step was blocked.
        assertTrue(guest.screen() instanceof CheckInFragment);
        assertEquals(guest.app.getResources().getColor(R.color.text_red),
                guest.<TextView>view(R.id.fragcheckin_flight_number).getCurrentTextColor());
        // The flight number is corrected here. Once it is valid it is sent as typed (see
        // flightNumber below).
        guest.type(R.id.fragcheckin_flight_number, "MU5101");

        // Another card of the profile; the room-ready e-mail must be an address.
        guest.click(R.id.fragcheckin_credit_card_edit);
        // The second card (position 1) is built straight from the adapter and its container is
        // clicked. settle then lets the dialog's choice reach the check-in screen before the last
        // four digits are read.
        android.widget.ListView cards = guest.view(R.id.dfragchangepayment_card_list);
        cards.getAdapter().getView(1, null, cards).findViewById(R.id.itempaymentcard_container).performClick();
        GuestAppDriver.settle();
        assertEquals("6222", guest.text(R.id.fragcheckin_credit_card_last_four));
        guest.click(R.id.fragcheckin_email_room_ready_container);
        // Turning on the room-ready e-mail fills in the signed-in address before the guest edits
        // it.
        assertEquals("mei.chen@example.com", guest.text(R.id.fragcheckin_emailedit));
        // An address with nothing after the @ keeps the guest on this screen, just like the bad
        // flight number did.
        guest.type(R.id.fragcheckin_emailedit, "mei.chen@");
        guest.click(R.id.fragcheckin_check_in);
        assertTrue(guest.screen() instanceof CheckInFragment);
        guest.type(R.id.fragcheckin_emailedit, "mei@example.com");
        guest.click(R.id.fragcheckin_check_in);

        // The registration card; continuing sends the check-in with the opt-out.
        assertTrue(guest.screen() instanceof RegistrationCardFragment);
        assertEquals("I agree to pay all charges of my stay.", guest.text(R.id.fragregistrationcard_registration_text));
        guest.click(R.id.fragregistrationcard_signup_container);
        // Tapping the sign-up row checks the opt-out box. It is sent as comOptOutBox "true" and
        // later saved as fsOffersPromotions "false".
        assertTrue(guest.<CheckBox>view(R.id.fragregistrationcard_optout_toggle).isChecked());
        // press first asserts the inner button is enabled, so a disabled continue button fails
        // here instead of being clicked silently.
        press(guest, R.id.fragregistrationcard_continue);
        assertTrue(GuestAppDriver.runUntil(() -> GuestAppDriver.dialog() != null
                && "You are checked in".equals(guest.text(R.id.dfraginformation_title))));

        // Index 0 is this test's only check-in, because the server was started new for the test.
        Map<String, String> sent = server.checkIn().checkIns().get(0);
        assertEquals("G-7701", sent.get("guestId"));
        assertEquals("770121", sent.get("reservationId"));
        assertEquals("sha", sent.get("propertyId"));
        // The times are compared as instants, so the test does not depend on how the sent string
        // writes its offset. 16:30 today in Shanghai is 08:30 UTC.
        assertEquals(ZonedDateTime.of(LocalDate.now(SHANGHAI), LocalTime.of(16, 30), SHANGHAI).toInstant(),
                ZonedDateTime.parse(sent.get("arrivalTime")).toInstant());
        assertEquals("MU5101", sent.get("flightNumber"));
        assertEquals("mei@example.com", sent.get("notifyEmail"));
        assertEquals("true", sent.get("comOptOutBox"));
        assertEquals("RESERVED", sent.get("reservationStatus"));
        // The field itself is the failure message, so a mismatch prints the whole text that was
        // sent.
        assertTrue(sent.get("specialRequests"), sent.get("specialRequests").contains("Payment Card: XXXXXXXXXXXX6222 Union Pay\n"));
        assertTrue(sent.get("regCardInfo"), sent.get("regCardInfo").startsWith("Name: Mei Chen\n")
                && sent.get("regCardInfo").contains("Estimated Total: CNY6264.00\n"));
        // The stay now reports it, on the server and in the app.
        assertEquals("INHOUSE", guestStatus());
        // The app's cached copy of the first reservation must change to CHECKEDIN too, not only
        // the server's record.
        assertEquals(ReservationStatusType.CHECKEDIN,
                BrandCache.getInstance().mReservationPropertyModel.mReservationModel.mReservations.get(0).mStatus);
        // The preferences arrive after the confirmation dialog is already showing, so the test
        // waits for them separately.
        assertTrue(GuestAppDriver.runUntil(() -> server.checkIn().preferences("mei.chen@example.com") != null));
        assertEquals("false", server.checkIn().preferences("mei.chen@example.com").get("fsOffersPromotions"));

        // Checked in at a hotel holding the contest: it opens; entering registers once.
        guest.click(R.id.dfraginformation_close);
        assertTrue(guest.screen() instanceof CheckInContestFragment);
        press(guest, R.id.fragcheckincontest_enter);
        assertTrue(GuestAppDriver.runUntil(() -> guest.view(R.id.fragcheckincontest_post_top_container).getVisibility() == View.VISIBLE));
        assertEquals("You are entered", guest.text(R.id.fragcheckincontest_post_header));
        // The contest entry carries 48213507, the same confirmation number guestStatus looks up,
        // not the 770121 reservationId sent with the check-in.
        assertEquals("48213507", server.checkIn().contestEntries().get(0).get("reservationId"));
        // After the entry is registered, the same button leads to the hotel's detail page instead
        // of entering again.
        press(guest, R.id.fragcheckincontest_enter);
        assertTrue(guest.screen() instanceof PropertyDetailFragment);
        assertEquals("SHA", guest.screen().getArguments().getString("property"));
    }

    @Test
    public void aCheckInTheHotelCantTakeSaysSoAndCanBeSentAgainAndTheContestCanBeSkipped() {
        guest.signIn("mei.chen@example.com", "harbour88");
        // This test reaches check-in from the global menu instead of the home card.
        guest.openMenu();
        guest.click(R.id.fragglobalmenuchina_check_in);
        // It waits for the check-in button to be enabled, not just for the screen, so the tap that
        // follows is not lost.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof CheckInFragment
                && guest.view(R.id.fragcheckin_check_in).isEnabled()));
        pickTime(guest, R.id.fragcheckin_arrival_time_edit, 15, 0);
        guest.click(R.id.fragcheckin_check_in);
        // Arranged just before the registration card's continue, so every attempt of this send
        // gets a 503.
        server.failNext(SAVE_CHECK_IN, 100, 503); // retries included
        press(guest, R.id.fragregistrationcard_continue);
        assertTrue(GuestAppDriver.runUntil(() -> guest.view(R.id.fragregistrationcard_error_text).getVisibility() == View.VISIBLE));
        assertEquals("We could not check you in. Please try again or contact the hotel.", guest.text(R.id.fragregistrationcard_error_text));
        // The failed send leaves the server's reservation RESERVED. The error text is the app's
        // own, not the server's.
        assertEquals("RESERVED", guestStatus());

        // Arranged with a count of 0. The assertions that follow show this send goes through: one
        // recorded check-in and status INHOUSE.
        server.failNext(SAVE_CHECK_IN, 0, 503);
        press(guest, R.id.fragregistrationcard_continue);
        assertTrue(GuestAppDriver.runUntil(() -> GuestAppDriver.dialog() != null));
        // Exactly one check-in is recorded, so none of the failed attempts were counted.
        assertEquals(1, server.checkIn().checkIns().size());
        assertEquals("INHOUSE", guestStatus());
        guest.click(R.id.dfraginformation_close);
        // Declining the contest goes to the hotel page without creating an entry.
        guest.click(R.id.fragcheckincontest_no_thanks);
        assertTrue(guest.screen() instanceof PropertyDetailFragment);
        assertTrue(server.checkIn().contestEntries().isEmpty());
    }

    private String guestStatus() {
        try {
            return server.profiles().reservation("48213507").get("status").getAsString();
        } catch (StandInServer.ServiceException e) {
            // The checked exception is rethrown as an AssertionError, so callers and lambdas do
            // not need to declare it and a lookup failure shows up as a test failure.
            throw new AssertionError(e);
        }
    }

    /** Presses the button of a progress button (PrimaryCtaProgressButton). */
    static void press(GuestAppDriver guest, int progressButton) {
        // The id belongs to the whole progress button. The clickable part is its inner
        // button_primary_cta.
        View button = guest.view(progressButton).findViewById(R.id.button_primary_cta);
        assertTrue("enabled", button.isEnabled());
        button.performClick();
        // settle runs the work the click queued before the caller makes its assertions.
        GuestAppDriver.settle();
    }

    /** Opens the time picker with this button, sets the time and presses OK; the hour it opened at. */
    static int pickTime(GuestAppDriver guest, int button, int hour, int minute) {
        // The click must open a TimePickerDialog as the current dialog, otherwise the cast below
        // fails.
        guest.click(button);
        TimePickerDialog picker = (TimePickerDialog) GuestAppDriver.dialog();
        // Reads the dialog's private mTimePicker by reflection, before updateTime changes it, so
        // the returned hour is the one it opened at.
        int opened = ReflectionHelpers.<android.widget.TimePicker>getField(picker, "mTimePicker").getHour();
        picker.updateTime(hour, minute);
        // Pressing the positive button hands the time to the screen's listener the way a user's OK
        // would, so the screen's own checks and error dialogs run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GuestAppDriver.settle();
        return opened;
    }
}
