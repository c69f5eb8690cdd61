package com.obvavan.mobile.utilities;

import android.text.TextUtils;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.ChatAvailability;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.ReservationModel;
import com.obvavan.mobile.domain.models.UserModel;

import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * Decides whether chat may be offered for a property, with separate rules for residence and
 * non-residence properties.
 */
public class ChatRules {
    /**
     * Gets whether chat is available today, based on certain rules.
     * @param property The property used to determine availability.
     * @return True if chat is available, false if not.
     */
    public static boolean isChatAvailable(Property property) {
        // A null property is always unavailable.
        return (property != null) && (ReservationRules.isResidenceProperty(property.mType)
                ? isChatAvailableForResidenceProperty(property)
                : isChatAvailableForNonResidenceProperty(property));
    }

    /**
     * Gets whether chat is available today for the specified reservation.
     * @param reservation The reservation used to determine availability.
     * @param property The property that the reservation is for. This is used to get some of
     *                 the information needed to determine availability.
     * @return True if chat is available, false if not.
     */
    public static boolean isChatAvailable(Reservation reservation, Property property) {
        return (property != null) && (ReservationRules.isResidenceProperty(property.mType)
                ? isChatAvailableForResidenceProperty(property, reservation)
                : isChatAvailableForNonResidenceProperty(property));
    }

    /**
     * Gets whether chat is available today based on the property, and whether the current user has any
     * reservations for that property. Chat for Residence Properties is available if the user has
     * a reservation for that property and that property is set to show chat in its details.
     * @param property The property used to determine availability.
     * @return True if chat is available, false if not.
     */
    public static boolean isChatAvailableForResidenceProperty(Property property) {
        // Available if any one of the user's reservations at this property qualifies; a null or
        // empty list gives false.
        List<Reservation> reservations = new ReservationModel().findReservationsByPropertyCode(property.mCode);
        if (reservations != null) {
            for (Reservation reservation : reservations) {
                if (isChatAvailableForResidenceProperty(property, reservation)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets whether chat is available today based on the property and specified reservation.
     * Chat for Residence Properties is available if the user has a reservation for that property
     * and that property is set to show chat in its details.
     * @param property The property used to determine availability.
     * @param reservation The reservation used to determine availability.
     * @return True if chat is available, false if not.
     */
    public static boolean isChatAvailableForResidenceProperty(Property property, Reservation reservation) {
        boolean isAvailable = false;
        // Always false in the China app and for a null reservation.
        if (!FSApplication.isChinaApp() && reservation != null) {
            String roomTypeCode = reservation.getReservationRoomTypeCode();
            // Chat must be switched on and inside today's hours before the reservation itself is
            // looked at.
            if (property.mChatAvailable && isChatOperating(property, null)) {
                UserModel userModel = BrandCache.getInstance().getUserModel();
                boolean isPrivateResidence = ReservationRules.isPrivateResidenceReservation(reservation);
                boolean isCheckedInOrAvailableForCheckIn = ReservationRules.isCheckInAvailable(reservation) || reservation.isCheckedIn();
                // userModel is dereferenced only for residence club room types, so it must be
                // non-null whenever such a reservation is checked. Club chat also needs check-in
                // to be open or done, while a private residence reservation needs neither.
                boolean isResidenceClub = ReservationRules.isResidenceClubReservation(roomTypeCode) && userModel.isInResidenceClub() && isCheckedInOrAvailableForCheckIn;
                isAvailable = isPrivateResidence || isResidenceClub;
            }
        }
        return isAvailable;
    }


    /**
     * Gets whether chat is available today, based on the property's settings and its chat hours.
     * Chat for Non-Residence Properties is dependent on whether that property has configured
     * chat channels and whether it's within the chat hours for that property.
     * @param property The property used to determine availability.
     * @return True if chat is available, false if not.
     */
    public static boolean isChatAvailableForNonResidenceProperty(Property property) {
        // Counts configured channels before any device or app filtering, so a property whose only
        // channel is SMS still counts as available on a device without telephony.
        return property.mChatAvailable && property.getChatChannels().size() > 0 && isChatOperating(property, null);
    }

    /**
     * Gets whether a specific property supports the Embedded Chat feature and is within its chat hours.
     * @param property The property used to determine whether it accepts Embedded Chat messages.
     * @return True if embedded chat is available, false if not.
     */
    public static boolean isEmbeddedChatAvailable(Property property) {
        // property must not be null.
        return (property.mChatAvailable && property.isEmbeddedChatSupported() && isChatOperating(property, null));
    }

    /**
     * Wall-clock time in the given zone. A null ID gives the default zone, and an unknown ID
     * throws IllegalArgumentException.
     */
    public static LocalDateTime now(String timeZone) {
        return new LocalDateTime(DateTimeZone.forID(timeZone));
    }

    /**
     * Uses the property's own time zone. Returns false when no availability is set for the day,
     * and true when the start or end is blank.
     */
    public static boolean isChatOperating(Property property, DateTime dateTime) {
        boolean chatOperating = false;
        DateTimeZone dateTimeZone = DateTimeZone.forID(property.mTimeZone);
        if(dateTime == null) {
            dateTime = new DateTime(dateTimeZone);
        }
        ChatAvailability chatAvailability = property.getChatAvailability(dateTime.getDayOfWeek());
        if (chatAvailability != null) {
            if (!TextUtils.isEmpty(chatAvailability.mChatStart) && !TextUtils.isEmpty(chatAvailability.mChatEnd)) {
                DateTime chatStartTime = property.getChatStartTime(chatAvailability.mChatStart);
                DateTime chatEndTime = property.getChatEndTime(chatAvailability.mChatEnd);
                if (chatStartTime != null && chatEndTime != null) {
                    // Start and end are set on today's date in the property zone with seconds
                    // cleared, and both bounds are inclusive. With hours of 09:00 to 17:00,
                    // 17:00:00 is open and 17:00:30 is not. Hours whose end is earlier than their
                    // start match no time.
                    DateTime startDateTime = new DateTime(dateTimeZone).withTime(chatStartTime.getHourOfDay(), chatStartTime.getMinuteOfHour(), 0, 0);
                    DateTime endDateTime = new DateTime(dateTimeZone).withTime(chatEndTime.getHourOfDay(), chatEndTime.getMinuteOfHour(), 0, 0);
                    DateTimeComparator dateTimeComparator = DateTimeComparator.getInstance();
                    boolean after = dateTimeComparator.compare(dateTime, startDateTime) >= 0;
                    boolean before = dateTimeComparator.compare(dateTime, endDateTime) <= 0;
                    chatOperating = (after && before);
                }
            } else {
                // no known hours => open for chat during this time
                chatOperating = true;
            }
        }
        return chatOperating;
    }
}
