/*
 * Drives the check-in contest screen: checking whether a reservation is eligible, registering it,
 * and the navigation and dialogs around those steps. Both network calls send the parameters built
 * by getRequestParams, parse a JSON reply and report a boolean through
 * RequestManager.SuccessListener, treating a null or unparseable reply as false. Registration
 * reads the public mReservation field, so that field must be set before registerContest is called,
 * while the eligibility check takes its reservation as an argument. When registration is refused,
 * the error code decides between going back to the property detail screen and showing an error
 * dialog. mProperty supplies the code used for navigation and analytics.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.fragments.AlertDialogFragment;
import com.obvavan.mobile.fragments.BrowserFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSSettings;
import com.obvavan.mobile.utilities.RequestManager;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInContestViewModel extends BaseViewModel {

    /**
     * Public state filled in by the caller: mReservation feeds the registration request and
     * mProperty supplies the property code.
     */
    public Reservation mReservation;
    public Property mProperty;
    public boolean mHasRegistered;

    @Override
    public void loadData(Context context, OnDataLoadedListener listener) {

    }

    /**
     * Returns an empty string when no property is set, so analytics and bundles get "" rather than
     * null.
     */
    public String getPropertyCode() {
        return (mProperty != null) ? mProperty.mCode : "";
    }

    /**
     * Always calls navigateBackCompletely first. If no property is set, that back navigation is
     * the only thing that happens.
     */
    public void navigateToPropertyDetail(Activity activity) {
        Bundle bundle = new Bundle();
        navigateBackCompletely(activity);
        if (mProperty != null) {
            bundle.putString("property", mProperty.mCode);
            navigateToFragment(activity, new PropertyDetailFragment(), 
                    "PropertyDetailFragment", bundle);
        }
    }

    /**
     * Opens a BrowserFragment with the contest terms URL from FSSettings, passed under the "url"
     * key.
     */
    public void navigateToContestTerms(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                FSSettings.getCheckInContestTermsUrl(activity));
        navigateToFragment(activity, new BrowserFragment(),
                "BrowserFragment", bundle);
    }

    public void showExitContestWarningDialog(final Activity activity) {
        // Skips the dialog when there is no activity or it is finishing, because the dialog is
        // shown through activity.getFragmentManager().
        if (activity == null || activity.isFinishing()) return;

        Bundle bundle = new Bundle();
        bundle.putString("message", BrandIceDescriptions.get(
                "checkInContest", "exit"));
        bundle.putString("positive", BrandIceDescriptions.get(
                "global", "yes"));
        bundle.putString("negative", BrandIceDescriptions.get(
                "global", "no"));

        AlertDialogFragment exitDialog = new AlertDialogFragment();
        exitDialog.setArguments(bundle);
        // Only the positive button gets a handler here: it logs a skip event tagged with the
        // property code, then navigates back completely.
        exitDialog
                .setOnPositiveButtonClickListener(new OnPositiveButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        AnalyticsProxy.action(
                                "check_in_contest_skip",
                                "property",
                                getPropertyCode());
                        navigateBackCompletely(activity);
                    }
                });
        exitDialog.show(activity.getFragmentManager(),
                "BaseBrandIceDialogFragment");
    }

    public void showRegisterErrorDialog(Activity activity) {
        // Uses the same guard as the exit dialog. It shows a one-button information dialog with
        // the contest error message.
        if (activity == null || activity.isFinishing()) return;

        Bundle bundle = new Bundle();
        bundle.putString("message", BrandIceDescriptions.get(
                "checkInContest", "errorMessage"));
        bundle.putString("close", BrandIceDescriptions.get(
                "global", "ok"));
        InformationDialogFragment dialog = new InformationDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(),
                "InformationDialogFragment");
    }

    /**
     * Posts to the API base URL plus /CheckInRequests/eligibility and passes the reply's
     * "eligible" flag to the listener; optBoolean reads a missing flag as false.
     */
    public void checkContestEligibility(final Context context, Reservation reservation,
            final RequestManager.SuccessListener listener) {
        Request request = RequestManager
                .getInstance(context).getStringRequestWithParameters(
                        FSSettings.getFsApiUrl(context) + "/CheckInRequests/eligibility",
                        getRequestParams(reservation),
                        new RequestManager.DataListener() {
                            @Override
                            public void onDataReceived(String response) {
                                try {
                                    // A null response is reported as not eligible instead of being
                                    // parsed.
                                    if (response != null) {
                                        JSONObject responseJSON = new JSONObject(response);
                                        listener.onSuccess(
                                                responseJSON.optBoolean("eligible"));
                                    } else {
                                        listener.onSuccess(false);
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON is also reported as not
                                    // eligible, and the parse error is logged at debug level.
                                    listener.onSuccess(false);
                                    FSLogger.d(CheckInContestViewModel.class.getSimpleName(),
                                            "fail to parse check contest eligibility response "
                                                    + e);
                                }
                            }
                        });
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * A null reservation gives an empty map, so the request is sent without these parameters. A
     * reservation whose fields are null still adds the keys, because HashMap accepts null values.
     */
    public Map<String, String> getRequestParams(Reservation reservation) {
        Map<String, String> paramsMap = new HashMap<>();
        if (reservation != null) {
            paramsMap.put("reservationId", reservation.mConfirmationNumber);
            paramsMap.put("hotelCode", reservation.mPropertyCode);
            paramsMap.put("lastName", reservation.mReservationLastName);
        }
        return paramsMap;
    }

    public void registerContest(final Activity activity,
            final RequestManager.SuccessListener listener) {
        // When showErrorIfOffline returns true, no request is made and the listener is never
        // called.
        if (showErrorIfOffline(activity)) return;

        Request request = RequestManager
                .getInstance(activity).getStringRequestWithParameters(
                        FSSettings.getFsApiUrl(activity) + "/CheckInRequests/register",
                        getRequestParams(mReservation),
                        new RequestManager.DataListener() {
                            @Override
                            public void onDataReceived(String response) {
                                try {
                                    if (response == null) {
                                        listener.onSuccess(false);
                                    } else {
                                        JSONObject responseJSON = new JSONObject(response);
                                        boolean registered =
                                                responseJSON.optBoolean("registered");
                                        // This is the only path that reports true: the reply must
                                        // contain "registered" set to true.
                                        if (registered) {
                                            listener.onSuccess(true);
                                        } else {
                                            // optString returns "" when errorCode is absent. That
                                            // matches neither known code, so the error dialog is
                                            // shown.
                                            String errorCode = responseJSON.optString("errorCode");
                                            // Codes "technical" and "eligibility", compared
                                            // ignoring case, send the user to the property detail
                                            // screen instead of showing a dialog.
                                            if ("technical"
                                                    .equalsIgnoreCase(errorCode)
                                                    || "eligibility"
                                                    .equalsIgnoreCase(errorCode)) {
                                                navigateToPropertyDetail(activity);
                                            } else {
                                                showRegisterErrorDialog(activity);
                                            }
                                            // Whichever of the two paths ran, the listener then
                                            // hears false, after the navigation or dialog has
                                            // started.
                                            listener.onSuccess(false);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A reply that cannot be parsed reports false without any
                                    // navigation or dialog, and the error is logged.
                                    listener.onSuccess(false);
                                    FSLogger.d(CheckInContestViewModel.class.getSimpleName(),
                                            "fail to parse register contest response " + e);
                                }
                            }
                        });
        RequestManager.getInstance(activity).addToRequestQueue(request);
    }
}
