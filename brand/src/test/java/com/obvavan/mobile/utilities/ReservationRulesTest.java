/*
 * Checks the time windows and eligibility rules of ReservationRules. Reservations are parsed by
 * ReservationModel from profile-service JSON and attached to hand-built properties. The clock is
 * frozen at a wall time in Tokyo for each check, so the rules' use of the hotel's own zone shows
 * in the result; a Shanghai hotel at the same instant proves the zone matters. Eligibility depends
 * on status, on a GNR id whose source must match GlobalSettings' source name, on the hotel's
 * opt-out flags, and, for residences, on the user's loyalty programs set through BrandCache.
 */
package com.obvavan.mobile.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.ReservationModel;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules behind home's cards, the menu's check-in and check-out and the reservations list:
 * when check-in and check-out are open (in the hotel's own time), for which stays, and how a
 * residence owner's stays are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationRulesTest {

    private static final String TOKYO = "Asia/Tokyo";

    /** A new process of the app: no guest signed in. */
    private final GuestAppDriver app = new GuestAppDriver();

    @Before
    public void setUp() {
        // This matches the "MOBILE" source that reservation() writes on the GNR id. One test
        // changes it, so it is reset before every test.
        GlobalSettings.getInstance().gnrSourceName = "MOBILE";
    }

    @After
    public void systemClock() {
        // Without this, later tests would run on the last frozen instant.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void checkInOpens36HoursBeforeTheCheckInTimeAndClosesAtTheEndOfTheArrivalDayInTheHotelsTime() {
        Reservation stay = reservation("RESERVED", "2026-03-10", "2026-03-12", "DLXK", hotel(TOKYO));
        // With check-in at 3:00 pm on arrival day, 36 hours earlier is 03:00 the day before, so
        // 02:59:59 is out and 03:00:00 is in. The window closes with the arrival day in hotel
        // time, so 23:59:59 is in and midnight is out.
        assertEquals(Arrays.asList(false, true, true, false), Arrays.asList(
                checkInAt(stay, "2026-03-09T02:59:59"), checkInAt(stay, "2026-03-09T03:00:00"),
                checkInAt(stay, "2026-03-10T23:59:59"), checkInAt(stay, "2026-03-11T00:00:00")));
        // 03:00 in Tokyo is 02:00 in Shanghai: an hour early for a hotel in Shanghai.
        Reservation shanghai = reservation("RESERVED", "2026-03-10", "2026-03-12", "DLXK", hotel("Asia/Shanghai"));
        // That Tokyo instant is 02:00 in Shanghai, one hour before that hotel's window opens.
        assertFalse(checkInAt(shanghai, "2026-03-09T03:00:00"));
    }

    @Test
    public void checkInIsForReservedOrChangedStaysWithAGnrIdAtHotelsOfferingIt() {
        // Noon on arrival day is inside the window, so status alone decides: only RESERVED and
        // CHANGED qualify.
        for (String status : new String[] { "RESERVED", "CHANGED", "INHOUSE", "PRECHECKIN", "CHECKEDOUT" }) {
            Reservation stay = reservation(status, "2026-03-10", "2026-03-12", "DLXK", hotel(TOKYO));
            assertEquals(status, status.equals("RESERVED") || status.equals("CHANGED"), checkInAt(stay, "2026-03-10T12:00:00"));
        }
        Reservation optedOut = reservation("RESERVED", "2026-03-10", "2026-03-12", "DLXK", hotel(TOKYO));
        optedOut.getReservationProperty().mCheckInAvailable = false;
        assertFalse(checkInAt(optedOut, "2026-03-10T12:00:00"));
        // The detail screen still knows check-in is due, to say the hotel does it at the desk.
        assertTrue(ReservationRules.isCheckInAvailableIgnoreOptOut(optedOut));

        // The source name no longer matches the GNR id's "MOBILE", so check-in is refused.
        GlobalSettings.getInstance().gnrSourceName = "OTHER";
        assertFalse(checkInAt(reservation("RESERVED", "2026-03-10", "2026-03-12", "DLXK", hotel(TOKYO)), "2026-03-10T12:00:00"));
    }

    @Test
    public void checkOutIsOpenFrom3To23OnTheDepartureDayForAStayCheckedIn() {
        Reservation stay = reservation("INHOUSE", "2026-03-10", "2026-03-12", "DLXK", hotel(TOKYO));
        // On departure day the window runs from 03:00:00 to 23:00:00 inclusive, so 23:00:01 is
        // out. The day before departure is out even at noon.
        assertEquals(Arrays.asList(false, true, true, false, false), Arrays.asList(
                checkOutAt(stay, "2026-03-12T02:59:59"), checkOutAt(stay, "2026-03-12T03:00:00"),
                checkOutAt(stay, "2026-03-12T23:00:00"), checkOutAt(stay, "2026-03-12T23:00:01"),
                checkOutAt(stay, "2026-03-11T12:00:00")));
        // A stay still in RESERVED status has not checked in, so it cannot check out.
        assertFalse(checkOutAt(reservation("RESERVED", "2026-03-10", "2026-03-12", "DLXK", hotel(TOKYO)), "2026-03-12T10:00:00"));
        Reservation optedOut = reservation("INHOUSE", "2026-03-10", "2026-03-12", "DLXK", hotel(TOKYO));
        optedOut.getReservationProperty().mCheckOutAvailable = false;
        assertFalse(checkOutAt(optedOut, "2026-03-12T10:00:00"));
    }

    @Test
    public void residenceClubCodesStartWithRcOrAre2POr3PAndOnlyAnOwnersOwrStaysArePrivateResidences() {
        List<Boolean> club = new ArrayList<>();
        // "RC" is matched case-sensitively ("rc1" is false), but "2P" and "3P" are not ("3p" is
        // true). "2PX" fails because only the exact codes count, and null gives false without
        // throwing.
        for (String code : new String[] { "RC1", "rc1", "2P", "3p", "2PX", "OWR1", null }) {
            club.add(ReservationRules.isResidenceClubReservation(code));
        }
        assertEquals(Arrays.asList(true, false, true, true, false, false, false), club);

        Reservation residence = reservation("RESERVED", "2026-03-10", "2026-03-12", "OWR2B", hotel(TOKYO));
        // The room type starts with OWR, but without a PR membership the stay is not a private
        // residence.
        assertFalse(ReservationRules.isPrivateResidenceReservation(residence));
        signIn("PR");
        assertTrue(ReservationRules.isPrivateResidenceReservation(residence));
        // For an owner, a room type without OWR still stays a hotel stay.
        assertFalse(ReservationRules.isPrivateResidenceReservation(reservation("RESERVED", "2026-03-10", "2026-03-12", "DLXK", hotel(TOKYO))));
    }

    @Test
    public void anOwnersResidenceStaysComeFirstAndReplaceTheHotelStaysOfTheSameProperty() {
        Reservation hotelStay = reservationAt("ABC", "RESERVED", "2026-03-01", "DLXK");
        Reservation otherHotel = reservationAt("XYZ", "RESERVED", "2026-03-02", "DLXK");
        Reservation residence = reservationAt("ABC-RES", "RESERVED", "2026-04-01", "OWR2B");
        List<Reservation> all = new ArrayList<>(Arrays.asList(hotelStay, otherHotel, residence));
        // A guest who owns no residence keeps the list as it is.
        assertEquals(Arrays.asList(hotelStay, otherHotel, residence), ReservationRules.reservationsRemovingNonPRReservations(all));

        signIn("PR");
        // For a PR member the residence moves first, the ABC hotel stay is dropped and the XYZ one
        // is kept. The codes "ABC-RES" and "ABC" are therefore treated as the same property.
        assertEquals(Arrays.asList(residence, otherHotel), ReservationRules.reservationsRemovingNonPRReservations(all));
    }

    /** The guest signed in has a membership of this program. */
    private static void signIn(String program) {
        // parseUser builds a user whose custloyalty list holds one membership in the given
        // program, which is what the residence rules check.
        BrandCache.getInstance().getUserModel().parseUser("{\"id\":\"1\",\"firstName\":\"Ann\",\"lastName\":\"Lee\","
                + "\"custloyalty\":[{\"membershipId\":\"M1\",\"programId\":\"" + program + "\"}]}");
    }

    private static boolean checkInAt(Reservation reservation, String localTime) {
        // The clock is set first because the rule reads the current time itself.
        at(localTime);
        return ReservationRules.isCheckInAvailable(reservation);
    }

    private static boolean checkOutAt(Reservation reservation, String localTime) {
        at(localTime);
        return ReservationRules.isCheckOutAvailable(reservation);
    }

    /** Stops the clock at this wall time in Tokyo. */
    static void at(String localTime) {
        // The wall time is read as Tokyo time, so "…T03:00:00" becomes 03:00 in Tokyo. For a hotel
        // in another zone, that instant falls at that zone's own local time.
        DateTimeUtils.setCurrentMillisFixed(new LocalDateTime(localTime).toDateTime(DateTimeZone.forID(TOKYO)).getMillis());
    }

    /** A hotel in this time zone whose guests may check in (15:00) and out in the app. */
    static Property hotel(String timeZone) {
        Property property = new Property();
        property.mCode = "HTL";
        property.mTimeZone = timeZone;
        // The check-in time from which the 36-hour opening is counted.
        property.mCheckInTime = "3:00 pm";
        property.mCheckInAvailable = true;
        property.mCheckOutAvailable = true;
        return property;
    }

    /** A reservation as the profile service sends it, parsed by the app, at this hotel. */
    static Reservation reservation(String status, String arrival, String departure, String roomType, Property property) {
        // Midnight is appended to the arrival and departure dates. The single GNR id carries
        // source MOBILE, and the room type goes under the first room stay's rate.
        Reservation reservation = new ReservationModel().parseReservation("{\"status\":\"" + status + "\",\"arrivalDate\":\"" + arrival
                + "T00:00:00\",\"departureDate\":\"" + departure + "T00:00:00\",\"property\":{\"code\":\"" + property.mCode
                + "\"},\"confirmationId\":\"1\",\"reservationIds\":[{\"id\":\"2\",\"type\":\"GNR\",\"source\":\"MOBILE\"}],"
                + "\"roomstays\":[{\"roomrate\":{\"typeCode\":\"" + roomType + "\"}}]}", false);
        // Replaces the property parsed from JSON, which has only a code, with the full one
        // carrying zone, check-in time and flags.
        reservation.setProperty(property);
        return reservation;
    }

    private static Reservation reservationAt(String code, String status, String arrival, String roomType) {
        Property property = hotel(TOKYO);
        property.mCode = code;
        // Departure is fixed, so only the code, status, arrival and room type differ between list
        // entries.
        return reservation(status, arrival, "2026-05-01", roomType, property);
    }
}
