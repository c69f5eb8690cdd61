/*
 * Drives a find-reservation flow. loadData fills mPropertyModel from the property cache.
 * findReservation looks up a reservation by confirmation number, last name and property code
 * through BrandCache and saves any match. The navigate methods then open the next fragment with a
 * Bundle of arguments. Each AsyncTask does its lookup in doInBackground and calls the listener's
 * dataLoaded or error on the main thread in onPostExecute. navigateToReservation,
 * navigateToActivateProfile and navigateToMergeReservation read mReservationModel, so they must
 * follow a successful findReservation; navigateToRequestAssistance uses only its arguments.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.obvavan.mobile.adapters.PropertySpinnerAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.domain.models.ReservationModel;
import com.obvavan.mobile.fragments.CreateProfileFragment;
import com.obvavan.mobile.fragments.MergeReservationFragment;
import com.obvavan.mobile.fragments.ReservationDetailFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;

import java.util.List;

/**
 * Fields are written by background tasks; read mReservationModel only after findReservation
 * reports success.
 */
public class FindReservationViewModel extends BaseViewModel {

    public String mHotelCode;
    public String mConfirmationNumber;
    public String mLastName;

    /**
     * Replaced by a new PropertyModel each time loadData runs, so a reference taken from an
     * earlier call still points at the old list.
     */
    public PropertyModel mPropertyModel;
    /**
     * findReservation overwrites this even when the search fails, so after a failed search it is
     * null, not the previous match.
     */
    public ReservationModel mReservationModel;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {

        // The Boolean returned from doInBackground decides which listener callback runs.
        execute(new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {

                // Property
                mPropertyModel = new PropertyModel();
                // The list comes only from the cache, with no network fetch here.
                mPropertyModel.fetchAllPropertiesInfoFromCache();

                // A null or empty property list reports an error.
                return mPropertyModel.mProperties != null && mPropertyModel.mProperties.size() > 0;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // A null listener is allowed. The result is then dropped, but mPropertyModel has
                // already been replaced.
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
     * filterReservation is passed unchanged to BrandCache.findReservation, and its effect is
     * decided there.
     */
    public void findReservation(final Context context, final String confirmationNumber, final String lastName, final String propertyCode, final boolean filterReservation, final OnDataLoadedListener listener) {

        execute(new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {

                // A null result means no match and leads to listener.error().
                mReservationModel = BrandCache.getInstance().findReservation(context, confirmationNumber, lastName, propertyCode, filterReservation);

                if (mReservationModel != null) {
                    // Saved only when a reservation was found.
                    mReservationModel.saveReservation(mReservationModel.mReservation);
                }

                return mReservationModel != null;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // With a null listener the search still runs and any found reservation is still
                // saved.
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

    public void close(Activity activity) {

        // Pops synchronously; this does nothing if the back stack is empty.
        activity.getFragmentManager().popBackStackImmediate();
    }

    /**
     * Builds a new adapter on each call from the list the caller passes. Nothing here ties it to
     * mPropertyModel.
     */
    public PropertySpinnerAdapter getPropertiesAdapter(Activity activity, List<Property> properties) {
        return new PropertySpinnerAdapter(activity, properties);
    }

    public void navigateToReservation(Activity activity) {

        // Nothing happens while the app is in the background, but the found reservation stays in
        // mReservationModel.
        if (BrandCache.getInstance().mAppInForeground) {
            Bundle bundle = new Bundle();
            // Requires a successful findReservation, since mReservationModel is dereferenced.
            bundle.putString("propertyCode", mReservationModel.mReservation.mPropertyCode);
            bundle.putString("reservationConfirmationId", mReservationModel.mReservation.mConfirmationNumber);

            navigateToFragment(activity, new ReservationDetailFragment(), "ReservationDetailFragment", bundle);
        }
    }

    /**
     * Needs no prior search, since only the confirmation number and property code passed in go
     * into the bundle.
     */
    public void navigateToRequestAssistance(Activity activity, String confirmationNumber, String propertyCode) {

        Bundle bundle = new Bundle();
        bundle.putString("confirmationNumber", confirmationNumber);
        bundle.putString("propertyCode", propertyCode);

        CreateProfileFragment fragment = new CreateProfileFragment();
        // request assistance mode
        fragment.setMode(1);

        navigateToFragment(activity, fragment, "CreateProfileFragment", bundle);
    }

    public void navigateToActivateProfile(Activity activity, String confirmationNumber, String lastName, String propertyCode) {

        Bundle bundle = new Bundle();
        bundle.putString("confirmationNumber", confirmationNumber);
        bundle.putString("lastName", lastName);
        bundle.putString("propertyCode", propertyCode);
        // Unlike request-assistance mode, this mode needs the found reservation.
        bundle.putParcelable("reservation", mReservationModel.mReservation);

        // Both profile flows use the same fragment class and differ only in the mode value and the
        // bundle contents.
        CreateProfileFragment fragment = new CreateProfileFragment();
        // activate profile mode
        fragment.setMode(2);

        navigateToFragment(activity, fragment, "CreateProfileFragment", bundle);
    }

    /**
     * Requires a successful findReservation. The found reservation is handed to
     * MergeReservationFragment under the "reservation" key.
     */
    public void navigateToMergeReservation(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("reservation", mReservationModel.mReservation);

        navigateToFragment(activity, new MergeReservationFragment(), "MergeReservationFragment", bundle);
    }

    public void openDialer(Activity activity, String phone) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));

        // Unlike the other dialers, this one logs no analytics.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
