/*
 * Holds the signed-in guest's profile, reservations, the property for the current reservation and
 * brand info in one shared instance, and fills them from a profile web service or from local
 * caches. loadProfile posts stored or given credentials and reparses the user only when the
 * response body's hash changed. It then calls loadReservations, which parses the list, may merge
 * in a reservation found by confirmation number through findReservation, then filters, sorts and
 * saves the list and picks a property through loadReservationProperty. Find-reservation
 * credentials persist in shared preferences, so a reservation missing from the profile is looked
 * up again on each reload until the profile contains it. signOut drops the stored password, the
 * user, the reservations, web cookies and form data; other helpers build form-encoded login bodies
 * and merge payment cards.
 */
package com.obvavan.mobile.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.models.BrandInfoModel;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.domain.models.ReservationModel;
import com.obvavan.mobile.domain.models.ReservationPropertyModel;
import com.obvavan.mobile.domain.models.UserModel;
import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.utilities.smooch.SmoochManager;
import com.obvavan.mobile.viewmodels.SignInViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import io.smooch.core.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class BrandCache {
    public static final String TAG = "BrandCache";
    /**
     * Created on the first getInstance call and reused afterwards, so every field below is state
     * shared by all callers.
     */
    private static BrandCache instance = null;
    /**
     * Set only by parseBrandInfo; while it is null, isBrandCacheEmpty is true and
     * getBackgroundImageUrl returns null when no property applies.
     */
    public BrandInfoModel mBrandInfoModel;
    /**
     * Null until reservations are loaded or found; its mReservationModel can be null after a
     * failed reload, which hasReservations checks.
     */
    public ReservationPropertyModel mReservationPropertyModel;
    public boolean mAppInForeground;
    public boolean mAppAlive;
    /**
     * Most methods read this field directly; only getUserModel fills it from the cached user when
     * it is null, and isSignedIn does not trigger that fetch.
     */
    private UserModel mUserModel;


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BrandCache getInstance() {
        if (instance == null) {
            instance = new BrandCache();
        }
        return instance;
    }

    public boolean loadProfile(Context context) {
        return loadProfile(context, BrandLanguage.getInstance().getLanguageId(context));
    }

    /**
     * Reads the stored username and the decrypted password; if either is empty, the five-argument
     * overload returns false without making a request.
     */
    public boolean loadProfile(Context context, String languageId) {
        String username = getUsername(context);
        String pin = getPassword(context);

        return loadProfile(context, username, pin, languageId, getUsernameType(context));
    }

    public boolean loadProfile(Context context, String username, String pin, UserNameType usernameType) {
        return loadProfile(context, username, pin, BrandLanguage.getInstance().getLanguageId(context), usernameType);
    }

    /**
     * Returns false without a request when the username or pin is empty or the device is offline.
     * Otherwise it returns true only for a successful response with a non-empty body; the
     * reservation load inside does not affect the result.
     */
    public boolean loadProfile(Context context, String username, String pin, String languageId, UserNameType usernameType) {
        if (Utility.isStringNullOrEmpty(username) || Utility.isStringNullOrEmpty(pin) || !UtilityProxy.isConnected(context)) {
            return false;
        }

        JSONBuilder jsonData = new JSONBuilder();
        jsonData.put("username", username);
        jsonData.put("pin", pin);
        // usernameType must be non-null, since getValue is called on it directly.
        jsonData.put("usernameType", usernameType.getValue());

        final String url = GlobalSettings.getInstance().guestIcsUrl + "WSProfileService.asmx/guestProfile";

        ServiceResponse response = UtilityProxy.post(context, url, jsonData.toString());

        boolean isSignedIn = false;
        // Counts as signed in only when isSuccess() holds and body is non-empty.
        if (response.isSuccess() && !Utility.isStringNullOrEmpty(response.body)) {
            isSignedIn = true;

            boolean needNoUserCache = true;
            // Hash of the last parsed body, stored under a fixed key, with -1 meaning nothing is
            // stored. A body whose hashCode happens to be -1 fails the first test, so
            // needNoUserCache stays true and the body is reparsed every time.
            int previousResponseHashcode = IceCache.get(context, "WSProfileService.asmx/guestProfile_hashcode", -1);
            if (previousResponseHashcode != -1 && previousResponseHashcode == response.body.hashCode()) {
                // response received from server is same as previous response, so no need to create new user model
                needNoUserCache = false;
            }

            // Parses when the body changed or no user is in memory. For example, after a restart
            // the hash matches but mUserModel is null, so the unchanged body is still parsed.
            if (needNoUserCache || mUserModel == null || mUserModel.mUser == null) {
                if (mUserModel == null) {
                    mUserModel = new UserModel();
                }

                mUserModel.parseUser(response.body);
                // The hash is stored only after a parse, so the next identical response skips
                // parsing while a user is held.
                IceCache.put(context, "WSProfileService.asmx/guestProfile_hashcode", response.body.hashCode());
            }

            // Marked as fresh from the server even when parsing was skipped, because the same body
            // was just confirmed.
            mUserModel.usingCache = false;

            registerToSmooch();
            // Reads mUserModel.mUser directly, so the parse above is expected to have set it.
            CrashlyticsManager.setUserDetailForCrashlytics(mUserModel.mUser.mId, mUserModel.mUser.mEmail, mUserModel.getFirstAndLastName());
            // Reservations load synchronously inside sign-in and before the messenger sign-in, and
            // the boolean they return is ignored here.
            loadReservations(context, languageId);
            signInToMessenger();
        } else {
            // A 400 whose message equals the localized invalid-username or invalid-password string
            // posts an AuthenticationErrorEvent on the app bus; any other failure only records the
            // message.
            if (response.statusCode == 400) {
                boolean isUsernameInvalid = context.getString(R.string.invalid_username).equals(response.errorMessage);
                boolean isPasswordInvalid = context.getString(R.string.invalid_password).equals(response.errorMessage);
                if (isUsernameInvalid || isPasswordInvalid) {
                    FSApplication.getBus().post(new AuthenticationErrorEvent());
                }
            }

            // Written to a static field on SignInViewModel on every failure, including failures
            // that are not 400.
            SignInViewModel.signInError = response.errorMessage;
        }

        return isSignedIn;
    }

    /**
     * Returns null rather than an empty list when nothing is loaded or the list is empty.
     */
    public List<Reservation> getAllReservations() {
        return hasReservations() ? mReservationPropertyModel.mReservationModel.mReservations : null;
    }

    /**
     * Restores the user and reservations from local cache without a network call, but only when
     * both stored credentials are non-empty. It replaces mUserModel outright, unlike getUserModel,
     * which keeps an existing model.
     */
    public boolean loadProfileFromCache(Context context) {
        boolean isSignedIn = false;
        final String username = getUsername(context);
        final String pin = getPassword(context);

        if (!Utility.isStringNullOrEmpty(username) && !Utility.isStringNullOrEmpty(pin)) {
            mUserModel = new UserModel();
            mUserModel.fetchUser();
            loadReservationFromCache();

            isSignedIn = mUserModel.mUser != null;
        }

        return isSignedIn;
    }

    /**
     * Always builds a new wrapper, so any property model loaded earlier is dropped.
     */
    public void loadReservationFromCache() {
        mReservationPropertyModel = new ReservationPropertyModel();
        mReservationPropertyModel.mReservationModel = new ReservationModel();
        mReservationPropertyModel.mReservationModel.fetchReservations();
    }

    public boolean loadReservations(Context context) {
        return loadReservations(context, BrandLanguage.getInstance().getLanguageId(context));
    }

    /**
     * Returns false without a request when offline or when no user is available; getUserModel may
     * load the cached user first. The response body is the reservation list for the user's id.
     */
    public boolean loadReservations(Context context, String languageId) {
        if (!UtilityProxy.isConnected(context) || getUserModel().mUser == null) {
            return false;
        }

        JSONBuilder jsonData = new JSONBuilder();
        jsonData.put("profileid", getUserModel().mUser.mId);
        jsonData.put("language", languageId);

        final String url = GlobalSettings.getInstance().guestIcsUrl + "WSProfileService.asmx/getReservations";
        ServiceResponse response = UtilityProxy.post(context, url, jsonData.toString());

        String reservationData = response.body;

        if (response.isSuccess() && !Utility.isStringNullOrEmpty(reservationData)) {
            // Reuses the existing wrapper, so a previously loaded property model survives until
            // loadReservationProperty replaces it below.
            mReservationPropertyModel = (mReservationPropertyModel == null ? new ReservationPropertyModel() : mReservationPropertyModel);
            mReservationPropertyModel.mReservationModel = new ReservationModel();
            mReservationPropertyModel.mReservationModel.parseReservationList(reservationData);

            // A cached confirmation number marks a reservation found outside the profile. If the
            // profile still lacks it, it is fetched again and appended; once the profile contains
            // it, the cached credentials are cleared.
            if (getCachedConfirmationNumber(context) != null) {
                if (!hasReservations() || !reservationExistsOnProfile(getCachedConfirmationNumber(context))) {
                    findReservation(context, getCachedConfirmationNumber(context), getCachedLastName(context),
                            getCachedPropertyId(context), languageId);
                } else {
                    clearFindReservationCredentials(context);
                }
            }

            // Filtering and sorting run after any found reservation has been appended, so it
            // follows the same rules and ordering before the list is saved.
            mReservationPropertyModel.mReservationModel.mReservations = ReservationRules.reservationsRemovingNonPRReservations(mReservationPropertyModel.mReservationModel.mReservations);
            mReservationPropertyModel.mReservationModel.sortReservations(mReservationPropertyModel.mReservationModel.mReservations);
            mReservationPropertyModel.mReservationModel.saveReservations(mReservationPropertyModel.mReservationModel.mReservations);

            // A checked-in reservation takes priority over the next upcoming one when choosing the
            // property; a null choice clears the property model.
            if (isCheckedIn()) {
                // if the reservation has been checked in then user should get property of that reservation
                loadReservationProperty(ReservationRules.findCheckedInReservation(mReservationPropertyModel));
            } else {
                loadReservationProperty(ReservationRules.findNextReservation(mReservationPropertyModel));
            }
        } else {
            // If the device went offline, the previous reservations are kept and false is
            // returned. Any other failed or empty response clears them below.
            if (!UtilityProxy.isConnected(context)) {
                return false;
            }

            if (mReservationPropertyModel != null && mReservationPropertyModel.mReservationModel != null) {
                // Clears the persisted reservations and drops the model, so hasReservations is
                // false and any cached confirmation number is looked up again.
                mReservationPropertyModel.mReservationModel.clearReservations();
                mReservationPropertyModel.mReservationModel = null;
            }

            if (getCachedConfirmationNumber(context) != null) {
                if (!hasReservations() || !reservationExistsOnProfile(getCachedConfirmationNumber(context))) {
                    findReservation(context, getCachedConfirmationNumber(context), getCachedLastName(context),
                            getCachedPropertyId(context), languageId);
                    // The list was just dropped, so a reservation added by findReservation is the
                    // only entry; index 0 is that entry, and it is persisted on its own.
                    if (hasReservations()) {
                        mReservationPropertyModel.mReservationModel.saveReservation(mReservationPropertyModel.mReservationModel.mReservations.get(0));
                    }
                } else {
                    clearFindReservationCredentials(context);
                }
            }
        }

        // Reports only isSuccess(), so success with an empty body still returns true.
        return response.isSuccess();
    }

    /**
     * Uses the current language and requests a confirmation email, which is sent only when a user
     * is signed in.
     */
    public ReservationModel findReservation(Context context, String confirmationNumber, String lastName, String propertyId, final boolean isValidateAvailability) {
        return findReservation(context, confirmationNumber, lastName, propertyId, BrandLanguage.getInstance().getLanguageId(context), true, isValidateAvailability);
    }

    public ReservationModel findReservation(
            Context context,
            String confirmationNumber,
            String lastName,
            String propertyId,
            String languageId) {
        // Used by loadReservations; this overload never requests an email.
        return findReservation(context, confirmationNumber, lastName, propertyId, languageId, false, true); // validates availability by default
    }

    /**
     * Looks up one reservation by confirmation number, last name and property id. A signed-out
     * caller gets the parsed model back. A signed-in caller also has the reservation merged into
     * the profile list, or gets null when it is rejected.
     */
    public ReservationModel findReservation(
            Context context,
            String confirmationNumber,
            String lastName,
            String propertyId,
            String languageId,
            boolean isSendEmail,
            boolean isValidateAvailability) {
        JSONBuilder jsonData = new JSONBuilder();
        jsonData.put("confirmationNumber", confirmationNumber);
        jsonData.put("lastName", lastName);
        jsonData.put("propertyId", propertyId);
        jsonData.put("language", languageId);

        JSONObject guestInfoEnter = new JSONObject();
        try {
            String nameID = null;
            // getUserModel may load the cached user here, so NameID can be set even when
            // mUserModel was null on entry; GuestName then reads the model that call filled.
            if (getUserModel() != null && mUserModel.mUser != null) {
                nameID = mUserModel.mUser.mId;
            }

            String guestName = null;
            if (mUserModel != null) {
                guestName = mUserModel.getFirstAndLastName();
            }

            // org.json removes a key whose value is null, so NameID or GuestName is simply absent
            // when unknown.
            guestInfoEnter.put("NameID", nameID);
            guestInfoEnter.put("GuestName", guestName);
        } catch (JSONException e) {
            FSLogger.e(TAG, e.toString());
        }

        jsonData.put("guestInfoEnter", guestInfoEnter);
        // True only when an email was requested and a user is signed in; this is the same as the
        // plain conjunction.
        boolean sendEmail = isSendEmail && isSignedIn() ? true : false;
        jsonData.put("sendEmail", sendEmail);

        final String url = GlobalSettings.getInstance().guestIcsUrl + "WSProfileService.asmx/findReservEmailSend";

        ServiceResponse response = UtilityProxy.post(context, url, jsonData.toString());

        String reservationData = response.body;

        ReservationModel reservationModel = null;
        if (response.isSuccess() && !Utility.isStringNullOrEmpty(reservationData)) {
            reservationModel = new ReservationModel();
            final Reservation currentReservation = reservationModel.parseReservation(reservationData, isValidateAvailability);
            // Signed-in callers get null when parsing failed, when the reservation is unavailable,
            // or when its last name differs from the profile's. The name check ignores case, so
            // Smith matches SMITH.
            if (isSignedIn()) {
                if (currentReservation == null ||
                        !reservationModel.isReservationAvailable(currentReservation)) {
                    return null;
                }

                if (mUserModel.mUser.mLastName == null ||
                        !mUserModel.mUser.mLastName.equalsIgnoreCase(currentReservation.mReservationLastName)) {
                    return null;
                }

                // Appended without sorting, because loadReservations sorts later. The credentials
                // are cached because the profile list does not contain this reservation, so the
                // next reload fetches it again.
                if (hasReservations()) {
                    if (!reservationExistsOnProfile(currentReservation.mConfirmationNumber)) {
                        cacheFindReservationCredentials(context, confirmationNumber, lastName, propertyId);
                        mReservationPropertyModel.mReservationModel.mReservations.add(currentReservation);
                    } else {
                        clearFindReservationCredentials(context);
                    }
                } else {
                    cacheFindReservationCredentials(context, confirmationNumber, lastName, propertyId);
                    // With no list present, a fresh wrapper replaces any old one and the property
                    // is loaded for this reservation; the append branch above leaves the property
                    // unchanged.
                    mReservationPropertyModel = new ReservationPropertyModel();
                    mReservationPropertyModel.mReservationModel = new ReservationModel();
                    mReservationPropertyModel.mReservationModel.mReservations = new ArrayList<>();
                    mReservationPropertyModel.mReservationModel.mReservations.add(currentReservation);
                    loadReservationProperty(currentReservation);
                }
            }
        }

        return reservationModel;
    }

    /**
     * Matches either the confirmation number or the GNR id. It dereferences the reservation list
     * directly, so both callers here check hasReservations first.
     */
    public boolean reservationExistsOnProfile(String confirmationNumber) {
        if (!Utility.isStringNullOrEmpty(confirmationNumber)) {
            for (Reservation reservation : mReservationPropertyModel.mReservationModel.mReservations) {
                String gnrId = null;
                final ReservationId reservationIdForGNR = reservation.getReservationIdForGNR();
                if(reservationIdForGNR != null) {
                    gnrId = reservationIdForGNR.mId;
                }

                // Case-sensitive exact match; an empty or missing GNR id never matches, and an
                // empty confirmationNumber returns false without looping.
                if (reservation.mConfirmationNumber.equals(confirmationNumber) || (!Utility.isStringNullOrEmpty(gnrId) && confirmationNumber.equals(gnrId))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Looks the property up by code only in the cached property list and reports whether it was
     * found. A null reservation clears the property model, so getProperty returns null.
     */
    private boolean loadReservationProperty(Reservation currentReservation) {
        boolean isSuccess = false;
        if (currentReservation != null) {
            mReservationPropertyModel = (mReservationPropertyModel == null ? new ReservationPropertyModel() : mReservationPropertyModel);
            mReservationPropertyModel.mPropertyModel = new PropertyModel();
            mReservationPropertyModel.mPropertyModel.fetchPropertyByCodeFromCache(currentReservation.mPropertyCode);
            isSuccess = mReservationPropertyModel.mPropertyModel.mProperty != null;
        } else if (mReservationPropertyModel != null) {
            mReservationPropertyModel.mPropertyModel = null;
        }

        return isSuccess;
    }

    /**
     * Replaces the brand model on each call; isFromCache records whether the text came from cache.
     */
    public void parseBrandInfo(String brandInfoData, boolean isFromCache) {
        mBrandInfoModel = new BrandInfoModel();
        mBrandInfoModel.parseBrandInfo(brandInfoData);
        mBrandInfoModel.usingCache = isFromCache;
    }

    /**
     * Clears, in order, the stored password, the find-reservation credentials, the cached and
     * in-memory user, the persisted and in-memory reservations, web cookies, form data and
     * third-party user details. The username and username type stay stored.
     */
    public void signOut(Context context) {
        IceCache.remove(context, "password");

        clearFindReservationCredentials(context);

        // getUserModel creates a model if none is held, so the cached user is cleared even when
        // nothing was in memory.
        getUserModel().clearUserFromCache();
        mUserModel = null;

        if (mReservationPropertyModel != null) {
            if (mReservationPropertyModel.mReservationModel != null) {
                mReservationPropertyModel.mReservationModel.clearReservations();
            }
        }
        mReservationPropertyModel = null;

        // Clear cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every cookie held for the app's web views.
        cookieManager.removeAllCookie();

        // Clear form data
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(context);
        webViewDatabase.clearFormData();

        // clear cached user details from crashlytics
        CrashlyticsManager.removeUserDetailFromCrashlytics();

        // remove the user details from smooch
        SmoochManager.logout();
    }

    /**
     * Builds a form-encoded web login body that redirects to booking. For example, code ABC with
     * rate R1 gives a redirect of
     * <language>/plan-your-stay?hotelCode=ABC&roomOwsCodes=R1&source=mobileapp, which is then
     * URL-encoded as redirect_url. The codes themselves go into that query without encoding.
     */
    public String buildBookingPostData(Context context, String propertyCode, String selectedRoomRateCode) {
        String postData = "";

        String forwardUrlParams = "";
        if (!Utility.isStringNullOrEmpty(propertyCode)) {
            forwardUrlParams += "hotelCode=" + propertyCode + "&";
        }

        if (!TextUtils.isEmpty(selectedRoomRateCode)) {
            forwardUrlParams += "roomOwsCodes=" + selectedRoomRateCode + "&";
        }

        forwardUrlParams += "source=mobileapp";

        String forwardUrl = "";

        try {
            String username = getUsername(context);
            String pin = getPassword(context);

            postData = "username=" + URLEncoder.encode(username, "UTF-8");
            postData += "&password=" + URLEncoder.encode(pin, "UTF-8");
            postData += "&logintype=" + getUsernameType(context).getValue();

            forwardUrl = getBookingRedirectUrl() + forwardUrlParams;
            postData += "&redirect_url=" + URLEncoder.encode(forwardUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FSLogger.e(TAG, e.toString());
        }
        // Records the analytics action on every call, whatever the encoding outcome.
        AnalyticsProxy.action("make_reservation", null, null, propertyCode);
        return postData;
    }

    /**
     * A relative path with no leading slash, unlike getProfileRedirectUrl.
     */
    public String getBookingRedirectUrl() {
        return BrandLanguage.getLanguage() + "/plan-your-stay?";
    }

    public String buildProfilePostData(Context context) {
        String postData = "";

        try {
            String username = getUsername(context);
            String pin = getPassword(context);

            postData = "username=" + URLEncoder.encode(username, "UTF-8");
            postData += "&password=" + URLEncoder.encode(pin, "UTF-8");
            postData += "&logintype=" + getUsernameType(context).getValue();

            // Unlike the booking body, this redirect is appended without URL encoding.
            postData += "&redirect_url=" + getProfileRedirectUrl();
        } catch (UnsupportedEncodingException e) {
            FSLogger.e(TAG, e.toString());
        }

        return postData;
    }

    public String getProfileRedirectUrl() {
        return "/" + BrandLanguage.getLanguage() + "/profile";
    }

    /**
     * Returns an empty string when no username is stored.
     */
    public String getUsername(Context context) {
        return IceCache.get(context, "username", "");
    }

    /**
     * Decrypts the stored value with a key derived from the context. Any exception yields an empty
     * string, which the loadProfile overloads treat as missing credentials.
     */
    public String getPassword(Context context) {
        String decryptedPwd = "";
        try {
            decryptedPwd = AESCrypt.decrypt(AESCrypt.generateEncryptionKey(context),
                    IceCache.get(context, "password", ""));
        } catch (Exception e) {
            // an empty password is returned if it cannot be decrypted
        }

        return decryptedPwd;
    }

    /**
     * Defaults to EMAIL when no type has been stored.
     */
    public UserNameType getUsernameType(Context context) {
        return UserNameType.fromType(IceCache.get(context, "userType", UserNameType.EMAIL.getValue()));
    }

    /**
     * Never returns null, but mUser inside the model may be null when nothing is cached.
     */
    public UserModel getUserModel() {
        if (mUserModel == null) {
            mUserModel = new UserModel();
            mUserModel.fetchUser();
        }

        return mUserModel;
    }

    /**
     * False when no reservation wrapper exists; otherwise the wrapper decides.
     */
    public boolean isCheckedIn() {
        return mReservationPropertyModel != null && mReservationPropertyModel.isCheckedIn();
    }

    /**
     * Reads the field only, without triggering getUserModel's cached load.
     */
    public boolean isSignedIn() {
        return mUserModel != null && mUserModel.mUser != null;
    }

    public boolean hasReservations() {
        return mReservationPropertyModel != null && mReservationPropertyModel.mReservationModel != null
                && mReservationPropertyModel.mReservationModel.mReservations != null
                && mReservationPropertyModel.mReservationModel.mReservations.size() > 0;
    }

    public boolean hasProperty() {
        return mReservationPropertyModel != null && mReservationPropertyModel.mPropertyModel != null
                && mReservationPropertyModel.mPropertyModel.mProperty != null;
    }

    public Property getProperty() {
        return hasProperty() ? mReservationPropertyModel.mPropertyModel.mProperty : null;
    }

    /**
     * Never returns null; an empty list stands in when there is no user or the user has no cards.
     */
    public List<PaymentCard> getPaymentCards() {
        List<PaymentCard> list = null;
        if (mUserModel != null && mUserModel.mUser != null && mUserModel.mUser.getPaymentCards() != null) {
            list = mUserModel.mUser.getPaymentCards();
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * A signed-in user with a loaded property gets that property's image. The checked-in branch is
     * reached only when isSignedIn is false. Otherwise a random brand gallery image is used, or
     * null when there is no brand info.
     */
    public String getBackgroundImageUrl() {
        String url = null;
        if (isSignedIn() && hasProperty()) { // property graphic
            url = mReservationPropertyModel.mPropertyModel.mProperty.mBackgroundImage;
        } else if (isCheckedIn() && hasProperty()) { // property graphic
            url = mReservationPropertyModel.mPropertyModel.mProperty.mBackgroundImage;
        } else if (mBrandInfoModel != null) { // generic brand gallery background
            url = mBrandInfoModel.getRandomGalleryImage();
        }
        return url;
    }

    /**
     * Written asynchronously with apply to a private preferences file named by a string resource;
     * read back by the getters below and removed by clearFindReservationCredentials.
     */
    public void cacheFindReservationCredentials(Context context, String confirmationNumber, String lastName, String propertyId) {
        SharedPreferences reservationStateCache = context.getSharedPreferences(context.getString(R.string.reservation_state_cache), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = reservationStateCache.edit();

        editor.putString("cachedConfirmationNumber", confirmationNumber);
        editor.putString("cachedLastName", lastName);
        editor.putString("cachedPropertyId", propertyId);
        editor.apply();
    }

    /**
     * Null when nothing is cached, which loadReservations uses to tell whether a lookup is
     * pending; the other two getters default to an empty string instead.
     */
    public String getCachedConfirmationNumber(Context context) {
        SharedPreferences reservationStateCache = context.getSharedPreferences(context.getString(R.string.reservation_state_cache), Context.MODE_PRIVATE);
        return reservationStateCache.getString("cachedConfirmationNumber", null);
    }

    public String getCachedLastName(Context context) {
        SharedPreferences reservationStateCache = context.getSharedPreferences(context.getString(R.string.reservation_state_cache), Context.MODE_PRIVATE);
        return reservationStateCache.getString("cachedLastName", "");
    }

    public String getCachedPropertyId(Context context) {
        SharedPreferences reservationStateCache = context.getSharedPreferences(context.getString(R.string.reservation_state_cache), Context.MODE_PRIVATE);
        return reservationStateCache.getString("cachedPropertyId", "");
    }

    public void clearFindReservationCredentials(Context context) {
        SharedPreferences reservationStateCache = context.getSharedPreferences(context.getString(R.string.reservation_state_cache), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = reservationStateCache.edit();

        editor.remove("cachedConfirmationNumber");
        editor.remove("cachedLastName");
        editor.remove("cachedPropertyId");
        editor.apply();
    }

    /**
     * Puts newCard first and then the existing cards, unless an equal card is already present. For
     * example, existing [A, B] plus C gives [C, A, B], while plus A gives [A, B]. A null newCard
     * returns the existing cards, or a new empty list when there are none.
     */
    public List<PaymentCard> concatenatePaymentCards(PaymentCard newCard) {
        List<PaymentCard> newList = null;

        if (getPaymentCards().size() > 0) {
            if (newCard != null) {

                //Check to see if this card already exist
                boolean exists = false;
                // Re-reads the user's cards on each call and compares with PaymentCard.equals.
                for (PaymentCard pc : getPaymentCards()) {
                    if (pc.equals(newCard)) {
                        exists = true;
                        newList = getPaymentCards();
                        break;
                    }
                }

                //If the card does not exist then add it.
                if (!exists) {
                    newList = new ArrayList<>();
                    newList.add(newCard);
                    for (PaymentCard pc : getPaymentCards()) {
                        newList.add(pc);
                    }
                }

            } else {
                newList = getPaymentCards();
            }
        } else {
            newList = new ArrayList<>();
            if (newCard != null) {
                newList.add(newCard);
            }
        }

        return newList;
    }

    /**
     * True if any one of brand info, user or reservations is missing from memory. getUserModel is
     * not called, so a user held only in local cache still counts as missing.
     */
    public boolean isBrandCacheEmpty(){

        return mBrandInfoModel == null || mUserModel == null || mReservationPropertyModel == null;
    }

    /**
     * Registers only when isChinaApp is false and a user is signed in.
     */
    private void registerToSmooch() {
        if (!FSApplication.isChinaApp()) {
            if (isSignedIn()) {
                SmoochManager.registerSmoochUser();
            }
        }
    }

    /**
     * Acts only when isChinaApp is false and a user is signed in. If User.a().b() is empty, it
     * sets MessengerManger.signToMessengerDeferred instead of signing in. Otherwise it subscribes
     * to the sign-in, and both callbacks ignore the result and any error.
     */
    public void signInToMessenger() {
        if (!FSApplication.isChinaApp()) {
            if (isSignedIn()) {
                if (TextUtils.isEmpty(User.a().b())) {
                    MessengerManger.signToMessengerDeferred = true;
                } else {
                    MessengerManger.signInToMessenger(FSApplication.getAppContext())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void ignored) {

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                }
                            });
                }
            }
        }
    }
}
