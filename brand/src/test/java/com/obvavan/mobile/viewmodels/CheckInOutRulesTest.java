/*
 * Exercises check-in and check-out rules in view models against a fixed Joda clock and a hotel in
 * the Asia/Shanghai zone. Helpers first set the clock to a Shanghai wall time. They then build a
 * view model around a reservation parsed by ReservationModel, with a hand-made Property attached
 * for check-in at 3:00 PM and check-out at 12:00 PM. Tests that move the device's default zone
 * elsewhere check that times are still worked out in the hotel's zone. The @After method restores
 * the system clock and both default zones, Joda's and java.util's, which the helpers and tests
 * change globally.
 */
package com.obvavan.mobile.viewmodels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.FolioItemModel;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.domain.models.ReservationModel;
import com.obvavan.mobile.utilities.BrandCache;

import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules check-in and check-out rest on, in the hotel's own time: the arrival time's checks and
 * default, the departure window, the pick-ups' lead times, the folio's totals, the hotel whose
 * services they call and what the check-in sends besides its form (arrival time, marketing
 * preferences, contest).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInOutRulesTest {

    private static final String SHANGHAI = "Asia/Shanghai";

    /** A new process of the app: no guest signed in. */
    private final GuestAppDriver app = new GuestAppDriver();
    /**
     * Captured when the test instance is created, before any test changes the defaults, so
     * systemClock can restore them.
     */
    private final DateTimeZone deviceZone = DateTimeZone.getDefault();
    private final TimeZone deviceTimeZone = TimeZone.getDefault();

    @After
    public void systemClock() {
        // DateTimeUtils is static, so without this the fixed time from at() would stay in place
        // for later tests in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
        DateTimeZone.setDefault(deviceZone);
        TimeZone.setDefault(deviceTimeZone);
    }

    @Test
    public void anArrivalTimeMustNotBePastAndIsWarnedBeforeCheckInOrWithinTwoHoursTheDefaultBeingCheckInOrTwoHoursAhead() {
        CheckInViewModel model = checkIn("2026-03-10T12:00:00");
        // The boundary is inclusive: at 12:00, an arrival of 12:00 is not past, but 11:59 is.
        assertEquals(Arrays.asList(false, true), Arrays.asList(model.isArrivalAfterNow(11, 59), model.isArrivalAfterNow(12, 0)));
        // Check-in is 15:00, so only 15:00 and later count as after it.
        assertEquals(Arrays.asList(false, true), Arrays.asList(model.isArrivalAfterCheckIn(14, 59), model.isArrivalAfterCheckIn(15, 0)));
        // Two hours from 12:00 is 14:00, so 13:59 is too close and 14:00 is not.
        assertEquals(Arrays.asList(true, false), Arrays.asList(model.isTooCloseToCurrentTime(13, 59), model.isTooCloseToCurrentTime(14, 0)));
        // The default is the later of check-in and now plus two hours. At 12:00 that is 15:00
        // against 14:00, giving 15:00.
        assertArrayEquals(new int[] { 15, 0 }, model.getDefaultArrivalHourAndMinute(model.getNow()));
        CheckInViewModel later = checkIn("2026-03-10T14:20:00");
        // At 14:20, now plus two hours is 16:20, which is past check-in, so it wins.
        assertArrayEquals(new int[] { 16, 20 }, later.getDefaultArrivalHourAndMinute(later.getNow()));
        // The day before: any time of the arrival day is ahead.
        assertEquals(true, checkIn("2026-03-09T18:00:00").isArrivalAfterNow(0, 0));
    }

    @Test
    public void anArrivalTimeIsCheckedAgainstTheTimeItIsPickedNotWhenTheScreenOpened() {
        CheckInViewModel model = checkIn("2026-03-10T12:00:00");
        // The screen opened at 12:00, so 12:30 is still ahead.
        assertEquals(true, model.isArrivalAfterNow(12, 30));
        // Moving the clock after the model is built shows that isArrivalAfterNow reads the clock
        // on each call, not once at construction.
        at("2026-03-10T12:40:00");
        assertEquals(false, model.isArrivalAfterNow(12, 30));
    }

    @Test
    public void aDepartureIsBetween3AndCheckOutTimeOrAfterItUntil23AndPickUpsKeepTheirLeadTimes() {
        // The stay ends on this day, and 10:00 is before the 12:00 check-out.
        CheckOutConfirmationViewModel morning = checkOut("2026-03-12T10:00:00");
        assertEquals(Arrays.asList(false, true), Arrays.asList(morning.isDepartureAfterNow(9, 59), morning.isDepartureAfterNow(10, 0)));
        // Before check-out the window runs from 3:00 to the check-out time, both ends included, so
        // 2:59 and 12:01 fail.
        assertEquals(Arrays.asList(false, true, true, false), Arrays.asList(morning.isDepartureTimeValid(2, 59),
                morning.isDepartureTimeValid(3, 0), morning.isDepartureTimeValid(12, 0), morning.isDepartureTimeValid(12, 1)));
        // Luggage (15 minutes' notice) and a shuttle (60) each from the moment first asked.
        assertEquals(Arrays.asList(false, true), Arrays.asList(morning.isLuggageTimeAfterNow(10, 14, 15), morning.isLuggageTimeAfterNow(10, 15, 15)));
        // Luggage needs at least now plus 15 minutes (10:15) and the shuttle now plus 60 (11:00);
        // one minute earlier fails each.
        assertEquals(Arrays.asList(false, true), Arrays.asList(morning.isTransportationTimeAfterNow(10, 59, 60),
                morning.isTransportationTimeAfterNow(11, 0, 60)));
        // At 13:00 check-out has passed, so the window runs from check-out to 23:00: 11:59 and
        // 23:01 fail, while 12:00 and 23:00 pass.
        CheckOutConfirmationViewModel afternoon = checkOut("2026-03-12T13:00:00");
        assertEquals(Arrays.asList(false, true, true, false), Arrays.asList(afternoon.isDepartureTimeValid(11, 59),
                afternoon.isDepartureTimeValid(12, 0), afternoon.isDepartureTimeValid(23, 0), afternoon.isDepartureTimeValid(23, 1)));
    }

    @Test
    public void theFolioBalanceAddsGratuityAndTaxToEachPriceAndLeavesOutAChargeItCantRead() {
        FolioItemModel folio = new FolioItemModel();
        // Amounts may come as numbers or as numeric strings; the minibar entry has no Gratuity
        // key.
        folio.parseFolioItemList("[{\"Description\":\"Room 1610\",\"Price\":1280,\"Gratuity\":0,\"Tax\":76.8,\"DueTime\":\"\",\"Type\":\"Room\"},"
                + "{\"Description\":\"Spa massage\",\"Price\":\"680.00\",\"Gratuity\":\"68.00\",\"Tax\":\"40.80\",\"DueTime\":\"\",\"Type\":\"Charge\"},"
                + "{\"Description\":\"Minibar\",\"Price\":96,\"Tax\":5.76,\"DueTime\":\"\",\"Type\":\"Charge\"}]");
        // The minibar entry is dropped, leaving the room and the spa.
        assertEquals(2, folio.mFolioItems.size());
        // The balance adds price, gratuity and tax for each item: 1280 + 0 + 76.8 = 1356.8 and 680
        // + 68 + 40.8 = 788.8, for 2145.6 in all.
        assertEquals(2145.60, folio.mBalance, 0.001);
        // The service charge sums the gratuities (0 + 68), and the tax sums the taxes (76.8 + 40.8
        // = 117.6).
        assertEquals(68.00, folio.mServiceCharge, 0.001);
        assertEquals(117.60, folio.mTax, 0.001);
        // A reply that isn't a list leaves the totals as they were.
        folio.parseFolioItemList("{}");
        assertEquals(2145.60, folio.mBalance, 0.001);
    }

    @Test
    public void theCheckInSendsTheArrivalInTheHotelsTimeThePreferencesWithTheTokenOfTheEmailAndTheContestTheStay() {
        // Whatever the device's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // Both Joda's and java.util's default zones are moved, so neither kind of date code can
        // pick up the hotel's zone by accident.
        DateTimeZone.setDefault(DateTimeZone.forID("America/Los_Angeles"));
        RegistrationCardViewModel card = new RegistrationCardViewModel();
        card.mReservation = reservation("2026-03-10", "2026-03-12");
        card.mArrivalTime = "4:30 PM";
        // The 4:30 PM entered is placed on the arrival day in Shanghai, so the offset is +08:00
        // and not the device's.
        assertEquals("2026-03-10T16:30:00.000+08:00", card.formatDateTimeForServer());

        // The signed-in user's email, read through BrandCache, is what the preference parameters
        // are built from.
        BrandCache.getInstance().getUserModel().parseUser("{\"firstName\":\"Mei\",\"lastName\":\"Chen\",\"email\":\"mei.chen@example.com\"}");
        card.mCommunicationOptOut = true;
        Map<String, String> preferences = card.getMarketPreferenceParams();
        assertEquals("mei.chen@example.com", preferences.get("email"));
        // The expected token is the SHA-256 of the email followed by a fixed salt string, in
        // lowercase hex, computed independently by the helper below.
        assertEquals(sha256("mei.chen@example.comPREFERENCE_TOKEN_SALT_PLACEHOLDER"), preferences.get("token"));
        // Opting out sends every marketing flag as false, along with a fixed change source.
        assertEquals(Arrays.asList("false", "false", "false", "FSMOB_CHECKIN_REG"), Arrays.asList(preferences.get("fsOffersPromotions"),
                preferences.get("fsMagazine"), preferences.get("fsResidenceClub"), preferences.get("changeSource")));

        Map<String, String> contest = new CheckInContestViewModel().getRequestParams(card.mReservation);
        // The contest parameters take the reservation's confirmation ID, the hotel's code and the
        // guest's surname.
        assertEquals("48213507", contest.get("reservationId"));
        assertEquals("SHA", contest.get("hotelCode"));
        assertEquals("Chen", contest.get("lastName"));
    }

    @Test
    public void theStaysCalendarEventRunsFromCheckInToCheckOutInTheHotelsTimeWhateverTheDevicesZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/Los_Angeles"));
        ReservationDetailViewModel detail = new ReservationDetailViewModel();
        detail.mReservation = reservation("2026-03-10", "2026-03-12");
        // The event starts on the arrival day at check-in (15:00) and ends on the departure day at
        // check-out (12:00), both as Shanghai epoch millis while the device is set to another
        // zone.
        assertEquals(Arrays.asList(shanghai("2026-03-10T15:00:00"), shanghai("2026-03-12T12:00:00")),
                Arrays.asList(detail.getResCalEventStartTimeInMilliseconds(), detail.getResCalEventEndTimeInMilliseconds()));
    }

    @Test
    public void theHotelServicesOfCheckInAndOutAreThoseOfTheStaysPropertyFoundByItsCode() {
        // A code with a suffix: its API code (the part before it) is no property's code.
        PropertyModel properties = new PropertyModel();
        properties.parsePropertyInfoList("[{\"code\":\"SHA-2\",\"ics_url\":\"https://ics.example/SHA2\",\"time_zone\":\"Asia/Shanghai\","
                + "\"country\":{\"name\":\"China\",\"code\":\"CN\"}}]");
        properties.saveProperties();
        Property property = properties.mProperties.get(0);
        assertEquals("SHA", property.mApiCode);
        // A real Activity gives the view models a Context to work with.
        Activity activity = Robolectric.setupActivity(Activity.class);

        RegistrationCardViewModel card = new RegistrationCardViewModel();
        card.mProperty = property;
        CheckOutConfirmationViewModel confirmation = new CheckOutConfirmationViewModel();
        confirmation.mProperty = property;
        // All three must give the same ICS URL: two from the property they hold, and
        // CheckOutViewModel from the full code it is given.
        assertEquals(Arrays.asList("https://ics.example/SHA2", "https://ics.example/SHA2", "https://ics.example/SHA2"),
                Arrays.asList(card.getPropertyIcsUrl(activity), confirmation.getPropertyIcsUrl(activity),
                        new CheckOutViewModel().getPropertyIcsUrl(activity, property.mCode)));
    }

    private static CheckInViewModel checkIn(String shanghaiTime) {
        // Fixes the clock first, so getNow on the model returns this Shanghai time.
        at(shanghaiTime);
        CheckInViewModel model = new CheckInViewModel();
        model.mReservation = reservation("2026-03-10", "2026-03-12");
        // Hands the model the hand-made property from reservation(), with its zone and check-in
        // and check-out times.
        model.setProperty(model.mReservation.getReservationProperty());
        return model;
    }

    private static CheckOutConfirmationViewModel checkOut(String shanghaiTime) {
        at(shanghaiTime);
        CheckOutConfirmationViewModel model = new CheckOutConfirmationViewModel();
        // The stay ends on the date the check-out tests fix the clock to, so the times they check
        // fall on check-out day.
        model.mReservation = reservation("2026-03-09", "2026-03-12");
        model.mProperty = model.mReservation.getReservationProperty();
        return model;
    }

    /** Stops the app's clock at this wall time in Shanghai. */
    private static void at(String shanghaiTime) {
        // Joda's clock returns this same instant on every call until systemClock resets it.
        DateTimeUtils.setCurrentMillisFixed(shanghai(shanghaiTime));
    }

    private static long shanghai(String wallTime) {
        // Reads the text as a wall time with no zone and then places it in Shanghai, so 12:00
        // there is 04:00 UTC.
        return new LocalDateTime(wallTime).toDateTime(DateTimeZone.forID(SHANGHAI)).getMillis();
    }

    /** Mei Chen's stay at the Shanghai hotel (check-in 3:00 PM, check-out 12:00 PM), as the app parses it. */
    private static Reservation reservation(String arrival, String departure) {
        Property hotel = new Property();
        hotel.mCode = "SHA";
        hotel.mTimeZone = SHANGHAI;
        hotel.mCheckInTime = "3:00 PM";
        hotel.mCheckOutTime = "12:00 PM";
        Reservation reservation = new ReservationModel().parseReservation("{\"status\":\"RESERVED\",\"arrivalDate\":\"" + arrival
                + "T00:00:00\",\"departureDate\":\"" + departure + "T00:00:00\",\"property\":{\"code\":\"SHA\"},"
                + "\"givenname\":\"Mei\",\"surname\":\"Chen\",\"confirmationId\":\"48213507\"}", false);
        // The parsed JSON names only the property code, so the parsed property is replaced by the
        // one carrying the zone and times.
        reservation.setProperty(hotel);
        return reservation;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each byte is written as two lowercase hex digits, so the 32-byte digest gives 64
            // characters.
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 and UTF-8 are always present on Java, so reaching this fails the test
            // instead of returning a wrong value.
            throw new AssertionError(e);
        }
    }
}
