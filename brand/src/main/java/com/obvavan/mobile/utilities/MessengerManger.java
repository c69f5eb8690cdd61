/*
 * Signs the current user in to a messenger backend: signInToMessenger checks that a messenger URL,
 * a cached user, the messenger secret resource and the value of io.smooch.core.User.a().b() are
 * all present, then posts a body that buildParameters assembles from the user's profile and cached
 * reservations. formatReservationDate reduces each reservation's arrival and departure strings to
 * a plain year-month-day form. The static signToMessengerDeferred flag is state shared with other
 * callers, and every sign-in attempt clears it.
 */
package com.obvavan.mobile.utilities;

import android.content.Context;
import android.text.TextUtils;

import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.User;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MessengerManger {

    public static boolean signToMessengerDeferred = false;

    public static Observable<Void> signInToMessenger(Context context) {
        // The flag is cleared before any check, so even an attempt that returns early leaves it
        // false.
        signToMessengerDeferred = false;
        User user = BrandCache.getInstance().getUserModel().mUser;
        String messengerURLExist = FSSettings.getFsMessengerUrl(context);
        if (TextUtils.isEmpty(messengerURLExist) || user == null) {
            // Observable.just(null) emits one null item and completes, so callers get a finished
            // stream and no request is sent.
            return Observable.just(null);
        }

        // Both the secret and the io.smooch.core.User.a().b() value must be non-empty;
        // buildParameters puts the second one into the body as "_id".
        String messengerSecret = context.getString(R.string.messenger_secret);
        if (TextUtils.isEmpty(messengerSecret) || TextUtils.isEmpty(io.smooch.core.User.a().b())) {
            return Observable.just(null);
        }
        List<Reservation> reservationList = BrandCache.getInstance().getAllReservations();
        Map<String, Object> parameters = buildParameters(user, reservationList);
        return RetrofitHelper.createMessengerApiService()
                .signInToMessenger(messengerSecret, parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    private static Map<String, Object> buildParameters(User user, List<Reservation> reservationList) {
        Map<String, Object> postBody = new HashMap<>();
        Map<String, Object> profileMap = new HashMap<>();
        profileMap.put("_id", io.smooch.core.User.a().b());
        profileMap.put("userId", user.mId);
        profileMap.put("givenName", user.mFirstName);
        profileMap.put("surname", user.mLastName);
        profileMap.put("email", user.mEmail);
        profileMap.put("platform", "android");
        List<Map<String, String>> reservations = new ArrayList<>();
        // A null reservation list still produces an empty "reservations" array rather than leaving
        // the key out.
        if (reservationList != null) {
            for (Reservation reservation : reservationList) {
                Map<String, String> reservationDict = new HashMap<>();
                reservationDict.put("propertyCode", reservation.mPropertyCode);
                reservationDict.put("confirmationNumber", reservation.mConfirmationNumber);
                reservationDict.put("status", reservation.mStatus.name());
                reservationDict.put("checkInDate", formatReservationDate(reservation.mArrivalDate));
                reservationDict.put("checkOutDate", formatReservationDate(reservation.mDepartureDate));
                reservationDict.put("roomType", reservation.getReservationRoomTypeCode());
                reservations.add(reservationDict);
            }
        }
        // The resulting body has the shape {"appUser": {...}, "properties": {"reservations":
        // [...]}}.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("reservations", reservations);
        postBody.put("appUser", profileMap);
        postBody.put("properties", propertyMap);
        return postBody;
    }

    /**
     * Null or empty input returns an empty string; otherwise Joda parses an ISO date-time, drops
     * the time part and prints yyyy-MM-dd in English, and a string it can't parse throws
     * IllegalArgumentException.
     */
    public static String formatReservationDate(String date) {
        String formattedDate = "";

        if (!TextUtils.isEmpty(date)) {
            LocalDateTime localDateTime = new LocalDateTime(date);
            formattedDate = DateTimeFormat.forPattern("yyyy-MM-dd")
                    .withLocale(Locale.ENGLISH).print(localDateTime);
        }
        return formattedDate;
    }
}
