/*
 * Decides, from reservation status, property flags, the cached user profile and the property's
 * local clock, whether online check-in or check-out applies, and picks reservations from a stay's
 * list. The stay-level methods loop over the stay's reservations and delegate to the
 * single-reservation checks, stopping at the first match. Time windows are compared against now()
 * in the property's time zone. Residence checks combine the cached user's owner or club status
 * with room-type code prefixes, and reservationsRemovingNonPRReservations reorders a list so
 * private residence reservations come first.
 */
package com.obvavan.mobile.utilities;

import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.ReservationPropertyModel;
import com.obvavan.mobile.enums.PropertyType;
import com.obvavan.mobile.enums.ReservationStatusType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * Utility class containing static methods related to reservation rules
 *
 */
public class ReservationRules
{
	/**
	 * All four conditions must hold: the property allows check-in, the time window is open, it is
	 * not an owner's private residence reservation, and a GNR id exists. The reservation must be
	 * non-null, since it is dereferenced before the null check in isCheckInAvailableIgnoreOptOut.
	 */
	public static boolean isCheckInAvailable(Reservation reservation)
	{
		return (reservation.isPropertyCheckInAvailable()) && isCheckInAvailableIgnoreOptOut(reservation) && !isPrivateResidenceReservation(reservation) && isGNRCodeAvailable(reservation);
	}

	/**
	 * Returns whether online check-in is available
	 */
	public static boolean isCheckInAvailableIgnoreOptOut(Reservation reservation)
	{
		boolean checkInAvailable = false;

		if (reservation != null)
		{
			// Only RESERVED or CHANGED statuses qualify; any other status, including CHECKEDIN,
			// returns false.
			if ((reservation.mStatus == ReservationStatusType.RESERVED) || (reservation.mStatus == ReservationStatusType.CHANGED))
			{
				LocalDateTime nowLocalTime = now(reservation.getPropertyTimeZone());

				// The window opens 36 hours before the check-in time on the arrival date. For
				// example, a 15:00 check-in minus 36 hours opens the window at 03:00 on the day
				// before arrival.
				LocalDateTime checkInStartDateTime = new LocalDateTime(reservation.mArrivalDate, DateTimeZone.forID(reservation.getPropertyTimeZone()))
						.withTime(reservation.getCheckInTime().getHourOfDay(), reservation.getCheckInTime().getMinuteOfHour(), 0, 0)
						.minusHours(36);

				// Arrival date is checkin endtime
				LocalDateTime checkInEndDateTime = new LocalDateTime(reservation.mArrivalDate, DateTimeZone.forID(reservation.getPropertyTimeZone())).withTime(23, 59, 59, 59);
				// Both bounds are inclusive, and the window closes at 23:59:59 plus 59 ms on the
				// arrival date.
				boolean afterCheckStartTime = nowLocalTime.compareTo(checkInStartDateTime) >= 0;
				boolean beforeCheckEndTime = nowLocalTime.compareTo(checkInEndDateTime) <= 0;

				checkInAvailable = afterCheckStartTime && beforeCheckEndTime;
			}
		}

		return checkInAvailable;
	}

	/**
	 * Returns whether online check-out is available for a given hotel stay
	 */
	public static boolean isCheckOutAvailable(ReservationPropertyModel reservationModel)
	{
		boolean checkOutAvailable = false;

		if (isCheckedIn(reservationModel))
		{
			// The assignment inside the condition keeps the latest result, so the loop returns
			// true at the first reservation that allows check-out and false if none does.
			for (Reservation reservation : reservationModel.mReservationModel.mReservations)
			{
				if ((checkOutAvailable = isCheckOutAvailable(reservation)))
				{
					break;
				}
			}
		}

		return checkOutAvailable;
	}

	/**
	 * Returns whether online check-in is available for a given hotel stay
	 */
	public static boolean isCheckInAvailable(ReservationPropertyModel reservationPropertyModel)
	{
		boolean checkInAvailable = false;

		if (hasReservations(reservationPropertyModel))
		{
			for (Reservation reservation : reservationPropertyModel.mReservationModel.mReservations)
			{
				if ((checkInAvailable = isCheckInAvailable(reservation)))
				{
					break;
				}
			}
		}

		return checkInAvailable;
	}

	/**
	 * Returns whether a reservation has already been fully or partially checked in
	 */
	public static boolean isCheckedIn(ReservationPropertyModel reservationModel)
	{
		return (reservationModel != null) && reservationModel.isCheckedIn();
	}

	public static boolean isCheckOutAvailable(Reservation reservation)
	{
		// Unlike check-in, this does not require a GNR id.
		return (reservation.isPropertyCheckOutAvailable()) && isCheckOutAvailableIgnoreOptOut(reservation) && !isPrivateResidenceReservation(reservation);
	}

	/**
	 * Returns whether online check-out is available
	 */
	public static boolean isCheckOutAvailableIgnoreOptOut(Reservation reservation)
	{
		boolean checkOutAvailable = false;

		if (reservation != null)
		{
			LocalDateTime nowLocalTime = now(reservation.getPropertyTimeZone());

			// Check-out is open from 03:00 to 23:00 inclusive on the departure date, property
			// time. For example, 02:59 on the departure day gives false.
			LocalDateTime checkOutStartDateTime = new LocalDateTime(reservation.mDepartureDate, DateTimeZone.forID(reservation.getPropertyTimeZone()))
                    .withTime(3, 0, 0, 0);
			LocalDateTime checkOutEndDateTime = new LocalDateTime(reservation.mDepartureDate, DateTimeZone.forID(reservation.getPropertyTimeZone()))
                    .withTime(23, 0, 0, 0);
			boolean afterCheckOutStartTime = nowLocalTime.compareTo(checkOutStartDateTime) >= 0;
			boolean beforeCheckOutEndTime = nowLocalTime.compareTo(checkOutEndDateTime) <= 0;
			// mStatus must be non-null because equals is called on it.
			boolean isCheckedIn = reservation.mStatus.equals(ReservationStatusType.CHECKEDIN);

			checkOutAvailable = afterCheckOutStartTime && beforeCheckOutEndTime && isCheckedIn;
		}

		return checkOutAvailable;
	}

	/**
	 * Returns the current localized date and time for a given time zone
	 */
	public static LocalDateTime now(String timeZone)
	{
		// A null ID gives Joda-Time's default zone, so a reservation without a time zone is judged
		// on the device clock.
		return new LocalDateTime(DateTimeZone.forID(timeZone));
	}

	/**
	 * Is List Reservations model with reservations
	 */
	public static boolean hasReservations(ReservationPropertyModel reservationModel)
	{
		// Null-safe at each level, and false for an empty list.
		return (reservationModel != null) && (reservationModel.mReservationModel != null) && (reservationModel.mReservationModel.mReservations != null) && (reservationModel.mReservationModel.mReservations.size() > 0);
	}

	public static Reservation findNextReservation(ReservationPropertyModel reservationModel)
	{
		Reservation nextReservation = null;

		if (hasReservations(reservationModel))
		{
			// Takes the first element as stored; no sorting happens here.
			nextReservation = reservationModel.mReservationModel.mReservations.get(0);
		}

		return nextReservation;
	}

	public static Reservation findUpcomingReservation(ReservationPropertyModel reservationModel)
	{
		Reservation upcomingReservation = null;

		if ((reservationModel !=null) 
				&& (reservationModel.mReservationModel != null) 
				&& (reservationModel.mReservationModel.mReservations != null) 
				&& (reservationModel.mReservationModel.mReservations.size() > 1))
		{
			// Takes the second element, so at least two reservations are required.
			upcomingReservation = reservationModel.mReservationModel.mReservations.get(1);
		}

		return upcomingReservation;
	}

	public static Reservation findCheckedInReservation(ReservationPropertyModel reservationModel)
	{
		Reservation firstReservation = null;

		if (hasReservations(reservationModel))
		{
			// Choosing the reservation is left to the model; this only guards against a missing or
			// empty list.
			firstReservation = reservationModel.getCheckedInReservation();
		}

		return firstReservation;
	}

	public static Reservation findCheckInAvailableReservation(ReservationPropertyModel reservationModel)
	{
		Reservation reservation = null;

		if (hasReservations(reservationModel))
		{
			// Returns the first reservation in list order that passes the full check-in test, or
			// null.
			for (Reservation item : reservationModel.mReservationModel.mReservations)
			{
				if (isCheckInAvailable(item))
				{
					reservation = item;
					break;
				}
			}
		}

		return reservation;
	}

	/**
	 * Removes from existing reservations any residential reservations when user doesn't have those reservations at his brands accounts
	 */
	public static List<Reservation> reservationsRemovingNonPRReservations(List<Reservation> reservations)
	{
		// For non-owners the same list is returned untouched. For owners, OWR reservations are
		// moved out of the caller's list, which is modified in place. Then any remaining
		// reservation whose property code equals a PR code with "-RES" removed is dropped, and a
		// new list of PR reservations followed by the rest is returned. For example, a PR
		// reservation at "ABC-RES" removes a regular reservation at "ABC".
		if (BrandCache.getInstance().getUserModel().isPrivateResidenceOwner())
		{
			final List<Reservation> prReservations = new ArrayList<Reservation>();
			Reservation reservation;

			for (Iterator<Reservation> iterator = reservations.iterator(); iterator.hasNext();)
			{
				reservation = iterator.next();
				if (isPrivateResidenceReservation(reservation.getReservationRoomTypeCode()))
				{
					prReservations.add(reservation);
					iterator.remove();
				}
			}

			for (Reservation prReservation : prReservations)
			{
				for (Iterator<Reservation> iterator = reservations.iterator(); iterator.hasNext(); )
				{
					reservation = iterator.next();
					// replace removes every occurrence of "-RES", not only a trailing one.
					if (prReservation.mPropertyCode.replace("-RES", "").equals(reservation.mPropertyCode))
					{
						iterator.remove();
					}
				}
			}

			prReservations.addAll(reservations);
			reservations = prReservations;
		}

		return reservations;
	}

	/**
	 * Determines if a property is a residence
	 */
	public static boolean isResidenceProperty(PropertyType type)
	{
		// False for null; true only for the five listed residence types.
		return (type != null) && ((PropertyType.PRIVATE_RESIDENCE.equals(type)) || (PropertyType.RESIDENCE_CLUB.equals(type)) || (PropertyType.PRIVATE_RESIDENCE_CLUB.equals(type)) || (PropertyType.RESIDENCE_HOTEL.equals(type)) || (PropertyType.NEW_BUILD_RESIDENCE.equals(type)));
	}

	public static boolean isPrivateResidenceReservation(Reservation reservation)
	{
		// Unlike the String overload, this does not check the room-type code for null, and it also
		// requires the cached user to be a private residence owner.
		return BrandCache.getInstance().getUserModel().isPrivateResidenceOwner() && reservation.getReservationRoomTypeCode().startsWith("OWR");
	}

	public static boolean isResidenceClubReservation(Reservation reservation)
	{
		return BrandCache.getInstance().getUserModel().isInResidenceClub() && isResidenceClubReservation(reservation.getReservationRoomTypeCode());
	}

	public static boolean isPrivateResidenceReservation(String reservationRoomTypeCode)
	{
		return (reservationRoomTypeCode != null) && reservationRoomTypeCode.startsWith("OWR");
	}

	public static boolean isResidenceClubReservation(String reservationRoomTypeCode)
	{
		// Matches a case-sensitive "RC" prefix, or exactly "2P" or "3P" in any case.
		return (reservationRoomTypeCode != null) && (reservationRoomTypeCode.startsWith("RC") || "2P".equalsIgnoreCase(reservationRoomTypeCode) || "3P".equalsIgnoreCase(reservationRoomTypeCode));
	}

	/**
	 * Support NBR view my residence feature in side menu. Based on T4S from property & PR-ness from user
	 */
	public static boolean isMyResidenceAvailable(Property property)
	{
		// Needs both the property flag and a residential-guest user; false for a null property.
		return (property != null) && property.isMyResidenceAvailable() && BrandCache.getInstance().getUserModel().isResidentialGuest();
	}

	public static boolean isResidenceInformationAvailable(Property property)
	{
		return (property != null) && property.isResidenceInformationAvailable() && BrandCache.getInstance().getUserModel().isResidentialGuest();
	}

	public static boolean isClubOrPrivateResidence(Reservation reservation)
	{
		// True if either the club check or the private residence check passes, each also needing
		// the matching user status.
		return isResidenceClubReservation(reservation) || isPrivateResidenceReservation(reservation);
	}

	public static boolean isGNRCodeAvailable(Reservation reservation)
	{
		// Only checks that an id is present, not its value.
		return reservation.getReservationIdForGNR() != null;
	}
}
