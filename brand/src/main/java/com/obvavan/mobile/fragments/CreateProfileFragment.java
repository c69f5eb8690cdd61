/*
 * Drives a profile sign-up form in three modes: plain creation, creation tied to an assistance
 * request, and activation from a reservation. onCreate copies the fragment arguments into the
 * ProfileViewModel and setMode picks the mode. loadFragment then fills and wires the bound views,
 * and the mode decides which name fields show and what is prefilled. Pressing the create button
 * runs every field check and sends the form through the view model. It then navigates on success,
 * or maps the returned error code to a sign-in redirect or an on-screen message.
 * setIceDescriptions and the analytics getters branch on the same mode value.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.adapters.SpinnerAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.ReservationGuest;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedWithMessageListener;
import com.obvavan.mobile.viewmodels.ProfileViewModel;
import com.obvavan.mobile.widget.PhoneView;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.EditTextWithValidationMessage;
import com.obvavan.style.widgets.FsEditText;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class CreateProfileFragment extends BaseFragment<ProfileViewModel> {

    /**
     * These are the values stored in mMode. Because an int field starts at 0, the fragment is in
     * MODE_CREATE whenever setMode is never called.
     */
    public static final int MODE_ACTIVATE = 2;
    public static final int MODE_CREATE = 0;
    public static final int MODE_CREATE_AND_NOTIFY_WRO = 1;
    public static final String TAG = "CreateProfileFragment";
    /**
     * These short error codes are compared against what getErrorShortText returns, inside the
     * create callback's error branch. The match uses equals, so the spelling must agree character
     * for character.
     */
    public static final String USER_PHONE_ALREADY_EXISTS = "USER_MOBILE_PHONE#_ALREADY_EXISTS";
    public static final String USER_EMAIL_EXISTS_ERROR = "USER_EMAIL_ALREADY_EXISTS";
    public static final String PASSWORD_TOO_SHORT = "PASSWORD_TOO_SHORT";
    public static final String PASSWORD_TOO_LONG = "PASSWORD_TOO_LONG";
    public static final String SYSTEM_ERROR_NO_RESPONSES = "SYSTEM_ERROR_NO_RESPONSES";

    /**
     * CreateProfileFragment$$ViewInjector assigns these fields by direct access, so they stay
     * non-private. They are null before injection and again after its reset.
     */
    TextView mTitle;
    FsEditText mEmail;
    View mNameDisplayContainer;
    TextView mFullName;
    TextView mNameChange;
    ViewGroup mNameEditContainer;
    EditTextWithValidationMessage mFirstName;
    EditTextWithValidationMessage mLastName;
    FsEditText mPassword;
    Spinner mCountry;
    TextView mTerms;
    CheckBox mTermsToggle;
    PrimaryCtaProgressButton mCreate;
    TextView mError;
    TextView mMessage;
    PhoneView mPhoneView;

    int mMode;
    /**
     * Supplied by the view model. Its getCount() doubles as the "no country" position that
     * isCountryValid rejects.
     */
    SpinnerAdapter mAdapter;
    /**
     * Cached in onCreate. It selects the layout, the username type sent with the profile, and
     * whether getUsername returns the phone or the email.
     */
    boolean mIsChinaApp;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Arguments are optional; without them the view model keeps whatever it already holds.
        // MODE_ACTIVATE later dereferences mReservation, so that mode needs a "reservation"
        // argument.
        if (getArguments() != null) {
            mViewModel.mConfirmationNumber = getArguments().getString("confirmationNumber");
            mViewModel.mLastName = getArguments().getString("lastName");
            mViewModel.mPropertyCode = getArguments().getString("propertyCode");
            mViewModel.mReservation = getArguments().getParcelable("reservation");
        }

        mIsChinaApp = FSApplication.isChinaApp();
    }

    @Override
    protected ProfileViewModel createViewModel() {
        // Returns the existing instance when there is one, so a repeated call keeps the values
        // that onCreate and setMode stored in it.
        return mViewModel != null ? mViewModel : new ProfileViewModel();
    }

    @Override
    protected int getLayoutId() {
        // Reads mIsChinaApp, which stays false until onCreate runs. Both layouts must contain
        // every id the view injector requires.
        return mIsChinaApp ? R.layout.china_fragment_create_profile : R.layout.fragment_create_profile;
    }

    /**
     * Must run before loadFragment and setIceDescriptions, which read mMode, and only once
     * mViewModel exists, because activation mode writes into it. Choosing another mode later does
     * not clear mActivateFromReservation.
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mode == MODE_ACTIVATE) {
            mViewModel.mActivateFromReservation = true;
        }
    }

    @Override
    protected void loadFragment() {
        mFirstName.setEditTextId(R.id.fist_name);
        mLastName.setEditTextId(R.id.last_name);

        // The adapter must be attached before the setSelection calls below, because they use its
        // positions.
        mAdapter = mViewModel.getCountrySpinnerAdapter(mContext);
        mCountry.setAdapter(mAdapter);

        // Stays null outside activation mode, or when the reservation has no primary guest, so
        // PhoneView then starts empty.
        String guestPhone = null;

        if (mMode == MODE_ACTIVATE) {
            // getPrimaryGuest may return null, which leaves email, phone and country untouched.
            ReservationGuest guest = mViewModel.mReservation.getPrimaryGuest();
            if (guest != null) {
                guestPhone = guest.mPhone;
                // A null or empty guest email becomes "", so no null text is set on the field.
                mEmail.setText(Utility.isStringNullOrEmpty(guest.mEmail) ? "" : guest.mEmail);

                if (guest.mAddress != null) {
                    // Preselects the guest's country so the spinner does not start on the empty
                    // sentinel in this mode.
                    mCountry.setSelection(mAdapter.getPosition(guest.mAddress.mCountryCode));
                }
            }

            // In activation mode the name is read-only and comes from the reservation. The change
            // link opens the toll-free numbers page in a browser instead of allowing edits, which
            // is why the name checks skip this mode.
            mFullName.setText(mViewModel.mReservation.getGuestFullName());
            mNameChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModel.openBrowser(mContext,
                            mContext.getString(R.string.fs_toll_free_numbers));
                }
            });

            mNameEditContainer.setVisibility(View.GONE);
            mNameDisplayContainer.setVisibility(View.VISIBLE);
        } else if (mMode == MODE_CREATE_AND_NOTIFY_WRO) {
            mNameEditContainer.setVisibility(View.VISIBLE);
            mNameDisplayContainer.setVisibility(View.GONE);

            // Only this mode makes the assistance message visible; setIceDescriptions sets its
            // text in every mode.
            mMessage.setVisibility(View.VISIBLE);
        } else {
            mNameEditContainer.setVisibility(View.VISIBLE);
            mNameDisplayContainer.setVisibility(View.GONE);
        }

        // preselect the position past the last country, i.e. no country chosen yet
        if (mMode != MODE_ACTIVATE) {
            // For example, with 5 countries, positions 0 to 4 are countries and position 5 means
            // none, which isCountryValid rejects. Activation mode is excluded so a country taken
            // from the guest's address is not overwritten.
            mCountry.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCountry.setSelection(mAdapter.getCount(), false);
                }
            }, 200L);
        }

        mPhoneView.setupView(guestPhone, R.drawable.clear_grey_border, true);
        // The button starts disabled and follows the terms checkbox, so the terms must be accepted
        // before any submit.
        mCreate.setEnabled(false);
        mTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.navigateToTerms(mContext);
            }
        });
        mTermsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCreate.setEnabled(isChecked);
            }
        });

        mEmail.setup();
        mFirstName.setup();
        mLastName.setup();
        mPassword.setup();

        mCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the red error border that isCountryValid sets, as soon as any item is
                // selected.
                mCountry.setBackgroundResource(R.drawable.clear_grey_border);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error from a previous attempt before checking again.
                mError.setVisibility(View.GONE);
                // The enabled state is checked again inside the handler, so a click without
                // accepted terms does nothing.
                if (mCreate.isEnabled()) {
                    // Nothing is sent if any check fails; each failing field already shows its own
                    // error.
                    if (valid()) {
                        mCreate.showProgress();
                        // Four parameters are passed as empty strings. The selected spinner item
                        // is cast to String as the country. The username type is PHONE in the
                        // China app and EMAIL elsewhere.
                        mViewModel.createProfile(mContext, mEmail.getText().toString(), mFirstName.getText(),
                                mLastName.getText(), getValidPhone(), mPassword.getText().toString(), "", "",
                                "", "",
                                (String) mCountry.getSelectedItem(),
                                mIsChinaApp ? UserNameType.PHONE : UserNameType.EMAIL, new OnDataLoadedWithMessageListener() {
                                    @Override
                                    public void dataLoaded(String message) {
                                        // Runs when creation succeeds, and hides the progress
                                        // before any navigation.
                                        mCreate.hideProgress();
                                        UserNameType type =
                                                mIsChinaApp ? UserNameType.PHONE : UserNameType.EMAIL;
                                        // Saves the credentials under the same username type that
                                        // was sent to createProfile. getUsername supplies the
                                        // matching phone number or email.
                                        mViewModel.storeLoginDetails(getUsername(), mPassword.getText().toString(), type);
                                        // Create and activate modes go to the main screen when the
                                        // cache reports a signed-in user, and otherwise unwind
                                        // back; the assistance mode goes to its confirmation
                                        // screen. Any other mode value navigates nowhere.
                                        switch (mMode) {
                                            case MODE_CREATE:
                                                if (BrandCache.getInstance().isSignedIn()) {
                                                    mViewModel.navigateToMain(mContext);
                                                } else {
                                                    mViewModel.navigateBackCompletely(mContext);
                                                }
                                                AnalyticsProxy.action("profile_created");
                                                break;
                                            case MODE_CREATE_AND_NOTIFY_WRO:
                                                mViewModel.navigateToRequestAssistanceConfirmation(mContext);
                                                AnalyticsProxy.action("profile_created");
                                                break;
                                            case MODE_ACTIVATE:
                                                if (BrandCache.getInstance().isSignedIn()) {
                                                    mViewModel.navigateToMain(mContext);
                                                } else {
                                                    mViewModel.navigateBackCompletely(mContext);
                                                }
                                                // Activation is logged with the property code from
                                                // the arguments, which may be null.
                                                AnalyticsProxy.action("profile_activated", null, null, mViewModel.mPropertyCode);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void error(String message) {
                                        // Reduces the raw message to a short code. The raw message
                                        // is still used for the user-already-exists check below.
                                        String shortText = mViewModel.getErrorShortText(message);
                                        mCreate.hideProgress();
                                        switch (mMode) {
                                            case MODE_CREATE:
                                                // In create mode an existing email sends the user to
                                                // sign in with the typed email and a message. The
                                                // code itself is passed as a fourth argument.
                                                if (USER_EMAIL_EXISTS_ERROR.equals(shortText)) {
                                                    mViewModel.navigateToSignIn(mContext, mEmail.getText().toString(),
                                                            BrandIceDescriptions.get("createProfile",
                                                                    "errorUserExists"),
                                                            USER_EMAIL_EXISTS_ERROR);
                                                } else if (USER_PHONE_ALREADY_EXISTS.equals(shortText)) {
                                                    mViewModel.navigateToSignIn(mContext, getUsername(),
                                                            BrandIceDescriptions.get("createProfile",
                                                                    "errorUserExistsMobilePhone"),
                                                            USER_PHONE_ALREADY_EXISTS);
                                                } else if (PASSWORD_TOO_SHORT.equals(shortText) ||
                                                        PASSWORD_TOO_LONG.equals(shortText)) {
                                                    // Password length is judged only through these
                                                    // returned codes; isPasswordValid checks for
                                                    // emptiness alone.
                                                    mError.setText(BrandIceDescriptions.get("createProfile",
                                                            "passwordError"));
                                                    AnalyticsProxy.error(mError.getText().toString());
                                                } else if (SYSTEM_ERROR_NO_RESPONSES.equals(shortText)
                                                        && mViewModel.isUserAlreadyExits(message)) {
                                                    // A no-responses code counts as an existing user
                                                    // only when isUserAlreadyExits recognises the raw
                                                    // message; otherwise it falls to the generic error.
                                                    mError.setText(BrandIceDescriptions.get("activateProfile",
                                                            "userAlreadyExists"));
                                                    AnalyticsProxy.error(mError.getText().toString());
                                                } else {
                                                    mError.setText(BrandIceDescriptions.get("createProfile",
                                                            "error"));
                                                    AnalyticsProxy.error(mError.getText().toString());
                                                }
                                                break;
                                            // Assistance mode shows one request error for every
                                            // code, and logs it with the property code.
                                            case MODE_CREATE_AND_NOTIFY_WRO:
                                                mError.setText(BrandIceDescriptions.get("requestAssistance",
                                                        "error"));
                                                AnalyticsProxy.error(mError.getText().toString(), mViewModel.mPropertyCode);
                                                break;
                                            case MODE_ACTIVATE:
                                                // Activation maps the same codes, but uses the
                                                // three-argument navigateToSignIn with getUsername
                                                // for both exists cases. Its fallback message and
                                                // log also carry the property code.
                                                if (USER_EMAIL_EXISTS_ERROR.equals(shortText)) {
                                                    mViewModel.navigateToSignIn(mContext, getUsername(),
                                                            BrandIceDescriptions.get("createProfile",
                                                                    "errorUserExists"));
                                                } else if (USER_PHONE_ALREADY_EXISTS.equals(shortText)) {
                                                    mViewModel.navigateToSignIn(mContext, getUsername(),
                                                            BrandIceDescriptions.get("createProfile",
                                                                    "errorUserExistsMobilePhone"));

                                                } else if (PASSWORD_TOO_SHORT.equals(shortText) ||
                                                        PASSWORD_TOO_LONG.equals(shortText)) {
                                                    mError.setText(BrandIceDescriptions.get("createProfile",
                                                            "passwordError"));
                                                    AnalyticsProxy.error(mError.getText().toString());
                                                } else if (SYSTEM_ERROR_NO_RESPONSES.equals(shortText)
                                                        && mViewModel.isUserAlreadyExits(message)) {
                                                    mError.setText(BrandIceDescriptions.get("activateProfile",
                                                            "userAlreadyExists"));
                                                    AnalyticsProxy.error(mError.getText().toString());
                                                } else {
                                                    mError.setText(BrandIceDescriptions.get("activateProfile",
                                                            "activateProfileError"));
                                                    AnalyticsProxy.error(mError.getText().toString(), mViewModel.mPropertyCode);
                                                }
                                                break;
                                            // Reached only when mMode is none of the three
                                            // constants, for example after setMode(5). No
                                            // analytics call is made here.
                                            default:
                                                mError.setText(BrandIceDescriptions.get("createProfile",
                                                        "error"));
                                                break;
                                        }

                                        // Runs after every branch above, including the sign-in
                                        // redirects.
                                        mError.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Returns the name the account is registered under: the formatted phone in the China app and
     * the typed email elsewhere. It is used for the stored login details and for sign-in
     * redirects.
     */
    public String getUsername() {
        return mIsChinaApp ? mPhoneView.getFormattedPhoneNumber() : mEmail.getText().toString();
    }

    /**
     * Returns the formatted phone in every app variant; this is the value sent as the profile's
     * phone.
     */
    public String getValidPhone() {
        return mPhoneView.getFormattedPhoneNumber();
    }

    @Override
    protected void handleLanguageChange() {
    }

    @Override
    protected void setIceDescriptions() {
        // Title and button text follow the mode. With no default case, an unknown mode leaves both
        // unchanged.
        switch (mMode) {
            case MODE_CREATE:
                mTitle.setText(BrandIceDescriptions.get("createProfile", "title"));
                mCreate.setText(BrandIceDescriptions.get("createProfile", "submit"));
                break;
            case MODE_CREATE_AND_NOTIFY_WRO:
                mTitle.setText(BrandIceDescriptions.get("requestAssistance", "title"));
                mCreate.setText(BrandIceDescriptions.get("requestAssistance", "requestSubmit"));
                break;
            case MODE_ACTIVATE:
                mTitle.setText(BrandIceDescriptions.get("activateProfile", "title"));
                mCreate.setText(BrandIceDescriptions.get("activateProfile", "activateProfile"));
                break;
        }

        // Set in every mode, although loadFragment makes the message visible only in the
        // assistance mode.
        mMessage.setText(BrandIceDescriptions.get("requestAssistance",
                "message"));

        mEmail.setHint(BrandIceDescriptions.get("createProfile",
                "email"));
        mFirstName.setHint(BrandIceDescriptions.get("createProfile",
                "firstName"));
        mLastName.setHint(BrandIceDescriptions.get("createProfile",
                "lastName"));
        mPassword.setHint(BrandIceDescriptions.get("createProfile",
                "password"));
        mTerms.setText(BrandIceDescriptions.get("createProfile",
                "terms"));

        mNameChange.setText(StringUtils.linkify(mContext,
                BrandIceDescriptions.get("createProfile",
                        "nameChange")));
    }

    /**
     * Uses the non-short-circuit & so every check runs and flags its own field. For example, with
     * a blank first name and a bad email, both fields show errors after one press rather than only
     * the first.
     */
    final boolean valid() {
        return isFirstNameValid() &
                isLastNameValid() &
                isPhoneValid() &
                isCountryValid() &
                isEmailValid() &
                isPasswordValid();
    }

    boolean isFirstNameValid() {
        // Names are skipped in activation mode, where the edit fields are hidden and the name
        // comes from the reservation.
        if (mMode != MODE_ACTIVATE) {
            if (!InputValidator.isGuestNameFieldValid(mFirstName.getText())) {
                mFirstName.setError(BrandIceDescriptions.get(
                        "createProfile",
                        "nameError"));
                return false;
            }
        }

        return true;
    }

    boolean isLastNameValid() {
        if (mMode != MODE_ACTIVATE) {
            if (!InputValidator.isGuestNameFieldValid(mLastName.getText())) {
                mLastName.setError(BrandIceDescriptions.get(
                        "createProfile",
                        "nameError"));
                return false;
            }
        }

        return true;
    }

    boolean isPhoneValid() {
        // Relies on PhoneView's own check and its own error display.
        if (mPhoneView.isPhoneNumberInValid()) {
            mPhoneView.setError();
            return false;
        }

        return true;
    }

    boolean isCountryValid() {
        // A position equal to getCount() is the no-country sentinel set in loadFragment; for
        // example, 5 countries with selection 5 fails. The item-selected listener clears the red
        // border again.
        if (mCountry.getSelectedItemPosition() == mAdapter.getCount()) {
            mCountry.setBackgroundResource(R.drawable.white_bg_red_border);
            return false;
        }

        return true;
    }

    boolean isPasswordValid() {
        // Only emptiness is checked here, and setError receives an empty string.
        if (InputValidator.isFieldEmpty(mPassword)) {
            mPassword.setError("");
            return false;
        }

        return true;
    }

    boolean isEmailValid() {
        // An empty email and a malformed email both fail, with the same empty-string error.
        if (InputValidator.isFieldEmpty(mEmail) || !InputValidator.isEmailValid(mEmail)) {
            mEmail.setError("");
            return false;
        }

        return true;
    }

    @Override
    public String getAnalyticsStateScreenName() {
        String result;
        // MODE_CREATE shares the default label, so an unknown mode reports as profile creation.
        switch (mMode) {
            case MODE_CREATE:
            default:
                result = "app:create_profile";
                break;
            case MODE_CREATE_AND_NOTIFY_WRO:
                result = "app:request_assistance";
                break;
            case MODE_ACTIVATE:
                result = "app:activate_profile";
                break;
        }
        return result;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        // Label and value are both null when no property code was passed, so the two are always
        // reported together.
        return Utility.isStringNullOrEmpty(mViewModel.mPropertyCode) ? null : "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        // Maps the property code through AnalyticsPropertyType.fromKey.
        return Utility.isStringNullOrEmpty(mViewModel.mPropertyCode) ? null :
                AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode);
    }
}
