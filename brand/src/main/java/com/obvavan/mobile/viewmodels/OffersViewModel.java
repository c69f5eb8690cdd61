package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obvavan.mobile.adapters.OffersAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.PropertyDynamicSection;
import com.obvavan.mobile.domain.PropertyInformationSection;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.BrowserFragment;
import com.obvavan.mobile.utilities.RequestManager;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;

/**
 * Provides logic for the property offers list
 */
public class OffersViewModel extends BaseViewModel {

	// Required fields
	public String mContentUrl;
	public String mPropertyCode;

	// Fields
	public static final String TAG = "OffersViewModel";
	public PropertyInformationSection mInformationSection;
	public String mInformationTitle;

	/**
	 * Load required data and prepare the views
	 *
	 * @param context
	 *            calling context
	 * @param listener
	 *            callback for the content request
	 */
	@Override
	public void loadData(final Context context, final OnDataLoadedListener listener) {
		RequestManager.DataListener dataListener = new RequestManager.DataListener() {

			@Override
			public void onDataReceived(final String dataResponse) {
				new AsyncTask<Object, Object, Boolean>() {

					@Override
					protected Boolean doInBackground(Object... params) {
						// An empty or null response skips parsing, leaves mInformationSection
						// as it was and is reported as an error.
						if (!TextUtils.isEmpty(dataResponse)) {
							PropertyModel PropertyModel = new PropertyModel();
							mInformationSection = PropertyModel.parseLemonadePropertyOffers(dataResponse);
						} else {
							return false;
						}
						// At least one dynamic section is needed; an empty list is reported as an
						// error, so dataLoaded always means the adapter has rows.
						return mInformationSection != null && mInformationSection.mPropertyDynamicSections != null
								&& mInformationSection.mPropertyDynamicSections.size() > 0;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						if (result) {
							listener.dataLoaded();
						} else {
							listener.error();
						}
					}
				}.execute();
			}
		};

		// mContentUrl must be set before loadData. The request is only built here, and nothing is
		// sent until it is added to the queue on the next line.
		Request getPropertyDataRequest = RequestManager.getInstance(context).getJSONObject(mContentUrl,
				dataListener);
		RequestManager.getInstance(context).addToRequestQueue(getPropertyDataRequest);
	}

	/**
	 * // GETTER METHODS
	 */

	/**
	 * This method instantiates a new OffersAdapter
	 * 
	 * @param activity
	 *            Fragment's host activity
	 * @return a reference to the OffersAdapter that holds the
	 *         PropertyDynamicSection data
	 */
	public OffersAdapter getOffersAdapter(Activity activity) {
		// Call only after dataLoaded, when mInformationSection and its section list are set.
		return new OffersAdapter(activity, mInformationSection.mPropertyDynamicSections);
	}

	/**
	 * // NAVIGATE METHODS
	 */

	/**
	 * This method allows navigation to a PropertyDynamicSection via the
	 * BrowserFragment
	 * 
	 * @param activity
	 *            Fragment's host activity
	 * @param section
	 *            PropertyDynamicSection to navigate to
	 */
	public void navigateToOffer(Activity activity, PropertyDynamicSection section) {
		BrowserFragment fragment = new BrowserFragment();
		Bundle args = new Bundle();
		// Uses the same "url" argument key as ProfileViewModel.openBrowser; the section must carry
		// a dynamic page.
		args.putString("url", section.mDynamicPage.mOfferUrl);

		// Navigate to browser
		navigateToFragment(activity, fragment, "BrowserFragment", args);
	}
}
