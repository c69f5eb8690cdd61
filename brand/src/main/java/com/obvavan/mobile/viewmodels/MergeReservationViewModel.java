package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;

/**
 * Provides logic for merging a reservation
 */
public class MergeReservationViewModel extends BaseViewModel {

	// Fields
	public PropertyModel mPropertyModel;
	public Reservation mReservation;

	/**
	 * Load the reservation's property from the cache
	 *
	 * @param context
	 *            calling context
	 * @param listener
	 *            callback for the load result
	 */
	@Override
	public void loadData(final Context context, final OnDataLoadedListener listener) {
		execute(new AsyncTask<Object, Object, Boolean>() {

			@Override
			protected Boolean doInBackground(Object[] params) {
				// A new model is built on each load, so a property from an earlier load never
				// carries over into this one.
				mPropertyModel = new PropertyModel();
                if (mReservation != null) {
                    mPropertyModel.fetchPropertyByCodeFromCache(mReservation.mPropertyCode);
                }
				// Success needs a cached property; with no reservation no fetch runs, so the
				// result rests on the fresh model alone.
				return mPropertyModel.mProperty != null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					listener.dataLoaded();
				} else {
					listener.error();
				}
			}
		});
	}

	/**
	 * Open the phone's dialer to call the property.
	 *
	 * @param activity Fragment's host activity
	 */
	public void openDialer(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// Reads the property loaded by loadData, so call this only after dataLoaded. ACTION_DIAL
		// only fills in the number; the user still places the call.
		intent.setData(Uri.parse("tel:" + mPropertyModel.mProperty.mPhone));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}
}
