package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.adapters.SpinnerAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.enums.CountryCodeType;
import com.obvavan.mobile.enums.CountryCodeTypeChina;
import com.obvavan.mobile.enums.ProfileEditType;
import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.fragments.BrowserFragment;
import com.obvavan.mobile.fragments.ChinaSignInFragment;
import com.obvavan.mobile.fragments.EditProfileDialogFragment;
import com.obvavan.mobile.fragments.RequestAssistanceConfirmationFragment;
import com.obvavan.mobile.fragments.ReservationsFragment;
import com.obvavan.mobile.fragments.SignInFragment;
import com.obvavan.mobile.fragments.TermsFragment;
import com.obvavan.mobile.utilities.AESCrypt;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedWithMessageListener;
import com.obvavan.mobile.utilities.listeners.OnEditProfileListener;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.security.GeneralSecurityException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides logic for creating, editing and signing in to a guest profile
 */
public class ProfileViewModel extends BaseViewModel {

	// Required fields
	public String mPropertyCode;
	/**
	 * These fields are read only when mActivateFromReservation is true, and mReservation must be
	 * set in that case.
	 */
	public String mLastName;
	public String mConfirmationNumber;
	public Reservation mReservation;
	public boolean mActivateFromReservation = false;

	// Fields
	public static final String TAG = "ProfileViewModel";

	// Nothing to load
	@Override
	public void loadData(final Context context, final OnDataLoadedListener listener) {
	}

	/**
	 * This method sends a request to create a guest profile and accepts an
	 * OnDataLoadedWithMessageListener used to send the result
	 * 
	 * @param activity
	 *            host activity for progress bar to appear on
	 * @param email
	 *            guest's email
	 * @param password
	 *            guest's password
	 * @param type
	 *            whether the user name is a phone number or an email
	 * @param listener
	 *            callback for guest's profile creation request
	 */
	public void createProfile(final Activity activity, final String email, final String firstName,
			final String lastName, final String phone, final String password, final String street, final String city,
			final String state, final String zip, final String country, final UserNameType type,
			final OnDataLoadedWithMessageListener listener) {
		execute(new AsyncTask<Object, Object, ServiceResponse>() {

			@Override
			protected ServiceResponse doInBackground(Object... nothing) {
				String url = "";
				JSONObject user = new JSONObject();
				JSONObject profile = new JSONObject();
				JSONObject address = new JSONObject();
				JSONObject phoneInfo = new JSONObject();
				final boolean IS_CHINA_APP = FSApplication.isChinaApp();

				ServiceResponse result = null;
				try {
					// Sent as the string "true" or "false", not a JSON boolean.
					String phoneExtension = IS_CHINA_APP ? "true" : "false";
					// This path activates a guest from a reservation. It sends mLastName, and the
					// firstName and lastName parameters are not used.
					if (mActivateFromReservation) {
						url = "WSProfileService.asmx/createGuest";
						user.put("id", mReservation.getGuestProfileId());
						user.put("lastName", mLastName);
						user.put("propertyId", mPropertyCode);
						user.put("confirmationNumber", mConfirmationNumber);
						// The password travels under the key "pin" on both paths.
						user.put("pin", password);
						user.put("email", email);
						phoneInfo.put("phone", phone);
						phoneInfo.put("phoneType", "M");
						// If China app, phoneExtension is true. Else false.
						phoneInfo.put("phoneExtension", phoneExtension);
						user.put("phoneInfo", phoneInfo);
						address.put("streetLine1", street);
						address.put("city", city);
						address.put("postalCode", zip);
						address.put("stateProvCode", state);
						// The country label is mapped through CountryCodeType.fromString before
						// sending, and updateProfile does the same.
						address.put("countryCode", CountryCodeType.fromString(country));
						user.put("address", address);
					} else {
						// This path creates a new profile. The guest is looked up by the given
						// last name and mPropertyCode.
						url = "WSProfileService.asmx/createProfile";
						user.put("username", email);
						user.put("pin", password);
						// org.json drops a key put with a null value, so a missing confirmation
						// number is sent as "" to keep the key present.
						user.put("confirmationNumber", !Utility.isStringNullOrEmpty(mConfirmationNumber) ? mConfirmationNumber
								: "");

						profile.put("firstName", firstName);
						profile.put("lastName", lastName);
						profile.put("email", email);
						profile.put("phone", phone);
						// If China app, phoneExtension is true. Else false.
						profile.put("phoneExtension", phoneExtension);
						profile.put("phoneType", "M");
						address.put("streetLine1", street);
						address.put("city", city);
						address.put("postalCode", zip);
						address.put("stateProvCode", state);
						address.put("countryCode", CountryCodeType.fromString(country));
						profile.put("address", address);
						user.put("profile", profile);
						user.put("searchLastName", lastName);
						user.put("searchPropertyCode", mPropertyCode);
					}
				} catch (JSONException e) {
					FSLogger.e(TAG, e.toString());
					// A JSON failure returns before any network call; onPostExecute turns the null
					// into error(null).
					return null;
				}

				// Built from the base URL plus a relative path, e.g. guestIcsUrl +
				// "WSProfileService.asmx/createGuest".
				result = UtilityProxy.post(activity, GlobalSettings.getInstance().guestIcsUrl + url, user.toString());

				// The profile is loaded here in the background, before the listener hears of
				// success. The boolean loadProfile returns is not used, so success rests on the
				// create response alone.
				if (result.isSuccess()) {
					// If successful load the profile with the chosen user name
					if (type.equals(UserNameType.PHONE)) {
						BrandCache.getInstance().loadProfile(activity, phone, password, type);
					} else {
						BrandCache.getInstance().loadProfile(activity, email, password, type);
					}
				}
				return result;
			}

			// This overrides AsyncTask.onPostExecute without the annotation. If the signature
			// changes, it silently stops being called.
			protected void onPostExecute(ServiceResponse result) {
				if (result != null) {
					if (result.isSuccess()) {
						listener.dataLoaded(null);
					} else {
						// The raw body goes to the listener so that getErrorShortText and
						// isUserAlreadyExits can read it.
						listener.error(result.body);
					}
				} else {
					listener.error(null);
				}
			}
		});
	}

	/**
	 * Returns Error.ShortText from a JSON body, e.g. {"Error":{"ShortText":"x"}} gives "x". Null,
	 * empty or unparseable input, or a missing Error or ShortText, gives "".
	 */
	public String getErrorShortText(String input) {
		if (!Utility.isStringNullOrEmpty(input)) {
			try {
				JSONObject obj = new JSONObject(input);
				JSONObject errorObject = obj.optJSONObject("Error");
				return errorObject != null ? errorObject.optString("ShortText") : "";
			} catch (JSONException e) {
				FSLogger.e(TAG, e.toString());
			}
		}
		return "";
	}

	/**
	 * True only when Error.Tag matches one of the two duplicate-user tags, ignoring case. Empty or
	 * unparseable input gives false.
	 */
	public boolean isUserAlreadyExits(String input) {
		boolean isAlreadyExists = false;
		if (Utility.isStringNullOrEmpty(input)) {
			return isAlreadyExists;
		} else {
			try {
				JSONObject obj = new JSONObject(input);
				JSONObject errorObject = obj.optJSONObject("Error");
				String error = errorObject != null ? errorObject.optString("Tag") : "";
				isAlreadyExists = "CreateUser:User already exists".equalsIgnoreCase(error)
						|| "CreateUser:Duplicate record".equalsIgnoreCase(error);

			} catch (JSONException e) {
				FSLogger.e(TAG, e.toString());
			}
		}
		return isAlreadyExists;
	}

	/**
	 * // EDIT PROFILE METHODS
	 */
	/**
	 * This method opens a EditProfileDialogFragment and sends updated profile
	 * data through its OnEditProfileListener
	 * 
	 * @param activity
	 *            host activity for dialog to open on
	 * @param title
	 *            dialog title
	 * @param email
	 *            guest's email
	 * @param phone
	 *            guest's phone number
	 * @param street
	 *            street address line 1
	 * @param city
	 *            city
	 * @param state
	 *            state / province code
	 * @param zip
	 *            zip code / postal code
	 * @param country
	 *            country
	 * @param editType
	 *            type of profile data to edit
	 * @param listener
	 *            callback for guest's profile edit request
	 */
	public void editProfile(final Activity activity, String title, String email, String phone, String street,
			String city, String state, String zip, String country, ProfileEditType editType,
			final OnDataLoadedListener listener) {

		Bundle summaryBundle = new Bundle();
		summaryBundle.putSerializable("editType", editType);
		summaryBundle.putString("email", email);
		summaryBundle.putString("phone", phone);
		summaryBundle.putString("street", street);
		summaryBundle.putString("city", city);
		summaryBundle.putString("state", state);
		summaryBundle.putString("zip", zip);
		summaryBundle.putString("country", country);
		summaryBundle.putString("title", title);
		final EditProfileDialogFragment editProfileFragment = new EditProfileDialogFragment();
		editProfileFragment.setArguments(summaryBundle);
		editProfileFragment.setOnEditProfileListener(new OnEditProfileListener() {

			@Override
			public void editProfile(String email, String phone, String street, String city, String state, String zip,
					String country, final OnDataLoadedListener editProfileListener) {
				// The dialog's save runs through updateProfile. The caller's listener is told
				// first, then the dialog's, and either may be null.
				updateProfile(activity, email, phone, street, city, state, zip, country, new OnDataLoadedListener() {

					@Override
					public void dataLoaded() {
						if (listener != null) {
							listener.dataLoaded();
						}
						if (editProfileListener != null) {
							editProfileListener.dataLoaded();
						}
					}

					@Override
					public void error() {
						if (listener != null) {
							listener.error();
						}
						if (editProfileListener != null) {
							editProfileListener.error();
						}
					}
				});
			}
		});
		// The dialog can't be dismissed by back or by an outside tap, only by its own controls.
		editProfileFragment.setCancelable(false);
		editProfileFragment.show(activity.getFragmentManager(), "EditProfileDialogFragment");
	}

	/**
	 * This method saves the updated profile on the server, reloads it and
	 * reports the result to the listener
	 * 
	 * @param activity
	 *            host activity for progress bar to appear on
	 * @param email
	 *            guest's email
	 * @param phone
	 *            guest's phone number
	 * @param listener
	 *            callback for guest's profile edit request
	 */
	public void updateProfile(final Activity activity, final String email, final String phone, final String street,
			final String city, final String state, final String zip, final String country,
			final OnDataLoadedListener listener) {
		execute(new AsyncTask<Object, Object, Boolean>() {

			@Override
			protected Boolean doInBackground(Object[] params) {
				ServiceResponse result = null;
				JSONObject user = new JSONObject();
				JSONObject profile = new JSONObject();
				JSONObject address = new JSONObject();
				try {
					user.put("username", email);
					// The pin comes from the stored password, not from the dialog, so the user is
					// not asked for it again.
					user.put("pin", BrandCache.getInstance().getPassword(activity));
					profile.put("email", email);
					profile.put("phone", phone);
					address.put("streetLine1", street);
					address.put("city", city);
					address.put("postalCode", zip);
					address.put("stateProvCode", state);
					address.put("countryCode", CountryCodeType.fromString(country));
					// Only a signed-in user supplies id, names, phone extension and RPH; otherwise
					// the names and id are sent as empty strings.
					if (BrandCache.getInstance().isSignedIn()) {
						profile.put("id", BrandCache.getInstance().getUserModel().mUser.mId);
						profile.put("firstName", BrandCache.getInstance().getUserModel().mUser.mFirstName);
						profile.put("lastName", BrandCache.getInstance().getUserModel().mUser.mLastName);
						profile.put("phoneExtension", BrandCache.getInstance().getUserModel().mUser.mPhoneExtension);
						profile.put("phoneRPH", BrandCache.getInstance().getUserModel().mUser.mPhoneRPH);
					} else {
						profile.put("id", "");
						profile.put("firstName", "");
						profile.put("lastName", "");
					}
					profile.put("phoneType", "M");
					// streetLine2 is taken from the cached user, not from the dialog.
					address.put("streetLine2", BrandCache.getInstance().getUserModel().mUser.mAddress.mStreet2);
					profile.put("address", address);
					user.put("profile", profile);

					// Log only the profile so the pin stays out of the log
					FSLogger.d(TAG, profile.toString());
				} catch (JSONException e) {
					FSLogger.e(TAG, e.toString());
					return false;
				}
				result = UtilityProxy.post(activity, GlobalSettings.getInstance().guestIcsUrl
						+ "WSProfileService.asmx/saveProfile", user.toString());

				// Success means both the save and the reload that follows it succeeded.
				boolean success = result.isSuccess();
				if (success) {
					// Reload the profile with the stored user name type and
					// password
					success = BrandCache.getInstance().loadProfile(activity,
							UserNameType.PHONE.equals(BrandCache.getInstance().getUsernameType(activity)) ? phone : email,
							BrandCache.getInstance().getPassword(activity),
							BrandCache.getInstance().getUsernameType(activity));
				}

				return success;
			}

			// This also overrides without the annotation. The Boolean is unboxed in the check
			// below.
			protected void onPostExecute(Boolean success) {
				// Listener
				if (listener != null) {
					if (success) {
						listener.dataLoaded();
					} else {
						listener.error();
					}
				}
			}
		});
	}

	/**
	 * // NAVIGATE METHODS
	 */

	/**
	 * This method allows navigation to a TermsFragment
	 * 
	 * @param activity
	 *            Fragment's host activity
	 */
	public void navigateToTerms(Activity activity) {
		TermsFragment fragment = new TermsFragment();
		Bundle args = new Bundle();

		// Hide global menu in side navigation
		args.putBoolean("hideGlobalMenu", true);

		// Navigate to terms fragment
		navigateToFragment(activity, fragment, "TermsFragment", args);
	}

	/**
	 * This method allows navigation to a RequestAssistanceConfirmationFragment
	 * 
	 * @param activity
	 *            Fragment's host activity
	 */
	public void navigateToRequestAssistanceConfirmation(Activity activity) {
		RequestAssistanceConfirmationFragment fragment = new RequestAssistanceConfirmationFragment();

		// Navigate to request assistance confirmation fragment
		navigateToFragment(activity, fragment, "RequestAssistanceConfirmationFragment", null, true,
				false);
	}

	/**
	 * This method restarts the main activity with the current intent's extras
	 * 
	 * @param activity
	 *            Fragment's host activity
	 */
	public void navigateToMain(Activity activity) {
		// Display initial screen
		Intent intent = new Intent(activity, MainActivity.class);
		// Copies the current launch extras so MainActivity starts with the same data. finish()
		// then removes this activity from the back stack.
		intent.putExtras(activity.getIntent());
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * This method allows navigation to a SignInFragment
	 * 
	 * @param activity
	 *            Fragment's host activity
	 * @param username
	 *            username user registered with
	 * @param error
	 *            error description
	 */
	public void navigateToSignIn(Activity activity, String username, String error) {
		Bundle args = new Bundle();
		args.putString("email", username);
		args.putString("error", error);

		// Navigate to signin fragment
		navigateToSignIn(activity, args);
	}

	/**
	 * This method allows navigation to a SignInFragment
	 * 
	 * @param activity
	 *            Fragment's host activity
	 * @param email
	 *            email user registered with
	 * @param error
	 *            error description
	 * @param typeOfError
	 *            Username or Email
	 */
	public void navigateToSignIn(Activity activity, String email, String error, String typeOfError) {
		Bundle args = new Bundle();
		args.putString("email", email);
		args.putString("error", error);
		args.putString("typeOfError", typeOfError);

		// Navigate to signin fragment

		navigateToSignIn(activity, args);

	}

	/**
	 * This method allows navigation to a SignInFragment
	 * 
	 * @param activity
	 *            Fragment's host activity
	 * @param args
	 *            bundle to pass in for signin fragment
	 */
	public void navigateToSignIn(Activity activity, Bundle args) {
		// Runs before the sign-in fragment is added, so that fragment is not among those navigated
		// back over.
		navigateBackCompletely(activity);

		// Navigate to signin fragment
		if (FSApplication.isChinaApp()) {
			// Both variants use the tag "SignInFragment", so a lookup by that tag finds either
			// one.
			navigateToFragment(activity, new ChinaSignInFragment(), "SignInFragment", args);
		} else {
			navigateToFragment(activity, new SignInFragment(), "SignInFragment", args);
		}
	}

	/**
	 * This method allows navigation to ReservationsFragment
	 * 
	 * @param activity
	 *            Fragment's host activity
	 */
	public void navigateToMyReservations(Activity activity) {
		ReservationsFragment fragment = new ReservationsFragment();

		// Navigate to reservations fragment
		navigateToFragment(activity, fragment, "ReservationsFragment", null);
	}

	/**
	 * // ACTIVITY ACTION METHODS
	 */

	/**
	 * Open the phone's dialer with the given number.
	 * 
	 * @param activity
	 *            Fragment's host activity
	 * @param phoneNumber
	 *            number to dial
	 */
	public void openDialer(Activity activity, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * Open the specified url in the BrowserFragment.
	 * 
	 * @param activity
	 *            Fragment's host activity
	 * @param textUrl
	 *            url to open in a browser
	 */
	public void openBrowser(Activity activity, String textUrl) {
		BrowserFragment fragment = new BrowserFragment();
		Bundle args = new Bundle();
		args.putString("url", textUrl);

		// Navigate to browser
		navigateToFragment(activity, fragment, "BrowserFragment", args);
	}

	/**
	 * This method instantiates a new SpinnerAdapter holding the countries
	 * 
	 * @param context
	 *            Fragment's host context
	 * @return a reference to the SpinnerAdapter that holds the countries
	 */
	public SpinnerAdapter getCountrySpinnerAdapter(Context context) {

		// Get label
		String label = BrandIceDescriptions.get("createProfile", "country");

		// Load countries
		List<String> values;
		// The Chinese list is used only for display; the chosen value still goes through
		// CountryCodeType.fromString when sent.
		if (FSApplication.isChineseLanguageSelected()) {
			values = CountryCodeTypeChina.getValues();
		} else {
			values = CountryCodeType.getValues();
		}

		return new SpinnerAdapter(context, values, label);
	}

	public void storeLoginDetails(String text, String pword, UserNameType type) {
		Context context = FSApplication.getAppContext();
		// The user type and user name are stored before encryption is tried. If encryption throws,
		// they stay stored but no password is saved.
		IceCache.put(context, "userType", type.getValue());
		IceCache.put(context, "username", text);
		try {
			String encryptionKey = AESCrypt.generateEncryptionKey(context);
			// Only the AES-encrypted password is cached, using the key from generateEncryptionKey.
			IceCache.put(context, "password", AESCrypt.encrypt(encryptionKey, pword));
		} catch (GeneralSecurityException e) {
			Log.e("GeneralSecurityError", e.toString());
		}
	}
}
