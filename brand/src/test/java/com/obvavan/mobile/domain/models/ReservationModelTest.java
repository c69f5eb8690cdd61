package com.obvavan.mobile.domain.models;

import static org.junit.Assert.assertEquals;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.enums.ReservationStatusType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the profile service's reservations become the guest's list: which are dropped (cancelled,
 * no-show, of an unknown status, or past the departure cut-off in the hotel's time), how the
 * status keys map, and the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationModelTest {

    /** A new process of the app: no guest signed in, no properties stored. */
    private final GuestAppDriver app = new GuestAppDriver();
    private final ReservationModel model = new ReservationModel();

    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void aStayIsListedUntil18OnItsDepartureDayInTheHotelsTimeAPrivateResidenceUntilTheDayEnds() {
        String departure = "2026-03-12T00:00:00";
        List<Boolean> hotel = new ArrayList<>();
        List<Boolean> residence = new ArrayList<>();
        for (String time : new String[] { "2026-03-12T17:59:59", "2026-03-12T18:00:00", "2026-03-12T18:00:01", "2026-03-12T23:59:59", "2026-03-13T00:00:00" }) {
            at(time, "Asia/Tokyo");
            hotel.add(model.isReservationAvailable(false, "Asia/Tokyo", departure));
            residence.add(model.isReservationAvailable(true, "Asia/Tokyo", departure));
        }
        assertEquals(Arrays.asList(true, true, false, false, false), hotel);
        assertEquals(Arrays.asList(true, true, true, true, false), residence);
        // 18:30 in Tokyo is 17:30 in Shanghai, where the stay is still listed.
        at("2026-03-12T18:30:00", "Asia/Tokyo");
        assertEquals(false, model.isReservationAvailable(false, "Asia/Tokyo", departure));
        assertEquals(true, model.isReservationAvailable(false, "Asia/Shanghai", departure));
    }

    @Test
    public void theListDropsCancelledNoShowUnknownAndPastStaysAndKeepsTheOthersWithTheirStatus() {
        at("2026-03-01T12:00:00", "UTC");
        List<Reservation> list = model.parseReservationList("{\"reservations\":["
                + stay("1", "RESERVED", "2026-03-10") + "," + stay("2", "CANCELED", "2026-03-10") + ","
                + stay("3", "NOSHOW", "2026-03-10") + "," + stay("4", "INHOUSE", "2026-03-02") + ","
                + stay("5", "CANCELLED", "2026-03-10") + "," + stay("6", null, "2026-03-10") + ","
                + stay("7", "RESERVED", "2026-02-27") + "," + stay("8", "CHECKEDOUT", "2026-03-02") + ","
                + stay("9", "CHANGED", "2026-03-20") + "," + stay("10", "PRECHECKIN", "2026-03-05") + "]}");
        List<String> kept = new ArrayList<>();
        for (Reservation reservation : list) {
            kept.add(reservation.mConfirmationNumber + " " + reservation.mStatus);
        }
        assertEquals(Arrays.asList("1 RESERVED", "4 CHECKEDIN", "8 CHECKEDOUT", "9 CHANGED", "10 PRECHECKIN"), kept);
        assertEquals(ReservationStatusType.UNKNOWN, ReservationStatusType.fromKey("reserved"));
    }

    @Test
    public void staysAreOrderedByArrivalButAResidenceStayGoesAfterAHotelStayAlreadyUnderway() {
        at("2026-03-06T12:00:00", "UTC");
        List<Reservation> list = model.parseReservationList("{\"reservations\":["
                + stay("late", "RESERVED", "2026-03-07", "2026-03-09", "DLXK") + ","
                + stay("residence", "RESERVED", "2026-03-01", "2026-04-01", "OWR2B") + ","
                + stay("inhouse", "INHOUSE", "2026-03-05", "2026-03-08", "DLXK") + "]}");
        model.sortReservations(list);
        List<String> order = new ArrayList<>();
        for (Reservation reservation : list) {
            order.add(reservation.mConfirmationNumber);
        }
        assertEquals(Arrays.asList("inhouse", "residence", "late"), order);
    }

    /** Stops the clock at this wall time in this zone. */
    private static void at(String localTime, String zone) {
        DateTimeUtils.setCurrentMillisFixed(new LocalDateTime(localTime).toDateTime(DateTimeZone.forID(zone)).getMillis());
    }

    /**
     * A stay departing that day, as the service sends it, at a hotel the app does not know (so in
     * the device's time, whatever it is: the dates here are a day or more from the clock).
     */
    private static String stay(String confirmation, String status, String departure) {
        return stay(confirmation, status, "2026-02-20", departure, "DLXK");
    }

    private static String stay(String confirmation, String status, String arrival, String departure, String roomType) {
        return "{" + (status == null ? "" : "\"status\":\"" + status + "\",") + "\"arrivalDate\":\"" + arrival
                + "T00:00:00\",\"departureDate\":\"" + departure + "T00:00:00\",\"property\":{\"code\":\"XXX\"},"
                + "\"confirmationId\":\"" + confirmation + "\",\"roomstays\":[{\"roomrate\":{\"typeCode\":\"" + roomType + "\"}}]}";
    }
}
