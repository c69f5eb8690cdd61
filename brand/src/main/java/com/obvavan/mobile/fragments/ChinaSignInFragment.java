/*
 * Sign-in form that lets the user log in with either a phone number or an email address, chosen
 * with two radio buttons. The isSignInByPhone flag is set in loadFragment from an error type or
 * from the cached username type. It decides which input is shown, what getUsername and
 * getUsernameType return, and which field validSignIn checks. The password check and the inherited
 * sign-in click listener serve both modes.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.widget.ChinaActiveProgressButton;
import com.obvavan.mobile.widget.PhoneView;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class ChinaSignInFragment extends SignInFragment{

    /**
     * True while the phone input is the username source. After loading, only the phone radio
     * button's listener changes it.
     */
    boolean isSignInByPhone = false;
    ChinaActiveProgressButton mChinaSignIn;
    PhoneView mPhoneView;
    RadioButton mSignInByEmail;
    RadioButton mSignInByPhone;


    @Override
    protected int getLayoutId() {
        return R.layout.china_fragment_sign_in;
    }

    @Override
    protected void loadFragment() {
        super.loadFragment();

        // try to set from error first, if null/empty, set from brand
       if (!Utility.isStringNullOrEmpty(mErrorValue)) {
           // Every error type except USER_EMAIL_ALREADY_EXISTS, including none (the activation
           // flow passes an error without a type), opens the form in phone mode.
           isSignInByPhone = !"USER_EMAIL_ALREADY_EXISTS".equals(mTypeOfError);
        }
        else{
            // Without an error, any cached username type other than EMAIL selects phone mode; for
            // example, a cached PHONE type has a different value, so the flag becomes true.
            isSignInByPhone = UserNameType.EMAIL.getValue() != BrandCache.getInstance().getUsernameType(getActivity()).getValue();
        }

        // Only phone mode prefills the phone input with the cached username; email mode starts it
        // empty.
        mPhoneView.setupView(isSignInByPhone ? BrandCache.getInstance().getUsername(getActivity()) : "", R.drawable.button_bg_white, false);
        mChinaSignIn.setOnClickListener(mSignInClickListener);
        // The buttons are checked before their listeners are attached below, so this initial state
        // fires no callbacks and the matching view is shown directly instead.
        mSignInByPhone.setChecked(isSignInByPhone);
        mSignInByEmail.setChecked(!isSignInByPhone);

        if (isSignInByPhone) {
            showPhoneView();
        } else {
            showEmailView();
        }

        // The mode follows this button alone: unchecking it clears the flag, even though only
        // checking it swaps the visible input.
        mSignInByPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showPhoneView();
                }

                isSignInByPhone = isChecked;
            }
        });
        mSignInByEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showEmailView();
                }
            }
        });
    }

    public void showPhoneView() {
        mPhoneView.setVisibility(View.VISIBLE);
        mEmail.setVisibility(View.GONE);
    }

    public void showEmailView() {
        mEmail.setVisibility(View.VISIBLE);
        mPhoneView.setVisibility(View.GONE);
    }

    @Override
    public String getUsername() {
        // Phone mode returns the PhoneView's formatted number; email mode returns the raw text of
        // the inherited email field.
        return isSignInByPhone ? mPhoneView.getFormattedPhoneNumber() : mEmail.getText().toString();
    }

    @Override
    public UserNameType getUsernameType() {
        return isSignInByPhone ? UserNameType.PHONE : UserNameType.EMAIL;
    }

    @Override
    protected boolean validSignIn() {
        // Every check runs without an early return, so all invalid fields are flagged in one pass;
        // for example, an invalid phone and an empty password both get error markers and the
        // result is false.
        boolean valid = true;

        if (isSignInByPhone) {
            if (mPhoneView.isPhoneNumberInValid()) {
                mPhoneView.setError();
                valid = false;
            }
        }
        else {
            if (InputValidator.isFieldEmpty(mEmail) || !InputValidator.isEmailValid(mEmail)) {
                mEmail.setError("");
                valid = false;
            }
        }

        if (InputValidator.isFieldEmpty(mPassword)) {
            mPassword.setError("");
            valid = false;
        }

        return valid;
    }

    @Override
    protected void setIceDescriptions(){
        mEmail.setHint(BrandIceDescriptions.get("signInForm", "nameHint"));
        mSignInByPhone.setText(BrandIceDescriptions.get("signInForm", "signInPhone"));
        mSignInByEmail.setText(BrandIceDescriptions.get("signInForm", "signInEmail"));
        mPassword.setHint(BrandIceDescriptions.get("signInForm", "passwordHint"));
        mChinaSignIn.setText(BrandIceDescriptions.get("signInForm", "login"));

        // Only the forgot-password text is underlined before display.
        mForgotPassword.setText(StringUtils.underline(BrandIceDescriptions.get("signInForm", "forgotPassword")));
    }

    @Override
    public void enableSignInProgress(){
        mChinaSignIn.enableProgress();
    }

    @Override
    public void disableSignInProgress(){
        mChinaSignIn.disableProgress();
    }


}
