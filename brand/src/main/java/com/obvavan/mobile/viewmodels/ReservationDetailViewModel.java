/*
 * Backs the reservation detail screen. loadData runs on a background task: it looks up the
 * property for mPropertyCode and picks the cached reservation whose confirmation number equals
 * mConfirmationId. It reports dataLoaded only when both are found. Most other methods read
 * mPropertyModel.mProperty or mReservation with no null check, so they rely on a successful load.
 * The action methods either launch external apps through intents guarded by resolveActivity and
 * log analytics, or push fragments with Bundle arguments. The two time helpers turn arrival and
 * departure data into epoch millis for the calendar insert intent.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.CheckInFragment;
import com.obvavan.mobile.fragments.CheckOutFragment;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.fragments.ReservationPriceBreakdownFragment;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ChatManager;
import com.obvavan.mobile.utilities.ChatRules;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReservationDetailViewModel extends BaseViewModel {

    /**
     * Filled by loadData; null when no cached reservation matches the confirmation id.
     */
    public Reservation mReservation;
    public PropertyModel mPropertyModel;

    /**
     * Inputs read inside doInBackground, so they must be set before loadData is called.
     */
    public String mPropertyCode;
    public String mConfirmationId;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {
        execute(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                // A new model is made on every load, and success is later judged by whether its
                // mProperty is non-null after the cache fetch.
                mPropertyModel = new PropertyModel();
                mPropertyModel.fetchPropertyByCodeFromCache(mPropertyCode);
                
                // The reservation comes from the cached list, and the first matching confirmation
                // number wins. With an empty id, no cached reservations or no match, mReservation
                // stays null.
                mReservation = null;
                if (!Utility.isStringNullOrEmpty(mConfirmationId) && (BrandCache.getInstance().hasReservations())) {
                    for (Reservation reservation : BrandCache.getInstance().mReservationPropertyModel.mReservationModel.mReservations) {
                        if (mConfirmationId.equals(reservation.mConfirmationNumber)) {
                            mReservation = reservation;
                            break;
                        }
                    }
                }
                // Both lookups must succeed. For example, a property that is found with no
                // matching reservation still ends in listener.error().
                return (mPropertyModel.mProperty != null && mReservation != null);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread, so the listener can update views
                // directly.
                if (result) {
                    listener.dataLoaded();
                } else {
                    listener.error();
                }
            }
        });
    }

    /**
     * Delegates to ChatRules, passing both the reservation and its property.
     */
    public boolean isChatAvailable() {
        return ChatRules.isChatAvailable(mReservation, mPropertyModel.mProperty);
    }

    public void openChat(Activity activity) {
        ChatManager.loadChat(activity, mPropertyModel.mProperty);
    }

    public void openEmail(Activity activity) {
        String emailAddress;
        // Falls back to the fs_email string resource when the property's email is null or empty.
        if (Utility.isStringNullOrEmpty(mPropertyModel.mProperty.mEmail)) {
            emailAddress = activity.getString(R.string.fs_email);
        } else {
            emailAddress = mPropertyModel.mProperty.mEmail;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse(emailAddress));

        // Repeats the same fallback to fill EXTRA_EMAIL, the recipient list the mail app reads.
        String emailPropertyAddress;
        if (Utility.isStringNullOrEmpty(mPropertyModel.mProperty.mEmail)) {
            emailPropertyAddress = activity.getString(R.string.fs_email);
        } else {
            emailPropertyAddress = mPropertyModel.mProperty.mEmail;
        }

        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailPropertyAddress});
        intent.setType("message/rfc822");

        // Launches only if some app handles the intent, which avoids ActivityNotFoundException on
        // devices without one.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        // Logged whether or not a mail app was launched, unlike the calendar action, which logs
        // only after launching.
        AnalyticsProxy.action("mailto", "mailto", emailAddress, mReservation.mPropertyCode);
    }

    public void openCalenderAddReservationEvent(Activity activity) {
        // The title is a localized prefix plus the property name, separated by a space.
        String title = BrandIceDescriptions.get("reservationDetail", "calendarEventPrefix") + " " + mReservation.getPropertyName();

        // The begin and end times come from the helpers below, so either may be -1 if its date
        // string fails to parse. The event time zone is the property's zone, matching the zone
        // those helpers use.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, getResCalEventStartTimeInMilliseconds())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, getResCalEventEndTimeInMilliseconds())
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, mPropertyModel.mProperty.fullAddress())
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, mReservation.getPropertyTimeZone())
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                .putExtra(CalendarContract.Events.DESCRIPTION, BrandIceDescriptions.get("reservationDetail", "confirmationNumber") + " " + mReservation.mConfirmationNumber)
                .putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            AnalyticsProxy.action("interaction", "int", "add_to_calender", mReservation.mPropertyCode);
        }
    }

    /**
     * Builds a key by joining the decimal start and end millis, then compares it with the same key
     * built from every event row. For example, start 1000 and end 2000 give "10002000".
     */
    public boolean isInCalendar(long startEventTime, long endEventTime) {
        boolean existed = false;
        String startEventStr = Long.toString(startEventTime);
        String endEventStr = Long.toString(endEventTime);

        String eventId = startEventStr + endEventStr;
        ContentResolver cr = FSApplication.getAppContext().getContentResolver();
        final String[] INSTANCE_PROJECTION = new String[] {
                CalendarContract.Instances.DTSTART,
                CalendarContract.Instances.DTEND
        };

        Uri uri = Uri.parse("content://com.android.calendar/events/");
        // Queries every event row, with no selection, reading only DTSTART and DTEND.
        Cursor cursor = cr.query(uri, INSTANCE_PROJECTION, null, null, null);

        List<String> eventList = new ArrayList<>();
        // A null or empty cursor leaves existed false.
        if (cursor != null && cursor.moveToFirst())
        {
            long start;
            long end;

            // Walks the rows in order, so index 0 and 1 are DTSTART and DTEND per the projection.
            for (int i = 0; i < cursor.getCount(); i++)
            {
                start = cursor.getLong(0);
                end = cursor.getLong(1);

                String existingEventId = Long.toString(start) + Long.toString(end);
                eventList.add(existingEventId);
                cursor.moveToNext();
            }
            existed = eventList.contains(eventId);
        }
        // Closes the cursor on every path where the query returned one.
        if (cursor != null) {
            cursor.close();
        }
        return existed;
    }

    public boolean isCalenderAvailable(Activity activity) {
        // Uses the same action and type as openCalenderAddReservationEvent, so this predicts
        // whether that intent would resolve.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    public void openDialer(Activity activity) {
        String phoneNumber;
        // Falls back to the fs_phone string resource when the property phone is null or empty.
        if (Utility.isStringNullOrEmpty(mPropertyModel.mProperty.mPhone)) {
            phoneNumber = activity.getString(R.string.fs_phone);
        } else {
            phoneNumber = mPropertyModel.mProperty.mPhone;
        }

        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        // Logged even when no dialer resolved.
        AnalyticsProxy.action("tel", "tel", phoneNumber, mReservation.mPropertyCode);
    }

    public void openMap(Activity activity) {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        // A geo URI with 0,0 as the map center and the query as coordinates followed by a label in
        // parentheses. For example, 22.3, 114.1 and "Harbour" give
        // "geo:0,0?q=22.3,114.1(Harbour)".
        String url = "geo:0,0?q=" + mPropertyModel.mProperty.mLatitude + "," + mPropertyModel.mProperty.mLongitude + "(" + mPropertyModel.mProperty.mName + ")";
        mapIntent.setData(Uri.parse(url));

        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(mapIntent);
        }

        AnalyticsProxy.action("directions", null, null, mReservation.mPropertyCode);
    }

    public void navigateToCheckIn(Activity activity) {
        // Proceeds only when showErrorIfOffline returns false.
        if (!showErrorIfOffline(activity)) {
            Bundle args = new Bundle();
            // The check-in screen receives the reservation object and, when the model exists, the
            // property object as parcelables.
            args.putParcelable("reservation", mReservation);
            if (mPropertyModel != null) {
                args.putParcelable("property", mPropertyModel.mProperty);
            }
            navigateToFragment(activity, new CheckInFragment(), "CheckInFragment", args);
        }
    }

    public void navigateToCheckOut(Activity activity) {
        if (!showErrorIfOffline(activity)) {
            Bundle args = new Bundle();
            // The check-out screen receives only the reservation.
            args.putParcelable("reservation", mReservation);
            navigateToFragment(activity, new CheckOutFragment(), "CheckOutFragment", args);
        }
    }

    public void navigateToPropertyDetails(Activity activity) {
        Bundle args = new Bundle();
        // Passes only the property code string under "property"; the receiving screen resolves it.
        args.putString("property", mPropertyModel.mProperty.mCode);
        navigateToFragment(activity, new PropertyDetailFragment(), "PropertyDetailFragment", args);
    }

    public void navigateToPriceBreakdown(Activity activity) {
        Bundle args = new Bundle();
        // Passes the confirmation number under the key ReservationsViewModel also uses when
        // opening this detail screen.
        args.putString("reservationConfirmationId", mReservation.mConfirmationNumber);
        navigateToFragment(activity, new ReservationPriceBreakdownFragment(), "ReservationPriceBreakdownFragment", args);
    }

    /**
     * Combines the arrival date's year, month and day with the check-in hour and minute, in the
     * property's time zone, the event's zone. For example, a check-in time of 15:00 gives 15:00
     * on the arrival day, returned as epoch millis. Returns -1 when mArrivalDate does not match
     * mExpectedDateFormat.
     */
    public long getResCalEventStartTimeInMilliseconds() {
        long result = -1;
        int hour = mReservation.getCheckInTime().getHourOfDay();
        int min = mReservation.getCheckInTime().getMinuteOfHour();
        try {
            Date date = mExpectedDateFormat.parse(mReservation.mArrivalDate);
            // The parsed Date is read in the device's default zone, and only its year, month and
            // day are kept.
            org.joda.time.DateTime calendar = new org.joda.time.DateTime(date.getTime());
            // Rebuilds the instant in the property's zone, so the check-in hour is wall-clock time
            // at the property rather than on the device.
            org.joda.time.DateTime resEventStartTime = new org.joda.time.DateTime(calendar.getYear()
                    , calendar.getMonthOfYear()
                    , calendar.getDayOfMonth()
                    , hour
                    , min
                    , org.joda.time.DateTimeZone.forID(mReservation.getPropertyTimeZone()));

            result = resEventStartTime.getMillis();
        } catch (ParseException e) {
            Log.w("BaseViewModel", "fail to parse reservation calender event start time " + e);
        }
        return result;
    }

    /**
     * Mirrors the start helper, using the departure date and check-out time. For example, a
     * check-out time of 12:00 gives 12:00 on the departure day in the property's zone. Returns -1
     * when mDepartureDate does not parse.
     */
    public long getResCalEventEndTimeInMilliseconds() {
        long result = -1;
        int hour = mReservation.getCheckOutTime().getHourOfDay();
        int min = mReservation.getCheckOutTime().getMinuteOfHour();
        try {
            Date date = mExpectedDateFormat.parse(mReservation.mDepartureDate);
            org.joda.time.DateTime calendar = new org.joda.time.DateTime(date.getTime());
            org.joda.time.DateTime resEventEndTime = new org.joda.time.DateTime(calendar.getYear()
                    , calendar.getMonthOfYear()
                    , calendar.getDayOfMonth()
                    , hour
                    , min
                    , org.joda.time.DateTimeZone.forID(mReservation.getPropertyTimeZone()));

            result = resEventEndTime.getMillis();
        } catch (ParseException e) {
            Log.w("BaseViewModel", "fail to parse reservation calender event end time " + e);
        }
        return result;
    }

    /**
     * Only the first room's rate is checked. A null reservation or an empty room list makes room
     * null, so the result is false.
     */
    public boolean isEstimatedTotalVisible() {
        ReservationRoom room = null;
        if (mReservation != null && mReservation.getReservationRooms().size() > 0) {
            room = mReservation.getReservationRooms().get(0);
        }
        // Requires a loaded property whose rate details are not hidden, and a first-room rate that
        // is marked price-viewable.
        return (mPropertyModel.mProperty != null && !mPropertyModel.mProperty.mHideRateDetails &&
                room != null && room.mRoomRate != null && room.mRoomRate.mPriceViewable);
    }
}
