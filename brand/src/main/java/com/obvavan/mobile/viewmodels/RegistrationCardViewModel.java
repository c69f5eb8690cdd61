/*
 * Backs the registration card check-in screen. The screen fills the public fields, then
 * submitCheckInRequest runs on a background task. That task first loads guest access for the
 * reservation and, only if that succeeds, posts a JSON check-in request built from the fields and
 * two formatted text blocks. On success it marks the cached reservation checked in and queues a
 * China-only push registration and a marketing preference update. Whenever the post is made it
 * records a tracking event. The listener gets the result, and the caller can then show the
 * confirmation dialog, which leads to the check-in contest or the property detail screen.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.domain.User;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.enums.ReservationStatusType;
import com.obvavan.mobile.fragments.CheckInContestFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.utilities.AESCrypt;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSSettings;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.RequestManager;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.baidu.BaiduPush;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.gcm.GCMRegistrar;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.GuestUserInfoStorage;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class RegistrationCardViewModel extends BaseViewModel {

    /**
     * Must be set before submitCheckInRequest, since getPropertyIcsUrl reads its code. It is also
     * used for the property detail navigation, the push region flag and the contest arguments.
     */
    public Property mProperty;
    /**
     * Read by nearly every method here; only navigateToCheckInContest tolerates it being null.
     */
    public Reservation mReservation;
    /**
     * Information entered on the Registration Card screen
     */
    public String mArrivalTime;
    /**
     * In the JSON body a null or empty value becomes an empty string, but the special instructions
     * text prints it as it stands.
     */
    public String mFlightNumber;
    /**
     * Already formatted; copied verbatim into the registration card text as the Estimated Total
     * line.
     */
    public String mFormattedRate;
    /**
     * Both text blocks include the card number and type only when the user is signed in and a card
     * is selected; otherwise they write "Not Available".
     */
    public PaymentCard mSelectedPaymentCard;
    /**
     * Sent as notifyEmail and shown in the special instructions only when mNotifyByEmail is true;
     * otherwise notifyEmail is an empty string.
     */
    public String mEmail;
    public boolean mNotifyByEmail;
    /**
     * Sent as comOptOutBox and also inverted into the market preference flags.
     */
    public boolean mCommunicationOptOut;

    /**
     * Nothing to preload; the screen's state lives in the public fields.
     */
    @Override
    public void loadData(final Context c, final OnDataLoadedListener listener) {}

    /**
     * Runs the check-in through execute. The listener gets dataLoaded on success, or error on any
     * failure, including when no GNR id exists or guest access cannot be loaded.
     */
    public void submitCheckInRequest(final Activity activity, final OnDataLoadedListener listener)
    {
        execute(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params)
            {
                boolean isSuccess = false; //True if SaveCheckInRequest returns success
                boolean guestAccessSuccess = false; // True if guest access for the reservation succeeded

                // Guest access is loaded from the property's own ICS service, while the check-in
                // itself is posted to the global guest ICS URL below.
                String connectIcsIfUrl = getPropertyIcsUrl(activity) + "/Service/";
                GuestReservation guestReservation = new GuestReservation();
                ReservationId reservationIdWithGnr;

                // Without a GNR reservation id no guest access is attempted, so guestAccessSuccess
                // stays false and the task returns false without posting anything.
                reservationIdWithGnr = mReservation.getReservationIdForGNR();
                if (reservationIdWithGnr != null)
                {
                    guestReservation.reservationId = reservationIdWithGnr.mId;
                    guestReservation.accessCode = reservationIdWithGnr.mAccessCode;
                    guestReservation.firstName = mReservation.mReservationFirstName;
                    guestReservation.lastName = mReservation.mReservationLastName;
                    guestReservation.checkIn = formatCheckInTime(mReservation);
                    guestReservation.checkOut = formatCheckOutTime(mReservation);

                    // The returned flag gates the whole check-in post; guest id and name are then
                    // read from the GuestUserInfo singleton.
                    guestAccessSuccess = GuestUserInfoStorage.loadGuestUserAccess(guestReservation, connectIcsIfUrl , BrandLanguage.getInstance().getLanguageId(activity));
                }

                if (!guestAccessSuccess)
                {
                    isSuccess = false;
                }
                else
                {
                    // Push token is only sent outside the China app
                    boolean isPushToken = !FSApplication.isChinaApp();
                    // Body of saveCheckInRequest; billingInfo and notifySMS are always empty
                    // strings.
                    JSONBuilder jsonBuilderObj = new JSONBuilder();

                    jsonBuilderObj.put("propertyId", mReservation.getPropertyId());
                    jsonBuilderObj.put("guestId", GuestUserInfo.getInstance().guestUserId);
                    jsonBuilderObj.put("guestName", GuestUserInfo.getInstance().guestName);
                    jsonBuilderObj.put("reservationId", reservationIdWithGnr.mId);
                    // Arrival date plus the chosen time in the property's time zone, as an ISO
                    // string from formatDateTimeForServer.
                    jsonBuilderObj.put("arrivalTime", formatDateTimeForServer());
                    jsonBuilderObj.put("billingInfo", "");
                    jsonBuilderObj.put("flightNumber", Utility.isStringNullOrEmpty(mFlightNumber) ? "" : mFlightNumber);
                    // The GCM registration id is sent outside the China app and an empty string
                    // inside it; the China app instead registers for push after success via
                    // sendPushRequestForChina.
                    jsonBuilderObj.put("pushToken", isPushToken ? GCMRegistrar.registrationId : "");
                    jsonBuilderObj.put("reservationStatus", mReservation.mStatus.getKey());
                    // isPushToken goes in as the third argument, so the Push line of the
                    // instructions reads Yes exactly when a GCM token is sent.
                    jsonBuilderObj.put("specialRequests", buildSpecialInstructions(mEmail, mNotifyByEmail, isPushToken));
                    jsonBuilderObj.put("deviceType", "android");
                    jsonBuilderObj.put("regCardInfo", buildRegCardInfo(activity));
                    jsonBuilderObj.put("notifyEmail", mNotifyByEmail ? mEmail : ""); //Send email only if notify by email is marked
                    jsonBuilderObj.put("notifySMS", "");
                    jsonBuilderObj.put("comOptOutBox", mCommunicationOptOut);

                    String url = GlobalSettings.getInstance().guestIcsUrl + "WSRequestService.asmx/saveCheckInRequest";
                    // Blocking post on the background thread; its errorMessage reaches tracking
                    // only as the failure reason.
                    ServiceResponse response = UtilityProxy.post(activity, url, jsonBuilderObj.toString());

                    isSuccess = response.isSuccess();
                    if (isSuccess)
                    {
                        // Runs only after a successful post: the cache is updated first, then two
                        // requests are queued and not awaited.
                        refreshReservationStatus(activity, mReservation);

                        sendPushRequestForChina(activity);
                        sendMarketPreferenceRequest(activity);
                    }
                    // Tracked for both outcomes, but only once guest access has succeeded and the
                    // post was made.
                    trackCheckInEvent(isSuccess, mReservation.mPropertyCode, response.errorMessage); //Tracker to track Check-in

                }

                return isSuccess;
            }



            @Override
            protected void onPostExecute(Boolean aBoolean)
            {
                // A null listener is allowed; the result is then dropped.
                if (listener != null)
                {
                    if (aBoolean)
                    {
                        listener.dataLoaded();
                    }
                    else
                    {
                        listener.error();
                    }
                }
            }
        });
    }

    /**
     * <p>After successfully submitting a check-in request, the Reservation is looped through and is updated to reflect its new status</p>
     *
     * @param reservation
     */
    public void refreshReservationStatus(Context c, Reservation reservation)
    {
        // The Local Reservation is then looped through and is updated to reflect the newly checked-in status
        if (BrandCache.getInstance().hasReservations() && reservation != null)
        {
            // The cached list is edited in place. indexOf matches through Reservation's equals,
            // and -1 skips the status change while the rate clearing below still runs.
            List<Reservation> reservations = BrandCache.getInstance().mReservationPropertyModel.mReservationModel.mReservations;

            int index = reservations.indexOf(reservation);

            if (index != -1 && index < reservations.size())
            {
                Reservation res = reservations.get(index);
                res.mStatus = ReservationStatusType.CHECKEDIN;
            }
            // Clears the rate id of every room on every cached reservation, not only the
            // checked-in one, before the list is saved back.
            for (Reservation res : reservations)
            {
                for (ReservationRoom resRoom : res.getReservationRooms())
                {
                    if (resRoom.mRoomRate != null)
                    {
                        resRoom.mRoomRate.id = null;
                    }
                }
            }
            //re-save the reservations to the cache
            BrandCache.getInstance().mReservationPropertyModel.mReservationModel.saveReservations(reservations);
        }
        else
        {
            // If no cached reservations exist, the profile is loaded again
            BrandCache.getInstance().loadProfile(c);
        }
    }

    /**
     * <p>Returns the ICS URL of the Reservation this Registration Card is connected to</p>
     *
     * @param activity
     * @return String - the {@link Property Property's} ICS URL
     */
    public String getPropertyIcsUrl(Activity activity)
    {
        // Looks the property up in the cache by mProperty's code. If it is not cached the URL is
        // empty, so submitCheckInRequest's service URL becomes just "/Service/".
        Property prop = new PropertyModel().fetchPropertyByCodeFromCache(mProperty.mCode);
        String url = prop != null ? prop.mIcsUrl : "";
        // In ICS debug mode every occurrence of "https" in the URL is replaced with "http".
        if (UtilityProxy.debugICSRequests(activity))
        {
            //Switch https to http if debugging
            url = url.replace("https", "http");
        }
        return url;
    }


    /**
     * <p>Puts the check-in result into a Hash map and tracks it as the check-in event.</p>
     *
     * @param success      Boolean
     * @param propertyCode String
     * @param errorMessage String
     */
    public void trackCheckInEvent(boolean success, String propertyCode, String errorMessage)
    {
        // Keys and yes/no values are localized string resources. The failure reason is added only
        // on failure, so a success event carries two attributes and a failure three.
        HashMap<String, String> attributes = new HashMap<>();

        String strSuccess = success ? FSApplication.getAppContext().getString(R.string.event_yes) : FSApplication.getAppContext().getString(R.string.event_no);

        attributes.put(FSApplication.getAppContext().getString(R.string.event_success), strSuccess);
        attributes.put(FSApplication.getAppContext().getString(R.string.label_property_code), propertyCode);
        if (!success)
        {
            attributes.put(FSApplication.getAppContext().getString(R.string.label_failure_reason), errorMessage);
        }

        FSTracker.addEventWithMultiAttributes(R.string.event_check_in, attributes);

    }

    /**
     * Calls navigateBackCompletely before opening the property detail screen, passing mProperty's
     * code under "property".
     */
    public void navigateToPropertyDetail(Activity activity) {
        Bundle args = new Bundle();
        args.putString("property", mProperty.mCode);

        navigateBackCompletely(activity);
        navigateToFragment(activity, new PropertyDetailFragment(), "PropertyDetailFragment", args);
    }

    /**
     * <p>Builds the specialInstructions String for the submitCheckInRequest method</p>
     *
     * @param strEmail
     * @param notify
     * @param sms
     * @return String - special instructions String
     */
    final String buildSpecialInstructions(String strEmail, boolean notify, boolean sms)
    {
        // Plain-text block: a header, guest and stay lines, then a Notifications section. The sms
        // flag drives the Push line, and SMS is always No. With notify false and sms true it ends
        // "Email: No", "SMS: No", "Push: Yes".
        String qs;
        StringBuilder builder = new StringBuilder();

        builder.append("Check In Details\n");
        builder.append("-----------------\n");
        builder.append("First Name: " + mReservation.mReservationFirstName + "\n");
        builder.append("Last Name: " + mReservation.mReservationLastName + "\n");
        builder.append("Confirmation Number: " + mReservation.mConfirmationNumber + "\n");
        builder.append("Arrival: " + getArrival() + "\n");
        builder.append("Departure: " + getDeparture() + "\n");
        builder.append("Flight Number: " + mFlightNumber + "\n");

        if (BrandCache.getInstance().isSignedIn() && mSelectedPaymentCard != null)
        {
            builder.append("Payment Card: " + mSelectedPaymentCard.mCardNumber + " " + mSelectedPaymentCard.mType.getKey() + "\n");
        }
        else
        {
            builder.append("Payment Card: Not Available\n");
        }

        builder.append("\n");
        builder.append("Notifications\n");
        builder.append("-----------------\n");
        builder.append("Email: " + (notify ? "Yes - " + strEmail : "No") + "\n");
        builder.append("SMS: No\n");
        builder.append("Push: " + (sms ? "Yes" : "No") + "\n");

        qs = builder.toString();

        return qs;
    }

    /**
     * <p>Builds the registrationCardInfo String for the submitCheckInRequest method</p>
     *
     * @param c context used to read the registration card text
     * @return
     */
    final String buildRegCardInfo(Context c)
    {
        // Summary lines followed by the localized registration card text under its own heading; c
        // is needed only to read that string resource.
        String qs;
        StringBuilder builder = new StringBuilder();

        builder.append("Name: " + mReservation.getGuestFullName() + "\n");
        builder.append("Arrival: " + getArrival() + "\n");
        builder.append("Departure: " + getDeparture() + "\n");
        builder.append("Estimated Total: " + mFormattedRate + "\n");

        if (BrandCache.getInstance().isSignedIn() && mSelectedPaymentCard != null)
        {
            builder.append("Payment Card: " + mSelectedPaymentCard.mCardNumber + " " + mSelectedPaymentCard.mType.getKey() + "\n");
        }
        else
        {
            builder.append("Payment Card: Not Available\n");
        }
        builder.append("\n");
        builder.append("Registration Card\n");
        builder.append("-----------------\n");
        builder.append(c.getString(R.string.reg_card));

        qs = builder.toString();
        return qs;
    }


    /**
     * <p>Arrival date combined with the arrival time, as a date-time string in the property's time zone</p>
     *
     * @return String
     */
    public String formatDateTimeForServer()
    {
        int hour;
        int minute;
        try
        {
            // Hour and minute come from mArrivalTime parsed with mExpectedTimeFormat; a
            // ParseException falls back to the reservation's check-in time.
            LocalDateTime selectedTime = new LocalDateTime(mExpectedTimeFormat.parse(mArrivalTime));
            hour = selectedTime.getHourOfDay();
            minute = selectedTime.getMinuteOfHour();
        }
        catch (ParseException e)
        {
            // If an error occurred, we'll use the reservation's check in time
            hour = mReservation.getCheckInTime().getHourOfDay();
            minute = mReservation.getCheckInTime().getMinuteOfHour();
        }

        // Places the arrival date in the property zone, sets the chosen time with zero seconds and
        // millis, then converts in that same zone. A parsed time of 15:30 gives that day with
        // T15:30:00.000 and the property's offset in Joda's ISO output.
        LocalDateTime formattedDateTime =
                new LocalDateTime(mReservation.mArrivalDate, DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                        .withTime(hour, minute, 0, 0);

        return formattedDateTime.toDateTime(DateTimeZone.forID(mReservation.getPropertyTimeZone())).toString();
    }

    public String getArrival()
    {
        // Formatted date followed by the raw mArrivalTime text; used only in the text blocks,
        // while the server field uses formatDateTimeForServer.
        return formatDateEnglish(mReservation.mArrivalDate) + " " + mArrivalTime;
    }

    public String getDeparture()
    {
        // Date only; departure has no time component here.
        return formatDateEnglish(mReservation.mDepartureDate);
    }

    /**
     * <p>Sends a Push Request when running the China app</p>
     *
     * @param activity Activity
     */
    public void sendPushRequestForChina(Context activity)
    {
        // Does nothing outside the China app or when no push service URL is configured; the
        // request is queued with a null listener argument.
        String pushReqUrl = FSSettings.getFsPushServiceUrl(activity);
        if (FSApplication.isChinaApp() && !Utility.isStringNullOrEmpty(pushReqUrl))
        {
            Request pushReq = RequestManager.getInstance(activity).getStringRequestWithParameters(pushReqUrl, getPushRequestParams(activity), null);
            RequestManager.getInstance(activity).addToRequestQueue(pushReq);
        }
    }

    /**
     * <p>Returns a Map containing parameters for the Push Request</p>
     *
     * @param activity
     * @return
     */
    public Map<String, String> getPushRequestParams(Context activity)
    {
        Map<String, String> pushMap = new HashMap<>();
        // in_china is the property's China flag as "true" or "false", while app is fixed to
        // "china"; device_token is the Baidu push channel id.
        pushMap.put("reservation_id", mReservation.mConfirmationNumber);
        pushMap.put("last_name", mReservation.mReservationLastName);
        pushMap.put("hotel_code", mReservation.mPropertyCode);
        pushMap.put("in_china", String.valueOf(mProperty.isChinaProperty()));
        pushMap.put("device_token", BaiduPush.getPushChannelID(activity));
        pushMap.put("language", BrandLanguage.getLanguage());
        pushMap.put("app", "china");
        pushMap.put("device_type", "android");
        return pushMap;
    }


    /**
     * <p>Sends a request updating the user's Market Preferences</p>
     *
     * @param activity Activity
     */
    public void sendMarketPreferenceRequest(Context activity)
    {
        // Sent after every successful check-in, regardless of app variant, to the API base URL
        // plus the update path.
        String preferenceUrl = FSSettings.getFsApiUrl(activity) + "/PreferenceRequests/update";

        Request preferenceRequest = RequestManager.getInstance(activity)
                .getStringRequestWithParameters(preferenceUrl, getMarketPreferenceParams(), null);
        RequestManager.getInstance(activity).addToRequestQueue(preferenceRequest);
    }


    /**
     * <p>Returns a Map containing parameters for a Market Preference Request</p>
     *
     * @return
     */
    public Map<String, String> getMarketPreferenceParams()
    {
        // When no cached user exists, names and email are empty and the token hashes the fixed
        // suffix alone.
        User user = BrandCache.getInstance().getUserModel().mUser;
        String userEmail = "";
        if (user != null)
        {
            userEmail = user.mEmail;
        }
        // Token is the SHA-256 of the email with a fixed suffix appended.
        final String USER_TOKEN = userEmail + "PREFERENCE_TOKEN_SALT_PLACEHOLDER";
        String token = AESCrypt.getSha256(USER_TOKEN);

        Map<String, String> prefMap = new HashMap<>();
        prefMap.put("firstName", user != null ? user.mFirstName : "");
        prefMap.put("lastName", user != null ? user.mLastName : "");
        prefMap.put("email", userEmail);
        prefMap.put("token", token);
        // The boolean is turned into the string "true" or "false"; opting out sets all three
        // subscriptions to "false".
        prefMap.put("fsOffersPromotions", !mCommunicationOptOut + "");
        prefMap.put("fsMagazine", !mCommunicationOptOut + "");
        prefMap.put("fsResidenceClub", !mCommunicationOptOut + "");
        prefMap.put("changeSource", "FSMOB_CHECKIN_REG");

        return prefMap;
    }

    public void showCheckInConfirmationMessage(final Activity activity, final boolean eligibleForContest) {
        // Returns silently when the activity is gone or finishing; the dialog texts come from
        // BrandIceDescriptions.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("title", BrandIceDescriptions.get("checkInReservationConfirm", "confirmDialogTitle"));
        args.putString("message", BrandIceDescriptions.get("checkInReservationConfirm", "confirmDialogMessage"));
        args.putString("close", BrandIceDescriptions.get("global", "ok"));

        InformationDialogFragment fragment = new InformationDialogFragment();
        fragment.setArguments(args);
        fragment.setOnCloseButtonClickListener(new OnPositiveButtonClickListener() {
            @Override
            public void onButtonClick() {
                // Decided on click using the captured flag and activity: contest screen when
                // eligible, otherwise property detail.
                if (eligibleForContest) {
                    navigateToCheckInContest(activity);
                } else {
                    navigateToPropertyDetail(activity);
                }
            }
        });

        fragment.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

    public void navigateToCheckInContest(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Bundle args = new Bundle();
        // Reservation and property are passed as parcelables, each left out when null.
        if (mReservation != null) {
            args.putParcelable("reservation", mReservation);
        }
        if (mProperty != null) {
            args.putParcelable("property", mProperty);
        }

        navigateToFragment(activity, new CheckInContestFragment(), "CheckInContestFragment", args);
    }

    public void processCheckInContest(Activity activity, RequestManager.SuccessListener successListener) {

        // With no API URL configured, reports false synchronously and skips the eligibility check.
        if (TextUtils.isEmpty(FSSettings.getFsApiUrl(activity))) {
            successListener.onSuccess(false);
            return;
        }

        // A fresh CheckInContestViewModel checks eligibility for mReservation and reports to
        // successListener.
        CheckInContestViewModel viewModel = new CheckInContestViewModel();
        viewModel.checkContestEligibility(activity, mReservation, successListener);
    }

}
