/*
 * Shows a dialog that edits one part of a user profile, chosen by the editType argument: email,
 * phone, or a postal address with country. onCreate copies the arguments into fields.
 * loadFragment, which needs the views already bound by the view injector, fills the inputs, hides
 * those that don't belong to the edit type and wires the buttons. On confirm, valid() checks only
 * the inputs for the edit type and colors bad ones red, then the values go to the registered
 * OnEditProfileListener. Its callback either dismisses the dialog or restores the buttons and
 * shows the error text set in setIceDescriptions.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvavan.mobile.adapters.CountrySpinnerAdapter;
import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.enums.CountryCodeType;
import com.obvavan.mobile.enums.ProfileEditType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnEditProfileListener;
import com.obvavan.mobile.widget.ActiveProgressDialogButton;
import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleTextWatcher;

public class EditProfileDialogFragment extends BaseDialogFragment<Void> {

    public static final String TAG = "EditProfileDialogFragment";

    /**
     * Decides which inputs are shown and which checks valid() runs. loadFragment and valid() both
     * switch on it, so it must be non-null by then, since switching on a null enum throws
     * NullPointerException.
     */
    private ProfileEditType mProfileEditType;
    /**
     * Initial values from the arguments; any may be null, which loadFragment turns into empty text
     * for the edit fields.
     */
    private String mEmailText, mPhoneText, mStreetText, mCityText, mStateText, mZipText, mCountryText, mTitleText;

    // Views are bound by EditProfileDialogFragment$$ViewInjector
    TextView mTitle;

    EditText mEmail;
    EditText mPhone;
    EditText mStreet;
    EditText mCity;
    EditText mState;
    EditText mZip;
    Spinner mCountry;

    LinearLayout mAddressContainer;

    ActiveProgressDialogButton mConfirm;
    ButtonPlus mCancel;
    TextView mError;

    /**
     * Receives the entered values on confirm; while it is null the confirm button does nothing,
     * not even validation.
     */
    OnEditProfileListener mOnEditProfileListener;

    int mHintColor; // Default hint color, taken from the email field and restored on every field.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every one of these fields stays null, including the edit type that
        // loadFragment later requires.
        if (getArguments() != null) {
            mProfileEditType = (ProfileEditType) getArguments().getSerializable("editType");
            mEmailText = getArguments().getString("email");
            mPhoneText = getArguments().getString("phone");
            mStreetText = getArguments().getString("street");
            mCityText = getArguments().getString("city");
            mStateText = getArguments().getString("state");
            mZipText = getArguments().getString("zip");
            mCountryText = getArguments().getString("country");
            mTitleText = getArguments().getString("title");
        }
    }

    @Override
    protected Void createViewModel() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_edit_profile;
    }

    @Override
    protected void loadFragment() {
        // Captured before valid() can ever run, so it holds the layout's default hint color rather
        // than the red that validation may set.
        mHintColor = mEmail.getCurrentHintTextColor();

        mTitle.setText(mTitleText);

        mEmail.setText(!Utility.isStringNullOrEmpty(mEmailText) ? mEmailText : "");
        // Each field's watcher resets its text and hint colors on any change, undoing the red
        // marking from valid() as soon as the user edits that field.
        mEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmail.setTextColor(getResources().getColor(R.color.text_dark));
                mEmail.setHintTextColor(mHintColor);
            }
        });

        mPhone.setText(!Utility.isStringNullOrEmpty(mPhoneText) ? mPhoneText : "");
        mPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPhone.setTextColor(getResources().getColor(R.color.text_dark));
                mPhone.setHintTextColor(mHintColor);
            }
        });

        mStreet.setText(!Utility.isStringNullOrEmpty(mStreetText) ? mStreetText : "");
        mStreet.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStreet.setTextColor(getResources().getColor(R.color.text_dark));
                mStreet.setHintTextColor(mHintColor);
            }
        });

        mCity.setText(!Utility.isStringNullOrEmpty(mCityText) ? mCityText : "");
        mCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCity.setTextColor(getResources().getColor(R.color.text_dark));
                mCity.setHintTextColor(mHintColor);
            }
        });

        mState.setText(!Utility.isStringNullOrEmpty(mStateText) ? mStateText : "");
        mState.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mState.setTextColor(getResources().getColor(R.color.text_dark));
                mState.setHintTextColor(mHintColor);
            }
        });

        mZip.setText(!Utility.isStringNullOrEmpty(mZipText) ? mZipText : "");
        mZip.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mZip.setTextColor(getResources().getColor(R.color.text_dark));
                mZip.setHintTextColor(mHintColor);
            }
        });

        mCountry.setAdapter(new CountrySpinnerAdapter(mContext));
        mCountry.setSelection(CountryCodeType.indexOf(mCountryText));

        // Only the inputs for the current edit type stay visible; for ADDRESS the address
        // container stays shown while email and phone are hidden.
        switch (mProfileEditType) {
            case EMAIL:
                mPhone.setVisibility(View.GONE);
                mAddressContainer.setVisibility(View.GONE);
                break;
            case PHONE:
                mEmail.setVisibility(View.GONE);
                mAddressContainer.setVisibility(View.GONE);
                break;
            case ADDRESS:
                mEmail.setVisibility(View.GONE);
                mPhone.setVisibility(View.GONE);
                break;
        }

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any error from an earlier failed attempt is hidden before each new try.
                mError.setVisibility(View.GONE);

                // The listener check comes first, so without a listener valid() is never evaluated
                // and no field gets colored.
                if (mOnEditProfileListener != null && valid()) {
                    // Cancel is disabled while the request is pending, so it can't dismiss the
                    // dialog until the callback reports back.
                    mConfirm.enableProgress();
                    mCancel.setEnabled(false);
                    // Every field is sent, including hidden ones, which still hold their argument
                    // values or empty text. The country is the spinner's selected item cast to
                    // String, so the adapter's items must be Strings.
                    mOnEditProfileListener.editProfile(mEmail.getText().toString(), mPhone.getText().toString(), mStreet.getText().toString(), mCity.getText().toString(), mState.getText().toString(), mZip.getText().toString(), (String) mCountry.getSelectedItem(), new OnDataLoadedListener() {
                        @Override
                        public void dataLoaded() {
                            dismiss();
                        }

                        @Override
                        public void error() {
                            // On failure, progress is turned off and cancel is re-enabled so the
                            // user can retry; the error text is shown and that same text is
                            // reported to analytics.
                            mConfirm.disableProgress();
                            mCancel.setEnabled(true);
                            mError.setVisibility(View.VISIBLE);
                            AnalyticsProxy.error(mError.getText().toString());
                        }
                    });
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setIceDescriptions() {
        // Labels, italic hints and the error message come from BrandIceDescriptions under the
        // editProfile group. The error text is set here but stays hidden until a save fails.
        mCancel.setText(BrandIceDescriptions.get("editProfile", "cancel"));
        mConfirm.setText(BrandIceDescriptions.get("editProfile", "confirm"));

        mEmail.setHint(StringUtils.italicize(BrandIceDescriptions.get("editProfile", "emailHint")));
        mPhone.setHint(StringUtils.italicize(BrandIceDescriptions.get("editProfile", "phoneHint")));
        mStreet.setHint(StringUtils.italicize(BrandIceDescriptions.get("editProfile", "streetHint")));
        mCity.setHint(StringUtils.italicize(BrandIceDescriptions.get("editProfile", "cityHint")));
        mState.setHint(StringUtils.italicize(BrandIceDescriptions.get("editProfile", "stateHint")));
        mZip.setHint(StringUtils.italicize(BrandIceDescriptions.get("editProfile", "zipHint")));

        mError.setText(BrandIceDescriptions.get("editProfile", "error"));
    }

    @Override
    protected void handleLanguageChange() {}

    public void setOnEditProfileListener(OnEditProfileListener onEditProfileListener) {
        mOnEditProfileListener = onEditProfileListener;
    }

    /**
     * Checks only the fields for the current edit type and marks each failing field red. For
     * ADDRESS every field is checked with no early exit, so all bad fields are marked at once.
     * Example: with street and state filled but city and zip empty, both city and zip turn red and
     * false is returned.
     */
    final boolean valid() {
        int color = getResources().getColor(R.color.text_red);
        boolean valid = true;
        switch (mProfileEditType) {
            case EMAIL:
                // An empty field displays its hint, so the hint is recolored; a filled but
                // malformed address colors the typed text instead.
                if (InputValidator.isFieldEmpty(mEmail)) {
                    mEmail.setHintTextColor(color);
                    valid = false;
                } else if (!InputValidator.isEmailValid(mEmail)) {
                    mEmail.setTextColor(color);
                    valid = false;
                }
                break;
            case PHONE:
                // The phone check runs on the raw string, and both hint and text turn red because
                // the field may be either empty or filled.
                if (!InputValidator.isPhoneNumberValid(mPhone.getText().toString())) {
                    mPhone.setHintTextColor(color);
                    mPhone.setTextColor(color);
                    valid = false;
                }
                break;
            case ADDRESS:
                if (InputValidator.isFieldEmpty(mStreet) || !InputValidator.hasNoSpecialCharacters(mStreet)) {
                    mStreet.setTextColor(color);
                    mStreet.setHintTextColor(color);
                    valid = false;
                }
                // City and state also reject numbers, while street and zip only reject special
                // characters.
                if (InputValidator.isFieldEmpty(mCity) || !InputValidator.hasNoSpecialCharactersOrNumbers(mCity)) {
                    mCity.setTextColor(color);
                    mCity.setHintTextColor(color);
                    valid = false;
                }
                if (InputValidator.isFieldEmpty(mState) || !InputValidator.hasNoSpecialCharactersOrNumbers(mState)) {
                    mState.setTextColor(color);
                    mState.setHintTextColor(color);
                    valid = false;
                }
                if (InputValidator.isFieldEmpty(mZip) || !InputValidator.hasNoSpecialCharacters(mZip)) {
                    mZip.setTextColor(color);
                    mZip.setHintTextColor(color);
                    valid = false;
                }
                break;
        }
        return valid;
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
