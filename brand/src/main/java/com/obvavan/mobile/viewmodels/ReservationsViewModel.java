/*
 * Backs the reservations list screen. loadData asks the shared BrandCache to load reservations and
 * reports the outcome to an optional listener. The list adapter and hasReservations both read that
 * same cache, so they reflect the most recent load. The remaining methods push fragments with
 * Bundle arguments, most of them only when online. The folio request opens an in-app browser that
 * posts the stored sign-in credentials to the profile sign-in URL, redirecting to a
 * language-specific folio page.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.obvavan.mobile.adapters.ReservationsAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.fragments.BrowserFragment;
import com.obvavan.mobile.fragments.FindReservationFragment;
import com.obvavan.mobile.fragments.MakeReservationFragment;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.fragments.ReservationDetailFragment;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSSettings;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReservationsViewModel extends BaseViewModel {

    public static final String TAG = "ReservationsViewModel";

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {
        // Runs directly on THREAD_POOL_EXECUTOR rather than the default serial executor, so it can
        // overlap with other AsyncTasks.
        new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                return BrandCache.getInstance().loadReservations(context);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // A null listener is allowed; the load still runs and the result is dropped.
                if (listener != null) {
                    if (success) {
                        listener.dataLoaded();
                    }
                    else {
                        listener.error();
                    }
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public ReservationsAdapter getReservationsAdapter(Activity activity) {
        // Built from the cache's reservation list at call time, so it should follow a successful
        // loadData.
        return new ReservationsAdapter(activity, BrandCache.getInstance().mReservationPropertyModel.mReservationModel.mReservations);
    }

    public void navigateToReservationDetail(Activity activity, Reservation reservation) {
        Bundle args = new Bundle();
        // The detail screen is identified by both the property code and the confirmation number.
        args.putString("propertyCode", reservation.mPropertyCode);
        args.putString("reservationConfirmationId", reservation.mConfirmationNumber);
        navigateToFragment(activity, new ReservationDetailFragment(), "ReservationDetailFragment", args);
    }

    public void navigateToPropertyDetail(Activity activity, Reservation reservation) {
        Bundle args = new Bundle();
        args.putString("property", reservation.mPropertyCode);
        navigateToFragment(activity, new PropertyDetailFragment(), "PropertyDetailFragment", args);
    }

    /**
     * The listener is told only after navigation happened, which means only when online.
     */
    public void navigateToMakeReservation(Activity activity, OnDataLoadedListener listener) {
        if (!showErrorIfOffline(activity)) {
            navigateToFragment(activity, new MakeReservationFragment(), "MakeReservationFragment", null);
            if (listener != null) {
                listener.dataLoaded();
            }
        }
    }

    public void navigateToFindReservation(Activity activity) {
        if (!showErrorIfOffline(activity)) {
            Bundle args = new Bundle();
            // Prefills the search with the cached user's last name.
            args.putString("lastName", BrandCache.getInstance().getUserModel().mUser.mLastName);
            FindReservationFragment reservationFragment = new FindReservationFragment();
            reservationFragment.setMode(2);
            navigateToFragment(activity, reservationFragment, "FindReservationFragment", args);
        }
    }

    public void navigateToFolioRequest(Activity activity) {
        if (!showErrorIfOffline(activity)) {
            Bundle args = new Bundle();
            // The browser posts the form body from buildFolioRequestPostData to the profile
            // sign-in URL taken from settings.
            args.putString("url", FSSettings.getProfileSignInUrl(activity));
            args.putString("postData", buildFolioRequestPostData(activity));
            args.putString("browserTitle", BrandIceDescriptions.get("requestFolio", "title"));
            navigateToFragment(activity, new BrowserFragment(), "BrowserFragment", args);
            AnalyticsProxy.action("request_folio");
        }
    }

    /**
     * Availability depends only on a non-empty profile sign-in URL.
     */
    public boolean isFolioRequestAvailable(Activity activity) {
        return !Utility.isStringNullOrEmpty(FSSettings.getProfileSignInUrl(activity));
    }

    public boolean hasReservations() {
        return BrandCache.getInstance().hasReservations();
    }

    public String buildFolioRequestPostData(Context context) {
        String data = "";
        try {
            String lang = BrandLanguage.getLanguage();
            String folioRequestUrl = "/" + lang + "/folio-request";
            BrandCache cache = BrandCache.getInstance();
            String emailOrPhone = cache.getUsername(context);
            data += "username=" + URLEncoder.encode(emailOrPhone, "UTF-8");
            String password = cache.getPassword(context);
            data += "&password=" + URLEncoder.encode(password, "UTF-8");
            data += "&logintype=" + cache.getUsernameType(context).getValue();
            data += "&redirect_url=" + folioRequestUrl;
        } catch (UnsupportedEncodingException e) {
            FSLogger.e(TAG, e.toString());
        }
        return data;
    }
}
