/*
 * Drives the home screen: it finds the property nearest the device location off the main thread,
 * refreshes the cached brand profile and loads the brand background image through Picasso.
 * Navigation methods swap fragments or launch the guest-services activity and record tracking or
 * analytics events. The reservation, check-in and check-out routes are skipped when
 * showErrorIfOffline reports a problem. Asynchronous results reach OnDataLoadedListener or
 * OnBitmapLoadedListener on the main thread. mNearestProperty is valid only after loadData
 * succeeds, and navigateToNearbyLocation depends on that. The remaining helpers derive display
 * values from a Reservation: formatted dates, day counts in the property's time zone, room type
 * text and the welcome-home decision.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseActivity;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.ReservationRoomRate;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.enums.PropertyType;
import com.obvavan.mobile.fragments.AlertLanguageDialogFragment;
import com.obvavan.mobile.fragments.AllPropertiesFragment;
import com.obvavan.mobile.fragments.CheckInFragment;
import com.obvavan.mobile.fragments.CheckOutFragment;
import com.obvavan.mobile.fragments.GlobalMenuFragment;
import com.obvavan.mobile.fragments.MakeReservationFragment;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.listeners.OnBitmapLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.squareup.picasso.Target;

import java.util.Arrays;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainViewModel extends BaseViewModel
{
    /**
     * Must be set before loadData, which reads it on an io thread to pick the nearest property.
     */
    public Location mLocation;
    public Property mNearestProperty; // nearest property to mLocation, found by loadData
    private Target mBackgroundTarget; // held strongly while the background image loads

    public MainViewModel()
    {}

    /**
     * Looks up the nearest property on an io-scheduler thread and emits one Boolean to the main
     * thread. true calls dataLoaded, and false (no property found) calls error. An exception
     * thrown by the lookup reaches the second Action1, which also calls error. The listener is
     * called without a null check, so callers must pass one.
     */
    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener)
    {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                PropertyModel model = new PropertyModel();
                // This field is written on the background thread; navigateToNearbyLocation reads
                // it later on the main thread.
                mNearestProperty = model.getNearestProperty(mLocation);

                subscriber.onNext(mNearestProperty != null);
            }
        })
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success) {
                            listener.dataLoaded();
                        } else {
                            listener.error();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.error();
                    }
                });
    }

    /**
     * Reloads the brand profile through BrandCache in the background and maps its result onto
     * dataLoaded or error; a null listener only suppresses the callback.
     */
    public void refreshData(final Activity activity, final OnDataLoadedListener listener)
    {
        execute(new AsyncTask<Object, Object, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Object[] params)
            {
                return BrandCache.getInstance().loadProfile(activity);
            }

            @Override
            protected void onPostExecute(Boolean success)
            {
                if (listener != null)
                {
                    if (success)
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
     * When the cached background URL is null or empty this does nothing and never calls the
     * listener. Otherwise the listener receives the bitmap, or null on failure, so it must handle
     * a null bitmap.
     */
    public void loadBackgroundBitmap(final Activity activity, final OnBitmapLoadedListener listener)
    {
        String backgroundImageUrl = BrandCache.getInstance().getBackgroundImageUrl();

        if (!TextUtils.isEmpty(backgroundImageUrl))
        {
            com.squareup.picasso.Picasso picassoInstance = FSIceImageManager.getInstance().getPicasso(activity);

            picassoInstance
                    .load(backgroundImageUrl)
                    .into(mBackgroundTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from)
                        {
                            listener.onBitmapLoaded(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable)
                        {
                            listener.onBitmapLoaded(null);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable)
                        {}
                    });
        }
    }

    /**
     * Replaces whatever fills main_menufragment with a new menu fragment; commit() schedules the
     * change instead of applying it at once.
     */
    public void navigateToMenu(BaseActivity activity)
    {
        GlobalMenuFragment menuFragment = new GlobalMenuFragment();
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(R.id.main_menufragment, menuFragment);
        transaction.commit();
    }

    /**
     * With flag 0, the first call pops every entry above the one named GlobalMenuFragment and
     * keeps that entry. The second call pops one more entry, which removes it. If no entry has
     * that name, the first call pops nothing, and only the top entry is removed.
     */
    public void closeMenu(Activity activity)
    {
        activity.getFragmentManager().popBackStackImmediate("GlobalMenuFragment", 0);
        activity.getFragmentManager().popBackStackImmediate();
    }

    /**
     * Proceeds only when showErrorIfOffline returns false. The listener hears dataLoaded after the
     * fragment transaction starts and the event is tracked, and it hears nothing when the offline
     * check stops the flow.
     */
    public void navigateToMakeReservation(Activity activity, OnDataLoadedListener listener)
    {
        if (!showErrorIfOffline(activity))
        {
            MakeReservationFragment fragment = new MakeReservationFragment();
            navigateToFragment(activity, fragment, "MakeReservationFragment", null);
            FSTracker.addEvent(R.string.event_make_reservation);

            if (listener != null)
            {
                listener.dataLoaded();
            }
        }
    }

    /**
     * Uses the same offline guard as navigateToMakeReservation, and passes the reservation as a
     * Parcelable argument under the key reservation.
     */
    public void navigateToCheckIn(Activity activity, Reservation reservation)
    {
        if (!showErrorIfOffline(activity))
        {
            Bundle args = new Bundle();
            args.putParcelable("reservation", reservation);
            navigateToFragment(activity, new CheckInFragment(), "CheckInFragment", args);
            AnalyticsProxy.action("checkin");
        }
    }

    /**
     * Mirrors navigateToCheckIn, with CheckOutFragment and the checkout analytics action.
     */
    public void navigateToCheckOut(Activity activity, Reservation reservation)
    {
        if (!showErrorIfOffline(activity))
        {
            Bundle args = new Bundle();
            args.putParcelable("reservation", reservation);
            navigateToFragment(activity, new CheckOutFragment(), "CheckOutFragment", args);
            AnalyticsProxy.action("checkout");
        }
    }

    /**
     * Does nothing until loadData has found a nearest property.
     */
    public void navigateToNearbyLocation(Activity activity)
    {
        if (mNearestProperty != null)
        {
            navigateToProperty(activity, mNearestProperty.mCode, mNearestProperty.mType);
        }
    }

    public void navigateToPropertyDetail(Activity activity, Reservation reservation)
    {
        navigateToProperty(activity, reservation.mPropertyCode, reservation.getReservationPropertyType());
    }

    /**
     * The fragment gets the code under the key property, and the same code is attached to the
     * explore-property tracking event.
     */
    public void navigateToProperty(Activity activity, String propertyCode, PropertyType propertyType)
    {
        Bundle args = new Bundle();
        args.putString("property", propertyCode);
        navigateToFragment(activity, new PropertyDetailFragment(), "PropertyDetailFragment", args);
        FSTracker.addEvent(R.string.event_explore_property, R.string.label_property_code, propertyCode);
    }

    /**
     * When the app language is Chinese and PropertyModel flags the reservation's property as
     * ZH-lite, a language alert is shown first. Guest services then open only from its positive
     * button; otherwise the method continues straight away.
     */
    public void verifyAndNavigateToGuestServices(final Activity activity, final Reservation reservation, final OnDataLoadedListener listener)
    {
        PropertyModel model = new PropertyModel();

        if (FSApplication.isChineseLanguageSelected() && model.isZHLiteProperty(reservation.mPropertyCode))
        {
            AlertLanguageDialogFragment fragment = new AlertLanguageDialogFragment();
            fragment.setOnPositiveButtonClickListener(new OnPositiveButtonClickListener() {
                @Override
                public void onButtonClick() {
                    navigateToGuestServices(activity, reservation, listener);
                }
            });
            fragment.show(activity.getFragmentManager(), "BaseBrandIceDialogFragment");
        }
        else
        {
            navigateToGuestServices(activity, reservation, listener);
        }
    }

    /**
     * Looks the property up in the cache on a background thread. The guest-services activity opens
     * only when the property exists and reports hotel service as available. Any other outcome
     * calls error and falls back to the property detail screen. reservation must be non-null,
     * because its property code is read in the background step and again in the fallback.
     */
    public void navigateToGuestServices(final Activity activity, final Reservation reservation, final OnDataLoadedListener listener)
    {
        execute(new AsyncTask<Object, Object, PropertyModel>()
        {
            @Override
            protected PropertyModel doInBackground(Object[] params)
            {
                PropertyModel model = new PropertyModel();
                // Returns the model only when the cache lookup found something; onPostExecute then
                // reads the property from model.mProperty.
                return model.fetchPropertyByCodeFromCache(reservation.mPropertyCode) == null ? null : model;
            }

            @Override
            protected void onPostExecute(PropertyModel model)
            {
                if (model != null && model.mProperty != null && model.mProperty.isHotelServiceAvailable())
                {
                    if (listener != null)
                    {
                        listener.dataLoaded();
                    }

                    Intent intent = new Intent(activity, IceApplication.class);
                    intent.putExtra("propertyTheme", R.style.MainTheme);
                    intent.putExtra("enableActivityBackNavigation", true);
                    // A null or empty remote-settings string is sent as an empty string, so this
                    // extra is never null.
                    intent.putExtra("propertyRemoteSettings", Utility.isStringNullOrEmpty(model.mProperty.mRemoteSettings) ? "" : model.mProperty.mRemoteSettings);

                    if (reservation != null)
                    {
                        // Guest details are attached only when the reservation yields an id from
                        // getReservationIdForGNR; without one the activity starts with no
                        // guestReservation extra.
                        ReservationId reservationId = reservation.getReservationIdForGNR();

                        if (reservationId != null)
                        {
                            GuestReservation guestReservation = new GuestReservation();
                            guestReservation.reservationId = reservationId.mId;
                            guestReservation.accessCode = reservationId.mAccessCode;
                            guestReservation.firstName = reservation.mReservationFirstName;
                            guestReservation.lastName = reservation.mReservationLastName;
                            guestReservation.checkIn = reservation.mArrivalDate;
                            guestReservation.checkOut = reservation.mDepartureDate;

                            intent.putExtra("guestReservation", guestReservation);
                        }
                    }

                    FSTracker.addKey(R.string.label_property_code, model.mProperty.mCode);
                    activity.startActivity(intent);
                }
                else
                {
                    if (listener != null)
                    {
                        listener.error();
                    }

                    navigateToPropertyDetail(activity, reservation);
                }
            }
        });

        // Logged as soon as the task is handed off, before the cache lookup finishes, so it is
        // recorded on the fallback path as well.
        AnalyticsProxy.action("hotel_services_home");
    }

    public void navigateToAllHotels(Activity activity)
    {
        navigateToFragment(activity, new AllPropertiesFragment(), "AllPropertiesFragment", null);
        FSTracker.addEvent(R.string.event_all_hotels_and_resorts);
    }

    /**
     * Returns null for a null reservation; otherwise it formats the departure date when checkOut
     * is true and the arrival date when it is false.
     */
    public String getReservationDate(Reservation reservation, boolean checkOut)
    {
        return reservation == null ? null : formatDateFull(checkOut ? reservation.mDepartureDate : reservation.mArrivalDate);
    }

    /**
     * Calculates the number of days from the Local Property Time (current date time converted to property zone) to the arrival date of reservation
     * @param reservation    The reservation
     * @return  The number of days till check in (depends on property time zone), negative values indicates days since check in
     */
    public int calculateDaysUntilCheckIn(Reservation reservation)
    {
        // Takes the current moment in the property's zone and drops the time, so the result counts
        // calendar days there. Example: if it is already the 11th at the property while the device
        // is still on the 10th, an arrival on the 12th gives 1, not 2. An unknown zone id makes
        // forID throw.
        LocalDateTime now = new LocalDateTime(DateTimeZone.forID(reservation.getPropertyTimeZone())).withTime(0, 0, 0, 0);
        // The arrival value goes through Joda's converters into the same zone before its time is
        // dropped, so both sides are compared as local dates.
        LocalDateTime checkInDay = new LocalDateTime(reservation.mArrivalDate, DateTimeZone.forID(reservation.getPropertyTimeZone())).withTime(0, 0, 0, 0);
        return Days.daysBetween(new LocalDate(now), new LocalDate(checkInDay)).getDays();
    }

    /**
     * Calculates the number of days from the Local Property Time (current date time converted to property zone) to the departure date of reservation
     * @param reservation   The reservation
     * @return  The number of days till check out (depends on property time zone), negative values indicates days since check out
     */
    public int calculateDaysUntilCheckOut(Reservation reservation)
    {
        // Same calculation as calculateDaysUntilCheckIn but with the departure date; a departure
        // yesterday in property time gives -1.
        LocalDateTime now = new LocalDateTime(DateTimeZone.forID(reservation.getPropertyTimeZone())).withTime(0, 0, 0, 0);
        LocalDateTime checkOutDay = new LocalDateTime(reservation.mDepartureDate, DateTimeZone.forID(reservation.getPropertyTimeZone())).withTime(0, 0, 0, 0);
        return Days.daysBetween(new LocalDate(now), new LocalDate(checkOutDay)).getDays();
    }

    /**
     * Reads only the first room's rate. Returns an empty string when the reservation has no rooms,
     * or when that rate's type code appears in the no_display_rooms resource array. A listed type
     * code yields an empty string even if its type value is set.
     */
    public String getReservationRoomTypeValue(Reservation reservation)
    {
        String reservationRoomTypeValue = "";
        String[] noDisplayRooms = FSApplication.getAppContext().getResources().getStringArray(R.array.no_display_rooms);

        if (reservation.getReservationRooms().size() > 0)
        {
            ReservationRoomRate roomRate = reservation.getReservationRooms().get(0).mRoomRate;

            if (!Arrays.asList(noDisplayRooms).contains(roomRate.mTypeCode))
            {
                reservationRoomTypeValue = roomRate.mTypeValue;
            }
        }

        return reservationRoomTypeValue;
    }

    /**
     * True only for a residence property whose reservation is a private-residence or
     * residence-club reservation; either reservation flag alone is not enough without
     * propertyTypeIsResidence.
     */
    public boolean displayWelcomeHome(Reservation reservation, boolean propertyTypeIsResidence)
    {
        boolean isResidencePrivateReservation = ReservationRules.isPrivateResidenceReservation(reservation);
        boolean isResidenceClubReservation = ReservationRules.isResidenceClubReservation(reservation);

        return propertyTypeIsResidence && (isResidencePrivateReservation || isResidenceClubReservation);
    }

    /**
     * Derives the residence flag from the reservation's own property type before delegating.
     */
    public boolean displayWelcomeHome(Reservation reservation)
    {
        return displayWelcomeHome(reservation, ReservationRules.isResidenceProperty(reservation.getReservationPropertyType()));
    }

}
