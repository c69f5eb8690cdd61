package com.obvavan.mobile.utilities;

import android.content.Context;

import com.adobe.mobile.Analytics;
import com.obvavan.mobile.base.BaseActivity;
import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsProxy {

	public static final String TAG = "AnalyticsProxy";

	public static Context applicationContext;
	private static boolean initialized;

	public static void init(Context context) {
		// The application context is kept rather than the caller's context, so this static field
		// never holds on to an Activity.
		applicationContext = context.getApplicationContext();
		// Until this runs, state() drops every call silently and action() logs an error and
		// returns, so call it before any tracking.
		initialized = true;
	}

	/**
	 * Triggers state change tracking. All the required params will be pulled
	 * directly from the Activity object according to its info getters implemented in the
	 * {@link com.obvavan.mobile.base.BaseActivity}.
	 *
	 * Views which do not extend the base classes should directly call
	 * {@link AnalyticsProxy#state(String, String, String)}.
	 *
	 * @param activity The BaseActivity object
	 */
	public static void state(BaseActivity activity){
		state(activity.getAnalyticsStateScreenName(), activity.getAnalyticsStateDataLabel(), activity.getAnalyticsStateDataValue());
	}

	/**
	 * State for the BaseFragment
	 * @param fragment The BaseFragment object
	 */
	public static void state(BaseFragment fragment){
		state(fragment.getAnalyticsStateScreenName(), fragment.getAnalyticsStateDataLabel(), fragment.getAnalyticsStateDataValue());
	}

	public static void state(BaseDialogFragment fragment){
		state(fragment.getAnalyticsStateScreenName(), fragment.getAnalyticsStateDataLabel(), fragment.getAnalyticsStateDataValue());
	}

	/**
	 * Nothing is tracked when the screen name is null or empty, which also covers the Activity and
	 * fragment overloads.
	 */
	public static void state(String screenName, String extraDataLabel, String extraDataValue){
		if(initialized && !Utility.isStringNullOrEmpty(screenName)){

			Map<String, Object> contextData = new HashMap<String, Object>();
			contextData.put("version", applicationContext.getString(R.string.version));
			// memberID is sent only when signed in with a user present, so a signed-in session
			// without a user model is tracked anonymously.
			if(BrandCache.getInstance().isSignedIn() && BrandCache.getInstance().getUserModel().mUser != null) {
				contextData.put("memberID", BrandCache.getInstance().getUserModel().mUser.mId);
			}

			// Put after the fixed keys, so a label of "version" or "memberID" replaces that value.
			if (!Utility.isStringNullOrEmpty(extraDataLabel)) {
				contextData.put(extraDataLabel, extraDataValue);
			}

			if(Utility.isDebuggable(applicationContext)) {
				String dataString = "";
				for(String key : contextData.keySet()){
					dataString += "[" + key + ", " + contextData.get(key) + "] ";
				}
				FSLogger.d(TAG, "trackState: " + screenName + " | " + dataString);
			}

			Analytics.trackState(screenName, contextData);
		}
	}

	/**
	 * For {@link #action(String, Map)} without extra data
	 * @param action Action to track (will be sync'd with the dashboard and should not be changed/updated)
	 */
	public static void action(String action) {
		if(!Utility.isStringNullOrEmpty(action)) {
			action(action, null);
		}
	}

	/**
	 * A simpler interface for {@link #action(String, Map)} with only one key-value pair
	 * @param action Action to track (will be sync'd with the dashboard and should not be changed/updated)
	 * @param extraDataKey Additional data label other than the pre-determined keys
	 * @param extraDataValue Additional data value of the above data label. Will be added as-is.
     */
	public static void action(String action, String extraDataKey, String extraDataValue) {
		if(!Utility.isStringNullOrEmpty(action)) {
			// With no extra key the map stays null rather than empty, and null is what gets passed
			// to trackAction.
			Map<String, Object> contextData = null;
			if (!Utility.isStringNullOrEmpty(extraDataKey)) {
				contextData = new HashMap<>();
				contextData.put(extraDataKey, extraDataValue);
			}
			action(action, contextData);
		}
	}

	/**
	 * A more specialized version of the {@link #action(String, String, String)}
	 * that also adds the property type for the given property key
	 * @param action Action to track (will be sync'd with the dashboard and should not be changed/updated)
	 * @param extraDataKey Additional data label other than the pre-determined keys
	 * @param extraDataValue Additional data value of the above data label. Will be added as-is.
     * @param propertyKey Key of the property listing
     */
	public static void action(String action, String extraDataKey, String extraDataValue, String propertyKey) {
		if(!Utility.isStringNullOrEmpty(action)) {
			Map<String, Object> contextData = null;
			if (!Utility.isStringNullOrEmpty(extraDataKey)) {
				contextData = new HashMap<>();
				contextData.put(extraDataKey, extraDataValue);
			}
			// Added after the extra pair, so an extraDataKey of "property" is overwritten by the
			// property type.
			if(!Utility.isStringNullOrEmpty(propertyKey)){
				if(contextData == null){
					contextData = new HashMap<>();
				}
				contextData.put("property", AnalyticsPropertyType.fromKey(propertyKey));
			}
			action(action, contextData);
		}
	}

	/**
	 * For {@link #action(String, Map)} with more than one extra data
	 * @param action The action to track
	 * @param extraDataKey Array of additional data labels other than the pre-determined keys
	 * @param extraDataValue Array of additional data values of the above respective data labels. Will be added as-is.
     */
	public static void action(String action, String[] extraDataKey, String[] extraDataValue) {
		if(!Utility.isStringNullOrEmpty(action)) {
			Map<String, Object> contextData = null;
			// When the key and value arrays differ in length, all extra data is dropped but the
			// action is still tracked.
			if (extraDataKey.length == extraDataValue.length) {
				contextData = new HashMap<>();
				for (int i = 0; i< extraDataKey.length; i++) {
					contextData.put(extraDataKey[i], extraDataValue[i]);
				}
			}
			action(action, contextData);
		}
	}

	/**
	 * Tracks an action along with some other data. Handy to track the click/user interaction
	 * values and other tasks like app usage patterns in the background based on the ContextData values.
	 *
	 * @param action Action to track (will be sync'd with the dashboard and should not be changed/updated)
	 * @param contextData Additional data that will be tracked together with the action. The key of these
	 *                    additional data SHOULD BE CHECKED WITH THE DASHBOARD.
     */
	public static void action(String action, Map<String, Object> contextData) {
		// Unlike state(), this logs the missing initialization, and every other action and error
		// overload ends up here.
		if (!initialized) {
			FSLogger.e(TAG, "AnalyticsProxy has not been initialized");
			return;
		}
		if(!Utility.isStringNullOrEmpty(action)) {
			// The key-value dump is built only for debuggable builds, so release builds skip the
			// string concatenation.
			if(Utility.isDebuggable(applicationContext)) {
				String dataString = "";
				if (contextData != null) {
					dataString += " | ";
					for(String key : contextData.keySet()) {
						dataString += "[" + key + ", " + contextData.get(key) + "] ";
					}
				}
				FSLogger.d(TAG, "trackAction: " + action + dataString);
			}

			Analytics.trackAction(action, contextData);
		}
	}

	public static void error(String errors){
		error(errors, null);
	}

	/**
	 * Errors are sent as an "error" action, so they are also dropped before init().
	 */
	public static void error(String errors, String propertyKey){
		Map<String, Object> contextData = new HashMap<>();
		contextData.put("errors", errors);
		if(!Utility.isStringNullOrEmpty(propertyKey)) {
			contextData.put("property", AnalyticsPropertyType.fromKey(propertyKey));
		}
		action("error", contextData);
	}
}
