/*
 * Backs the check-in form: it loads the reservation's property, suggests and checks an arrival
 * time, and passes the collected data on to the registration card screen. loadData rebuilds
 * mPropertyModel from the cache using the reservation's property code and reports an error when no
 * property is found. The other methods read mReservation and mPropertyModel directly, so they
 * expect mReservation to be set and the load to have run. Times are worked out in the property's
 * time zone, with getNow truncated to the minute and checkInOffset setting how soon an arrival may
 * be. The picked time is kept in mSelectedTime, which navigateToRegistrationCard formats for the
 * next screen.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.ChangePaymentDialogFragment;
import com.obvavan.mobile.fragments.ContactFooterFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.RegistrationCardFragment;
import com.obvavan.mobile.fragments.ReservationPriceBreakdownFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPaymentCardSelectedListener;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class CheckInViewModel extends BaseViewModel {

    public Reservation mReservation;
    public PropertyModel mPropertyModel;
    public String mFormattedRate;
    public PaymentCard mSelectedPaymentCard;
    public DateTime mSelectedTime;
    /**
     * Number of hours ahead of now that an arrival must be. It drives both the default suggestion
     * and isTooCloseToCurrentTime.
     */
    private int checkInOffset = 2;
    /**
     * Holds the last value from getNow, which each time check refreshes.
     */
    private DateTime mNow;

    /**
     * A null property leaves the current model untouched. loadData later replaces mPropertyModel
     * with a new instance, so a property set here does not survive a load.
     */
    public void setProperty(Property property) {
        if (property != null) {
            mPropertyModel = new PropertyModel();
            mPropertyModel.mProperty = property;
        }
    }

    @Override
    public void loadData(Context context, final OnDataLoadedListener listener) {
        execute(new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                // Builds a fresh model on every run. With no reservation nothing is fetched, the
                // result is false, and the listener's error path runs.
                mPropertyModel = new PropertyModel();

                if (mReservation != null) {
                    mPropertyModel.fetchPropertyByCodeFromCache(
                            mReservation.mPropertyCode);
                }

                return mPropertyModel.mProperty != null;
            }

            @Override
            protected void onPostExecute(Boolean propertyFetched) {
                // The listener is called without a null check, so callers must pass one.
                if (propertyFetched) {
                    listener.dataLoaded();
                } else {
                    listener.error();
                }
            }
        });
    }

    /**
     * An earlier selection reopens the picker at that time; otherwise the computed default is
     * used. The false argument asks for a 12-hour picker.
     */
    public void editArrivalTime(Activity activity,
            TimePickerDialog.OnTimeSetListener listener) {
        int hour, minute;

        if (mSelectedTime != null) {
            hour = mSelectedTime.getHourOfDay();
            minute = mSelectedTime.getMinuteOfHour();
        } else {
            DateTime currentTime = getNow();
            int[] arrivalTime = getDefaultArrivalHourAndMinute(currentTime);
            hour = arrivalTime[0];
            minute = arrivalTime[1];
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                activity, listener, hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Takes the reservation's arrival day at the property's check-in hour and minute, and compares
     * it with now plus checkInOffset. For example, with check-in at 15:00 and now at 10:20 on
     * arrival day, 12:20 is earlier, so 15:00 is suggested. At 14:10, 16:10 is later, so the hour
     * becomes 16 and the minute 10.
     */
    public int[] getDefaultArrivalHourAndMinute(DateTime currentTime) {
        int[] arrivalTime = new int[2];
        LocalDateTime checkInTime = mPropertyModel.mProperty.getCheckInTime().toLocalDateTime();

        LocalDateTime arrivalDate = new LocalDateTime(mReservation.mArrivalDate,
                DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                .withTime(checkInTime
                                .getHourOfDay(),
                        checkInTime.getMinuteOfHour(),
                        0, 0);

        // Both sides are local times: currentTime comes from getNow in the property's zone, so
        // toLocalDateTime keeps the property's wall-clock time.
        if (arrivalDate.compareTo(
                currentTime.plusHours(
                        checkInOffset).toLocalDateTime()) >= 0) {
            arrivalTime[0] = arrivalDate
                    .getHourOfDay();
            arrivalTime[1] = arrivalDate
                    .getMinuteOfHour();
        } else {
            // Only the hour and minute are returned, so at 23:30 the suggestion is 1:30 with no
            // day attached.
            arrivalTime[0] = currentTime
                    .plusHours(checkInOffset).getHourOfDay();
            arrivalTime[1] = currentTime
                    .getMinuteOfHour();
        }
        return arrivalTime;
    }

    /**
     * The arrival time sent on is formatted from mSelectedTime through systemFormatTime, so a time
     * must have been picked before this is called.
     */
    public void navigateToRegistrationCard(Activity activity, String flight,
            String arrivalTime, boolean emailNotification, String email) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("reservation", mReservation);
        bundle.putString("flightNumber", flight);
        String formattedTime = systemFormatTime(mSelectedTime.getHourOfDay(),
                mSelectedTime.getMinuteOfHour());
        bundle.putString("arrivalTime", formattedTime);
        bundle.putString("formattedRate", mFormattedRate);
        bundle.putBoolean("emailNotification", emailNotification);
        bundle.putString("email", email);
        bundle.putParcelable("paymentCard", mSelectedPaymentCard);
        bundle.putParcelable("property", mPropertyModel.mProperty);

        navigateToFragment(activity, new RegistrationCardFragment(),
                "BaseFragment", bundle);
    }

    public void navigateToPriceBreakdown(Activity activity) {
        Bundle bundle = new Bundle();
        // Only the confirmation number is handed to the price breakdown screen.
        bundle.putString("reservationConfirmationId",
                mReservation.mConfirmationNumber);
        navigateToFragment(activity, new ReservationPriceBreakdownFragment(),
                "ReservationPriceBreakdownFragment", bundle);
    }

    /**
     * When no property is loaded, the email and phone fall back to the app's string resources. The
     * other strings are fixed keys passed as they are to the footer fragment.
     */
    public void loadContactFooter(Activity activity, FragmentManager fm) {
        ContactFooterFragment contactFooterFragment = new ContactFooterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", mPropertyModel.mProperty != null ?
                mPropertyModel.mProperty.mEmail : activity.getString(R.string.fs_email));
        bundle.putString("phone", mPropertyModel.mProperty != null ?
                mPropertyModel.mProperty.mPhone : activity.getString(R.string.fs_phone));
        bundle.putString("propertyCode", mReservation.mPropertyCode);
        bundle.putString("subgroup", "checkInReservation");
        bundle.putString("headerId", "contactHeader");
        bundle.putString("emailId", "contactEmail");
        bundle.putString("callId", "contactCall");
        contactFooterFragment.loadData(bundle);
        addContactFooterFragment(activity, fm, contactFooterFragment);
    }

    public void displayCreditCardDialog(Activity activity,
            OnPaymentCardSelectedListener listener) {
        // The result is cast to ArrayList for the bundle, so concatenatePaymentCards must return
        // an ArrayList or the cast throws ClassCastException.
        List<PaymentCard> paymentCards =
                BrandCache.getInstance().concatenatePaymentCards(mReservation.mPaymentCard);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("paymentCard",
                (ArrayList<? extends Parcelable>) paymentCards);
        ChangePaymentDialogFragment changePaymentDialog =
                new ChangePaymentDialogFragment();
        changePaymentDialog.setPaymentCardSelectedListener(listener);
        changePaymentDialog.setArguments(bundle);
        changePaymentDialog.show(activity.getFragmentManager(),
                "ChangePaymentDialogFragment");
    }

    /**
     * The title and close label come from descriptions; the message text is supplied by the
     * caller.
     */
    public void displayTimeWarningDialog(Activity activity, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("title", BrandIceDescriptions.get(
                "checkInReservation", "arrivalDialogTitle"));
        bundle.putString("message", message);
        bundle.putString("close", BrandIceDescriptions.get(
                "checkInReservation", "arrivalDialogClose"));
        InformationDialogFragment informationDialog = new InformationDialogFragment();
        informationDialog.setArguments(bundle);
        informationDialog.show(activity.getFragmentManager(),
                "InformationDialogFragment");
    }

    /**
     * Compares full date and time: the reservation's arrival day at the picked hour and minute
     * against now in the property's zone. An equal time counts as after now.
     */
    public boolean isArrivalAfterNow(int hour, int minute) {
        mNow = getNow();

        DateTime arrivalDate = new DateTime(mReservation.mArrivalDate,
                DateTimeZone.forID(mReservation.getPropertyTimeZone())).withTime(hour, minute, 0, 0);
        DateTimeComparator comparator = DateTimeComparator.getInstance();
        return comparator.compare(arrivalDate, mNow) >= 0;
    }

    /**
     * Compares time of day only: today's date in the property's zone is ignored by the time-only
     * comparator. With check-in at 15:00, 14:59 gives false and 15:00 gives true.
     */
    public boolean isArrivalAfterCheckIn(int hour, int minute) {
        DateTime time = new DateTime(DateTimeZone
                .forID(mReservation.getPropertyTimeZone())).withTime(hour, minute, 0, 0);
        DateTimeComparator comparator = DateTimeComparator.getTimeOnlyInstance();
        return comparator.compare(time, mReservation.getCheckInTime()) >= 0;
    }

    /**
     * True when the arrival is strictly earlier than now plus checkInOffset. With now at 10:00, an
     * arrival at 11:59 is too close and 12:00 is not.
     */
    public boolean isTooCloseToCurrentTime(int hour, int minute) {
        mNow = getNow();
        DateTime arrivalDate = new DateTime(mReservation.mArrivalDate, DateTimeZone
                .forID(mReservation.getPropertyTimeZone())).withTime(hour, minute, 0, 0);
        DateTimeComparator comparator = DateTimeComparator.getInstance();
        return comparator.compare(arrivalDate, mNow.plusHours(checkInOffset)) < 0;
    }

    public DateTime getNow() {
        // Dropping seconds and milliseconds lets a pick in the current minute count as equal
        // rather than earlier. For example, 10:00:45 becomes 10:00:00, so picking 10:00 passes
        // isArrivalAfterNow.
        mNow = DateTime.now().withZone(DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                .withSecondOfMinute(0).withMillisOfSecond(0);
        return mNow;
    }

    /**
     * Only the first room is checked. The total shows only when a property is loaded, its rate
     * details are not hidden, and the first room's rate is marked viewable; an empty room list
     * hides it.
     */
    public boolean isEstimatedTotalVisible() {
        ReservationRoom reservationRoom = null;

        if (mReservation != null && mReservation.getReservationRooms().size() > 0) {
            reservationRoom = mReservation.getReservationRooms().get(0);
        }

        return mPropertyModel.mProperty != null
                && !mPropertyModel.mProperty.mHideRateDetails
                && (reservationRoom != null
                && reservationRoom.mRoomRate != null
                && reservationRoom.mRoomRate.mPriceViewable);
    }
}
