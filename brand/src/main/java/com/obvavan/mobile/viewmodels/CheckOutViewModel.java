/*
 * Drives check-out for one reservation. loadData looks up the reservation's property in the cache
 * and refreshes staff settings from that property's remote settings address. loadFolioData then
 * loads guest access against the property's service URL and fetches folio charges. Both loads run
 * as AsyncTasks, and their results reach the optional listener from onPostExecute, which AsyncTask
 * runs on the UI thread. State passes through mPropertyModel and mFolioItemModel, so loadFolioData
 * needs a successful loadData first, and the navigation methods need a successful loadFolioData.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.models.FolioItemModel;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.ChangePaymentDialogFragment;
import com.obvavan.mobile.fragments.CheckOutConfirmationFragment;
import com.obvavan.mobile.fragments.FolioFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPaymentCardSelectedListener;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.utility.GuestUserInfoStorage;

import java.util.ArrayList;
import java.util.List;

public class CheckOutViewModel extends BaseViewModel {

    /**
     * Must be set by the caller before any load; loadFolioData and the navigation and dialog
     * methods use it without a null check.
     */
    public Reservation mReservation;

    public PropertyModel mPropertyModel;
    public FolioItemModel mFolioItemModel;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {

        execute(new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {

                // Property
                mPropertyModel = new PropertyModel();

                // A fresh PropertyModel is created on every call, so a property from an earlier
                // load is not kept; with no reservation the cache lookup is skipped.
                if (mReservation != null) {
                    mPropertyModel.fetchPropertyByCodeFromCache(mReservation.mPropertyCode);
                    // Settings refresh only when the cache had the property; a failed GET is
                    // ignored and does not fail the load.
                    if (mPropertyModel.mProperty != null) {
                        //refresh global settings
                        String global = mPropertyModel.mProperty.mRemoteSettings;
                        ServiceResponse r = UtilityProxy.get(context, global);
                        if (r.isSuccess()) {
                            GlobalSettings.getInstance().applyStaffSettings(r.body);
                        }
                    }
                }

                // The result depends only on finding the property, not on whether the settings
                // refresh succeeded.
                return mPropertyModel.mProperty != null;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // With a null listener the result is silently dropped.
                if (listener != null) {

                    if (result) {
                        listener.dataLoaded();
                    } else {
                        listener.error();
                    }
                }
            }
        });
    }

    /**
     * Needs loadData to have set mPropertyModel.mProperty, which is dereferenced at once; reports
     * success only when guest access loads and the folio POST succeeds.
     */
    public void loadFolioData(final Context context, final OnDataLoadedListener listener) {

        execute(new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {

                boolean success;

                // If nothing is cached, getPropertyIcsUrl returns "" and strUrl becomes just
                // "/Service/".
                String strUrl = getPropertyIcsUrl(context, mPropertyModel.mProperty.mCode) + "/Service/";

                // Load Guest User Access
                GuestReservation guestReservation = new GuestReservation();

                // Without a GNR reservation id, reservationId and accessCode keep their
                // GuestReservation defaults, and only names and dates are sent.
                ReservationId reservationId = mReservation.getReservationIdForGNR();
                if (reservationId != null) {

                    guestReservation.reservationId = reservationId.mId;
                    guestReservation.accessCode = reservationId.mAccessCode;
                }

                guestReservation.firstName = mReservation.mReservationFirstName;
                guestReservation.lastName = mReservation.mReservationLastName;
                guestReservation.checkIn = formatCheckInTime(mReservation);
                guestReservation.checkOut = formatCheckOutTime(mReservation);

                // The folio request reads its guest id from the GuestUserInfo singleton, so it is
                // sent only after guest access loads; otherwise the task fails without posting.
                if (!GuestUserInfoStorage.loadGuestUserAccess(guestReservation, strUrl, BrandLanguage.getInstance().getLanguageId(context))) {
                    success = false;
                } else {
                    JSONBuilder postData = new JSONBuilder();
                    postData.put("guestId", GuestUserInfo.getInstance().guestUserId);

                    // With a property ICS URL U, this posts to
                    // U/Service/WSMyAccount.asmx/getFolioCharge with a JSON body holding guestId.
                    ServiceResponse post = UtilityProxy.post(context, strUrl + "WSMyAccount.asmx/getFolioCharge", postData.toString());
                    if (post.isSuccess()) {
                        // mFolioItemModel is replaced only on success; after a failure it keeps
                        // its earlier value or stays null, so navigation should wait for
                        // dataLoaded.
                        mFolioItemModel = new FolioItemModel();
                        mFolioItemModel.parseFolioItemList(post.body);
                    }

                    success = post.isSuccess();
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                if (listener != null) {

                    if (result) {
                        listener.dataLoaded();
                    } else {
                        listener.error();
                    }
                }
            }
        });
    }

    /**
     * Returns the cached property's ICS URL, or an empty string when the code is not cached.
     */
    public String getPropertyIcsUrl(Context context, String propertyCode) {

        Property property = new PropertyModel().fetchPropertyByCodeFromCache(propertyCode);

        String strICSUrl = "";

        if (property != null) {
            strICSUrl = property.mIcsUrl;
        }

        // In ICS debug mode every occurrence of "https" is replaced, so a URL starting with https
        // comes back starting with http.
        if (UtilityProxy.debugICSRequests(context)) {
            strICSUrl = strICSUrl.replace("https", "http");
        }

        return strICSUrl;
    }

    /**
     * Passes reservation, property, balance and folio items to FolioFragment; the raw ArrayList
     * cast throws ClassCastException unless mFolioItems is an ArrayList at runtime.
     */
    public void navigateToFolio(Activity activity) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("reservation", mReservation);
        bundle.putParcelable("property", mPropertyModel.mProperty);
        bundle.putDouble("balance", mFolioItemModel.mBalance);
        bundle.putParcelableArrayList("folioItems", (ArrayList) mFolioItemModel.mFolioItems);

        navigateToFragment(activity, new FolioFragment(), "FolioFragment", bundle);
    }

    /**
     * Carries the folio email plus balance, service charge and tax from the last successful folio
     * load.
     */
    public void navigateToCheckOutConfirmation(Activity activity, String email) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("reservation", mReservation);
        bundle.putParcelable("property", mPropertyModel.mProperty);
        bundle.putString("emailFolio", email);
        bundle.putDouble("balance", mFolioItemModel.mBalance);
        bundle.putDouble("serviceCharge", mFolioItemModel.mServiceCharge);
        bundle.putDouble("tax", mFolioItemModel.mTax);

        navigateToFragment(activity, new CheckOutConfirmationFragment(), "CheckOutConfirmationFragment", bundle);
    }

    public void displayCreditCardDialog(Activity activity, OnPaymentCardSelectedListener listener) {

        // The dialog's card list is built by BrandCache from the reservation's own payment card;
        // the cast below needs it to be an ArrayList.
        List<PaymentCard> paymentCards = BrandCache.getInstance().concatenatePaymentCards(mReservation.mPaymentCard);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("paymentCard", (ArrayList) paymentCards);

        ChangePaymentDialogFragment paymentDialogFragment = new ChangePaymentDialogFragment();
        paymentDialogFragment.setPaymentCardSelectedListener(listener);
        paymentDialogFragment.setArguments(bundle);

        // Shown through the platform FragmentManager under a fixed tag; the chosen card comes back
        // through the supplied listener.
        paymentDialogFragment.show(activity.getFragmentManager(), "ChangePaymentDialogFragment");
    }

    /**
     * False until loadData has found a property, and false when the property hides rate details;
     * calling it before loadData throws, since mPropertyModel is still null.
     */
    public boolean isFolioVisible() {

        return mPropertyModel.mProperty != null && (mPropertyModel.mProperty.mHideRateDetails == false);
    }
}
