/*
 * Backs the check-out confirmation screen. It fetches the property's transportation and assistance
 * items, lets the guest pick departure, luggage and transportation times through time pickers and
 * checks, and posts one check-out request that bundles charges, contact details and any chosen
 * assistance items. Network work runs in AsyncTasks handed to execute, and each task reports back
 * on the UI thread through OnDataLoadedListener as dataLoaded or error. Callers fill the public
 * fields such as mReservation, mProperty, the selected times, the charges and the email before
 * calling in. Once the check-out request is posted, the outcome is tracked, and on success the
 * cached reservation is marked checked out.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.AssistanceItem;
import com.obvavan.mobile.domain.AssistanceItemOption;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.domain.models.AssistanceItemModel;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.enums.ReservationStatusType;
import com.obvavan.mobile.fragments.AssistanceItemOptionsDialogFragment;
import com.obvavan.mobile.fragments.ContactFooterFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.TransportationAssistanceDialogFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnDialogDismissListener;
import com.obvavan.mobile.utilities.listeners.OnTransportationItemConfirmedListener;
import com.obvavan.mobile.utilities.listeners.OnTransportationItemOptionConfirmedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.gcm.GCMRegistrar;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.utility.GuestUserInfoStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in public fields that the caller sets and reads directly, and the background
 * tasks read them at the moment they run.
 */
public class CheckOutConfirmationViewModel extends BaseViewModel {
    //region Variables
    public String mDepartureTime;
    public String mEmailFolio;

    /**
     * Sent as decimal strings through Double.toString, so 12.5 becomes "12.5" and 100 becomes
     * "100.0".
     */
    public double mServiceCharge;
    public double mTax;
    public double mBalance;

    /**
     * loadContactFooter accepts a null mProperty, but getPropertyIcsUrl reads mProperty.mCode, so
     * mProperty must be set before confirmCheckOut runs.
     */
    public Property mProperty;
    public Reservation mReservation;

    /**
     * Only the hour and minute of these are used. The luggage and transportation times must be set
     * whenever the matching item is passed to confirmCheckOut.
     */
    public DateTime mSelectedDepartureTime;
    public DateTime mSelectedLuggageTime;
    public DateTime mSelectedTransporationTime;

    public ContactFooterFragment mContactFooter;

    /**
     * Created by loadData on both success and failure; displayTransportationDialog reads its item
     * list, so loadData must finish first.
     */
    public AssistanceItemModel mAssistanceItemModel;

    /**
     * Reference "now" values, each computed on its first check, cut to the minute and then reused,
     * so the reference stays fixed across checks; setting one to null makes the next check
     * recompute it.
     */
    public DateTime mNow;
    public DateTime mLuggageNow;
    public DateTime mTransportationNow;
    //endregion

    //region Load Data
    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {
        // Runs the items request off the UI thread and hands the boolean outcome to onPostExecute.
        execute(new AsyncTask<Object, Object, Boolean>(){

            @Override
            protected Boolean doInBackground(Object... params) {

                // The request body carries the property id, the device name and the current
                // language id.
                JSONBuilder builder = new JSONBuilder();
                builder.put("propertyId", mReservation.getPropertyId());
                builder.put("device", GlobalSettings.getInstance().deviceName);
                builder.put("languageId", BrandLanguage.getInstance().getLanguageId(context));

                ServiceResponse response = UtilityProxy.post(context,
                        GlobalSettings.getInstance().guestIcsUrl + "WSRequestService.asmx/getTransportationItems",
                        builder.toString());

                // On failure the model falls back to default items, so mAssistanceItemModel is
                // non-null either way, but the listener still receives error.
                if (response.isSuccess()) {
                    mAssistanceItemModel = new AssistanceItemModel();
                    mAssistanceItemModel.parseAssistanceItemList(response.body);
                } else {
                    mAssistanceItemModel = new AssistanceItemModel();
                    mAssistanceItemModel.addDefaultItems();
                }

                return response.isSuccess();
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                // With a null listener the outcome is dropped; the model is set all the same.
                if (listener != null) {
                    if (isSuccess) {
                        listener.dataLoaded();
                    } else {
                        listener.error();
                    }
                }
            }
        });
    }
    //endregion

    //Builds the contact footer and attaches it
    public void loadContactFooter(Activity activity, FragmentManager fragmentManager) {
        // The phone falls back to the app's own phone string when no property is loaded;
        // mReservation must be set because its property code is read directly.
        mContactFooter = new ContactFooterFragment();
        Bundle args = new Bundle();
        args.putString("phone", mProperty != null ? mProperty.mPhone : activity.getString(R.string.fs_phone));
        args.putString("propertyCode", mReservation.mPropertyCode);
        args.putString("subgroup", "checkOutConfirmation");
        args.putString("headerId", "contactHeader");
        args.putString("emailId", "contactEmail");
        args.putString("callId","contactPhone");
        mContactFooter.loadData(args);
        // The footer is given its arguments through loadData before it is attached through the
        // base class.
        addContactFooterFragment(activity, fragmentManager, mContactFooter);
    }

    public void editDepartureTime(Activity activity, TimePickerDialog.OnTimeSetListener listener) {
        int hour;
        int minute;

        // Opens the picker on the guest's earlier choice, or on the reservation's standard
        // check-out time if none was made; the false flag asks for a 12-hour clock.
        if (mSelectedDepartureTime != null) {
            hour = mSelectedDepartureTime.getHourOfDay();
            minute = mSelectedDepartureTime.getMinuteOfHour();
        } else {
            hour = mReservation.getCheckOutTime().getHourOfDay();
            minute = mReservation.getCheckOutTime().getMinuteOfHour();
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, listener, hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Shown when the picked departure time is rejected; it uses the checkOut description keys and
     * carries no analytics screen name.
     */
    public void displayDepartureTimeWarning(Activity activity) {
        Bundle args = new Bundle();
        args.putString("title", BrandIceDescriptions.get("checkOut", "departureDialogTitle"));
        args.putString("message", BrandIceDescriptions.get("checkOut", "departureDialogCurrentTimeError"));
        args.putString("close", BrandIceDescriptions.get("checkOut", "departureDialogClose"));
        InformationDialogFragment dialog = new InformationDialogFragment();
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

    /**
     * Uses the same title and close text as the warning but a different message, and adds
     * analyticsScreenName so the dialog can report its screen.
     */
    public void displayDepartureTimeAssistanceNotification(Activity activity) {
        Bundle args = new Bundle();
        args.putString("title", BrandIceDescriptions.get("checkOut", "departureDialogTitle"));
        args.putString("message", BrandIceDescriptions.get("checkOut", "departureDialogMessage"));
        args.putString("close", BrandIceDescriptions.get("checkOut", "departureDialogClose"));
        args.putString("analyticsScreenName", "app:late_check_out");
        InformationDialogFragment dialog = new InformationDialogFragment();
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

    public boolean isDepartureAfterNow(int hour, int minute) {
        // mNow is set only on the first call, so later calls compare against that first minute
        // rather than the clock.
        if (mNow == null) {
            mNow = DateTime.now()
                    .withZone(DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0);
        }

        // The picked time is placed on today in the property's time zone with seconds and millis
        // zeroed.
        DateTime time = new DateTime(DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                .withHourOfDay(hour)
                .withMinuteOfHour(minute)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0);

        // Only time of day is compared, and equality counts as after; with now 11:05:30 cached as
        // 11:05, picking 11:05 returns true and 11:04 returns false.
        return DateTimeComparator.getTimeOnlyInstance().compare(time, mNow) >= 0;
    }

    /**
     * Checks a new departure time in the property's time zone.
     *
     * If the current time is before the standard check-out time, the departure time must be
     * between 3:00 a.m. and the standard check-out time; otherwise it must be between the
     * standard check-out time and 11:00 p.m. Both bounds are inclusive.
     */
    public boolean isDepartureTimeValid(int hour, int minute) {
        // Unlike isDepartureAfterNow, this reads the clock on every call and caches nothing.
        DateTimeZone dtz = DateTimeZone.forID(mReservation.getPropertyTimeZone());

        DateTime currentTime = DateTime.now().withZone(dtz);
        DateTime standardCheckOutTime = mReservation.getCheckOutTime();
        DateTime newDepartureTime = new DateTime(dtz).withTime(hour, minute, 0, 0);
        // These starting values are always replaced, because the two branches below cover a
        // comparison result below zero and one of zero or more.
        DateTime beginTime = new DateTime(dtz).withTime(3, 0, 0, 0);
        DateTime endTime = new DateTime(dtz).withTime(23, 0, 0, 0);

        // Current time is prior to StandardCheckOutTime
        if (DateTimeComparator.getTimeOnlyInstance().compare(currentTime, standardCheckOutTime) < 0) {

            beginTime = new DateTime(dtz).withTime(3, 0, 0, 0);
            // The window ends at the check-out hour and minute with seconds dropped; with
            // check-out at 12:00 and now 09:00, the window is 03:00 to 12:00.
            endTime = new DateTime(dtz).withTime(standardCheckOutTime.getHourOfDay(), standardCheckOutTime.getMinuteOfHour(), 0, 0);

        // current time is later than or equal to standardCheckOutTime
        } else if (DateTimeComparator.getTimeOnlyInstance().compare(currentTime, standardCheckOutTime) >= 0) {
            // With check-out at 12:00 and now 14:00, the window becomes 12:00 to 23:00.
            beginTime = new DateTime(dtz).withTime(standardCheckOutTime.getHourOfDay(), standardCheckOutTime.getMinuteOfHour(), 0 ,0);
            endTime = new DateTime(dtz).withTime(23, 0, 0, 0);
        }

        // Both bounds compare by time of day only and include equality, so in the 03:00 to 12:00
        // window, 12:00 passes and 12:01 fails.
        boolean beginTimeMet = (DateTimeComparator.getTimeOnlyInstance().compare(newDepartureTime, beginTime) >= 0);
        boolean endTimeMet = (DateTimeComparator.getTimeOnlyInstance().compare(newDepartureTime, endTime) <= 0);

        // True only when both bounds are met.
        return !(!beginTimeMet || !endTimeMet);
    }

    //This method handles the edit logic when clicked
    public void editTime(Activity activity, DateTime dateTime, TimePickerDialog.OnTimeSetListener listener) {
        // Opens a time picker that starts from the given dateTime, or from the reservation's
        // standard check-out time when dateTime is null, on a 12-hour clock.
        int hour;
        int minute;

        if (dateTime != null) {
            hour = dateTime.getHourOfDay();
            minute = dateTime.getMinuteOfHour();
        } else {
            hour = mReservation.getCheckOutTime().getHourOfDay();
            minute = mReservation.getCheckOutTime().getMinuteOfHour();
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, listener, hour, minute, false);
        timePickerDialog.show();
    }

    //This method handles the confirm logic - tracking and step confirm
    public void confirmCheckOut(Activity activity, AssistanceItem luggageAssistanceItem, String luggageOption,
                                AssistanceItem transportationAssistanceItem, String transportationDestination, String transportationOption,
                                String faPiaoTitle, String address, String description, OnDataLoadedListener listener) {

        // Loads guest access, builds the check-out request, posts it, updates the cache on success
        // and tracks the outcome, all on a background thread.
        execute(new AsyncTask<Object, Object, Boolean>(){

            @Override
            protected Boolean doInBackground(Object ... params) {

                // This property-specific URL is used only to load guest access; the request itself
                // goes to the guest ICS URL.
                String url = getPropertyIcsUrl(activity) + "/Service/";

                //Populate guest info
                GuestReservation guestRes = new GuestReservation();
                // Without a reservation id, guestRes keeps no id or access code, and the request
                // sends an empty reservationId.
                ReservationId resId = mReservation.getReservationIdForGNR();
                if (resId != null) {
                    guestRes.reservationId = resId.mId;
                    guestRes.accessCode = resId.mAccessCode;
                }

                //Populate guest
                guestRes.firstName = mReservation.mReservationFirstName;
                guestRes.lastName = mReservation.mReservationLastName;
                guestRes.checkIn = formatCheckInTime(mReservation);
                guestRes.checkOut = formatCheckOutTime(mReservation);

                //Load the guest access before sending the request
                boolean didLoadAccess = GuestUserInfoStorage.loadGuestUserAccess(guestRes, url, BrandLanguage.getInstance().getLanguageId(activity));
                // A failed access load returns false before any request is sent or event tracked,
                // so the listener receives error.
                if (!didLoadAccess) {
                    return false;
                }

                JSONObject json = new JSONObject();
                JSONArray requestItems = new JSONArray();

                try {

                    // A luggage item sends its menu id, system function, chosen time and option,
                    // with empty destination and contact fields; mSelectedLuggageTime must be set
                    // here.
                    if (luggageAssistanceItem != null) {
                        JSONObject jsonTransportationRequestItem = new JSONObject();
                        jsonTransportationRequestItem.put("menuId", luggageAssistanceItem.mId);
                        jsonTransportationRequestItem.put("systemFunction", luggageAssistanceItem.mSystemFunction);
                        // The time is formatted through the base class's systemFormatTime from
                        // hour and minute only.
                        jsonTransportationRequestItem.put("time", systemFormatTime(mSelectedLuggageTime.getHourOfDay(), mSelectedLuggageTime.getMinuteOfHour()));
                        jsonTransportationRequestItem.put("option", luggageOption);
                        jsonTransportationRequestItem.put("destination", "");
                        jsonTransportationRequestItem.put("contact", "");
                        jsonTransportationRequestItem.put("departure", "");

                        jsonTransportationRequestItem.put("phoneLeftNumber", "");
                        jsonTransportationRequestItem.put("description", "");

                        requestItems.put(jsonTransportationRequestItem);
                    }

                    // Only the transportation item carries a destination, and it reads
                    // mSelectedTransporationTime; the request array ends up with zero, one or two
                    // entries depending on which items are passed.
                    if (transportationAssistanceItem != null) {
                        JSONObject jsonTransportationRequestItem = new JSONObject();
                        jsonTransportationRequestItem.put("menuId", transportationAssistanceItem.mId);
                        jsonTransportationRequestItem.put("systemFunction", transportationAssistanceItem.mSystemFunction);
                        jsonTransportationRequestItem.put("time", systemFormatTime(mSelectedTransporationTime.getHourOfDay(), mSelectedTransporationTime.getMinuteOfHour()));
                        jsonTransportationRequestItem.put("option", transportationOption);
                        jsonTransportationRequestItem.put("destination", transportationDestination);
                        jsonTransportationRequestItem.put("contact", "");
                        jsonTransportationRequestItem.put("departure", "");

                        jsonTransportationRequestItem.put("phoneLeftNumber", "");
                        jsonTransportationRequestItem.put("description", "");

                        requestItems.put(jsonTransportationRequestItem);
                    }

                    json.put("propertyId", mReservation.getPropertyId());
                    json.put("guestId", GuestUserInfo.getInstance().guestUserId);
                    json.put("guestName", GuestUserInfo.getInstance().guestName);
                    json.put("room", GuestUserInfo.getInstance().roomNo);
                    json.put("reservationId", resId != null ? resId.mId : "");
                    // The status is sent as its key from ReservationStatusType.
                    json.put("reservationStatus", mReservation.mStatus.getKey());
                    json.put("serviceCharge", Double.toString(mServiceCharge));
                    json.put("tax", Double.toString(mTax));
                    json.put("total", Double.toString(mBalance));
                    json.put("departureTime",mDepartureTime);
                    json.put("notifyEmail", mEmailFolio);
                    // The SMS number is the signed-in user's phone, or an empty string when nobody
                    // is signed in.
                    json.put("notifySMS", BrandCache.getInstance().isSignedIn() ? BrandCache.getInstance().getUserModel().mUser.mPhone : "");
                    // Special requests are filled only when both the title and the address are
                    // non-empty; the description is appended as given.
                    json.put("specialRequests", !TextUtils.isEmpty(faPiaoTitle) && !TextUtils.isEmpty(address) ?
                            "Fa Piao Requested - Fa Piao Title: " + faPiaoTitle + ", Collection: " + address + ", Description: " + description : "");
                    String gcmRegistrationId = GCMRegistrar.registrationId;
                    // An empty string stands in when no push registration id exists.
                    json.put("pushToken", gcmRegistrationId == null ? "" : gcmRegistrationId);
                    json.put("deviceType", "android");
                    json.put("languageId", BrandLanguage.getInstance().getLanguageId(activity));
                    json.put("TransportationRequests", requestItems);

                } catch (JSONException e) {
                    // A JSONException is logged, and the post goes ahead with whatever fields were
                    // put before it.
                    FSLogger.e("BaseViewModel", e.toString());
                }

                ServiceResponse response = UtilityProxy.post(activity,
                        GlobalSettings.getInstance().guestIcsUrl + "WSRequestService.asmx/saveCheckOutRequest",
                        json.toString());


                boolean isSuccess = response.isSuccess();

                // The cache refresh runs only on success and on this background thread, before the
                // listener is told.
                if (isSuccess) {
                    refreshReservationStatus(activity, mReservation);
                }

                // Both outcomes are tracked, and the response's error message is recorded only for
                // a failure.
                trackCheckoutEvent(isSuccess, mReservation.mPropertyCode, response.errorMessage);

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                if (listener != null) {
                    if (isSuccess) {
                        listener.dataLoaded();
                    } else {
                        listener.error();
                    }
                }
            }
        });
    }

    //<editor-fold defaultstyle="collapsed" desc="utils">
  final void refreshReservationStatus(Context context, Reservation reservation)
  {
    // With no cached reservations or no reservation given, the whole profile is reloaded instead
    // of patching the cache.
    if (!BrandCache.getInstance().hasReservations() || reservation == null)
    {
      // Without a cached reservation, reload the profile
      BrandCache.getInstance().loadProfile(context);
    }
    else
    {
      // Grab the the cached reservation model
      List<Reservation> reservations = BrandCache.getInstance().mReservationPropertyModel.mReservationModel.mReservations;

      // indexOf finds the reservation by the list's equality check; when it returns -1, no status
      // changes but the list is still saved.
      int position = reservations.indexOf(reservation);

      // If the reservation is in the cached list
      if(position != -1 && position < reservations.size())
      {
        // Update the status
        reservations.get(position).mStatus = ReservationStatusType.CHECKEDOUT;
      }

      // Every room of every cached reservation has its room rate id cleared, not just the rooms of
      // the checked-out one.
      for(Reservation r : reservations)
      {
        for(ReservationRoom room : r.getReservationRooms())
        {
          if(room.mRoomRate != null)
          {
            // Clear the room rate id before saving
            room.mRoomRate.id = null;
          }
        }
      }

      // Then save the reservations model again.
      BrandCache.getInstance().mReservationPropertyModel.mReservationModel.saveReservations(reservations);
    }
  }

  public String getPropertyIcsUrl(Activity activity)
    {
        // The property is looked up in the cache by mProperty's code; if it is not cached, the URL
        // is an empty string and the guest access URL becomes just "/Service/".
        Property property = new PropertyModel().fetchPropertyByCodeFromCache(mProperty.mCode);
        String propertyIcsUrl = property != null ? property.mIcsUrl : "";

        // In ICS debug mode every "https" in the URL is replaced with "http", switching the
        // scheme.
        if (UtilityProxy.debugICSRequests(activity)) {
            propertyIcsUrl = propertyIcsUrl.replace("https", "http");
        }

        return propertyIcsUrl;
    }
    //</editor-fold>

    public void trackCheckoutEvent(boolean isSuccess, String propertyCode, String errorMessage)
    {
        // Event attributes are keyed by string resources, and values are read through the
        // application context so no activity is needed.
        HashMap<String, String> additionalEventInfo = new HashMap<String,String>();
        Context context = FSApplication.getAppContext();
        // Success is recorded as the localized yes or no resource string.
        String result = isSuccess ? context.getString(R.string.event_yes) : context.getString(R.string.event_no);
        additionalEventInfo.put(context.getString(R.string.event_success), result);
        additionalEventInfo.put(context.getString(R.string.label_property_code), propertyCode);

        // The failure reason is added only when the request failed.
        if (!isSuccess)
        {
            additionalEventInfo.put(context.getString(R.string.label_failure_reason), errorMessage);
        }
        FSTracker.addEventWithMultiAttributes(R.string.event_check_out, additionalEventInfo);
    }

    // Transportation Request

    public boolean isLuggageTimeAfterNow(int hour, int minute, int minute_offset) {
        // The offset is applied only when mLuggageNow is first computed, and later offsets are
        // ignored; with now 10:07:42 and offset 30, the reference is 10:37, so 10:30 fails and
        // 10:37 passes.
        if (mLuggageNow == null) {
            mLuggageNow = DateTime.now()
                    .withZone(DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0)
                    .plusMinutes(minute_offset);
        }

        // The picked time is built on today in the property's time zone with seconds and millis
        // zeroed.
        DateTime time = new DateTime(DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                .withTime(hour, minute, 0, 0);

        // Time of day only, with equality counting as after; a reference pushed past midnight,
        // such as 23:50 plus 30 giving 00:20, compares by that time of day alone.
        return DateTimeComparator.getTimeOnlyInstance().compare(time, mLuggageNow) >= 0;
    }

    public boolean isTransportationTimeAfterNow(int hour, int minute, int minute_offset) {
        // Kept apart from mLuggageNow, so luggage and transportation each keep their own cached
        // reference and offset.
        if (mTransportationNow == null) {
            mTransportationNow = DateTime.now()
                    .withZone(DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0)
                    .plusMinutes(minute_offset);
        }

        DateTime time = new DateTime(DateTimeZone.forID(mReservation.getPropertyTimeZone()))
                .withTime(hour, minute, 0, 0);

        return DateTimeComparator.getTimeOnlyInstance().compare(time, mTransportationNow) >= 0;
    }

    /**
     * Uses the checkOutConfirmation description keys, not the checkOut ones used by the departure
     * dialogs.
     */
    public void displayTimeWarningDialog(Activity activity) {
        Bundle args = new Bundle();
        args.putString("title", BrandIceDescriptions.get("checkOutConfirmation", "title"));
        args.putString("message", BrandIceDescriptions.get("checkOutConfirmation", "timeWarningDialogMessage"));
        args.putString("close", BrandIceDescriptions.get("checkOutConfirmation", "close"));
        InformationDialogFragment dialog = new InformationDialogFragment();
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

    /**
     * Shows the post-check-out reminder with an empty title.
     */
    public void displayPostCheckOutDialog(final Activity activity) {
        Bundle args = new Bundle();
        args.putString("title", "");
        args.putString("message", BrandIceDescriptions.get("checkOutConfirmation", "guestReminder"));
        args.putString("close", BrandIceDescriptions.get("checkOutConfirmation", "ok"));
        InformationDialogFragment dialog = new InformationDialogFragment();
        dialog.setArguments(args);
        // Closing the reminder triggers onDismiss, which navigates back out of the whole flow.
        dialog.setOnDialogDismissListener(new OnDialogDismissListener(){

            @Override
            public void onDismiss() {
                navigateBackCompletely(activity);
            }
        });
        dialog.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

    //Dialogs
    public void displayTransportationDialog(Activity activity, AssistanceItem assistanceItem,
                                            OnTransportationItemConfirmedListener listener) {
        Bundle args = new Bundle();
        // The cast needs mAssistanceItems to be an ArrayList at run time, and mAssistanceItemModel
        // must have been created by loadData.
        args.putParcelableArrayList("transportationTypes", (ArrayList<? extends Parcelable>)mAssistanceItemModel.mAssistanceItems);
        // The passed item is given as the current choice, next to the full list of transportation
        // types.
        args.putParcelable("transportationType", assistanceItem);
        TransportationAssistanceDialogFragment dialog = new TransportationAssistanceDialogFragment();
        dialog.setArguments(args);
        dialog.setOnTransportationItemConfirmedListener(listener);
        dialog.show(activity.getFragmentManager(), "TransportationAssistanceDialogFragment");
    }

    public void displayAssistanceOptionsDialog(Activity activity, AssistanceItem assistanceItem, AssistanceItemOption assistanceItemOption,
                                               OnTransportationItemOptionConfirmedListener listener) {
        Bundle args = new Bundle();
        // The dialog title comes from the item's field title; its options list needs the same
        // ArrayList cast as the transportation types.
        args.putString("title", assistanceItem.mFieldTitle);
        args.putParcelableArrayList("transportationItemOptions", (ArrayList<? extends Parcelable>)assistanceItem.mAssistanceItemOptions);
        args.putParcelable("transportationItemOption", assistanceItemOption);
        AssistanceItemOptionsDialogFragment dialog = new AssistanceItemOptionsDialogFragment();
        dialog.setArguments(args);
        // The chosen option comes back through the listener, not through a return value.
        dialog.setOnTransportationItemOptionConfirmedListener(listener);
        dialog.show(activity.getFragmentManager(), "AssistanceItemOptionsDialogFragment");
    }
}
