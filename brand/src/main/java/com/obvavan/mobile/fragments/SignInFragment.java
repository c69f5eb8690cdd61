/*
 * Runs the sign-in screen: it fills the email field from fragment arguments or the cached
 * username, hands the credentials to SignInViewModel and reacts to the login outcome. onCreate
 * reads the email, error and error-type arguments, which loadFragment and onResume use later. The
 * sign-in click listener checks connectivity and the fields, shows button progress, then calls
 * attemptLogin. On success a background task tries hotspot authentication before the credentials
 * are stored and the main screen opens. On failure the error is shown and tracked.
 */
package com.obvavan.mobile.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.WifiHotspotManager;
import com.obvavan.mobile.utilities.listeners.OnSuccessListener;
import com.obvavan.mobile.viewmodels.SignInViewModel;
import com.obvavan.mobile.widget.ActiveProgressButtonDark;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.FsEditText;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.HashMap;

public class SignInFragment extends BaseFragment<SignInViewModel> {

    public static final String TAG = SignInFragment.class.getSimpleName();
    ImageView mBackground;
    FsEditText mEmail;
    FsEditText mPassword;
    TextView mForgotPassword;
    // Optional view: not every layout contains the sign-in button.
    ActiveProgressButtonDark mSignIn;

    /**
     * Filled from the arguments in onCreate; mTypeOfError decides the username mode in
     * loadFragment whenever an error was also passed.
     */
    protected String mEmailValue;
    protected String mErrorValue;
    protected String mTypeOfError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEmailValue = getArguments().getString("email");
            mErrorValue = getArguments().getString("error");
            mTypeOfError = getArguments().getString("typeOfError");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!Utility.isStringNullOrEmpty(mErrorValue)) {
            mViewModel.showError(mContext, mErrorValue);
            AnalyticsProxy.error(mErrorValue);
            // Clearing the value makes the error display and the analytics report happen on the
            // first resume only, not on every later resume.
            mErrorValue = "";
        }
    }

    @Override
    protected SignInViewModel createViewModel() {
        return new SignInViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void loadFragment() {
        boolean isEmail;
        FSIceImageManager.getInstance().loadImage(mContext, BrandCache.getInstance().getBackgroundImageUrl(), mBackground, true, getResources().getDrawable(R.drawable.img_bg_default));

        // The error type overrides the cached username type only when both an error and a type
        // were passed. For example, type USER_EMAIL_ALREADY_EXISTS gives isEmail true, and any
        // other type gives false.
        if (!Utility.isStringNullOrEmpty(mErrorValue) && !Utility.isStringNullOrEmpty(mTypeOfError)) {
            isEmail = "USER_EMAIL_ALREADY_EXISTS".equals(mTypeOfError);
        } else {
            isEmail = UserNameType.EMAIL.getValue() == BrandCache.getInstance().getUsernameType(getActivity()).getValue();
        }

        // In non-email mode, a passed-in value that is not a valid email address is blanked, so
        // "abc" becomes "" and the field below starts empty.
        if (mEmailValue != null && !isEmail) {
            if (!InputValidator.isEmailValid(mEmailValue)) {
                mEmailValue = "";
            }
        }

        // The cached username is used only when no value survived above and the mode is email;
        // otherwise the passed-in value is shown, even if it is null or empty.
        mEmail.setText(Utility.isStringNullOrEmpty(mEmailValue) && isEmail ? BrandCache.getInstance().getUsername(mContext) : mEmailValue);

        mEmail.setup();
        mPassword.setup();

        if (mSignIn != null) {
            mSignIn.setOnClickListener(mSignInClickListener);
        }
        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.openForgotPassword(mContext, mEmail.getText().toString());
            }
        });

        FSTracker.addKey(R.string.label_language, BrandLanguage.getLanguage());
    }

    @Override
    protected void setIceDescriptions() {
        mEmail.setHint(BrandIceDescriptions.get("signInForm", "nameHint"));
        mPassword.setHint(BrandIceDescriptions.get("signInForm", "passwordHint"));
        if (mSignIn != null) {
            mSignIn.setText(BrandIceDescriptions.get("signInForm", "login"));
        }
        mForgotPassword.setText(BrandIceDescriptions.get("signInForm", "forgotPassword"));
    }

    @Override
    protected void handleLanguageChange() {

    }


    /**
     * An offline check that shows its own error ends the click early. Otherwise validation runs,
     * then the login request, with progress enabled before the request and disabled in both
     * outcomes.
     */
    protected View.OnClickListener mSignInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((SignInViewModel) mViewModel).showErrorIfOffline(mContext)) {
                return;
            }

            if (validSignIn()) {
                enableSignInProgress();

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard attached to the fragment's root view window before the
                // request starts.
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

                ((SignInViewModel) mViewModel).attemptLogin(mContext, getUsername(), mPassword.getText().toString(), getUsernameType(), new OnSuccessListener() {
                    @Override
                    public void successful() {
                        // Hotspot authentication runs in doInBackground off the main thread, and
                        // its result is kept in a field for onPostExecute, which runs on the main
                        // thread and may touch views and dialogs. THREAD_POOL_EXECUTOR lets the
                        // task run in parallel instead of queueing behind other AsyncTasks.
                        new AsyncTask<Object, Object, Object>() {
                            private boolean authenticatedWithWifi = false;

                            @Override
                            protected Object doInBackground(Object... arg0) {
                                authenticatedWithWifi = WifiHotspotManager.getInstance().authenticateObvaVanWifi(mContext);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);

                                if (authenticatedWithWifi) {
                                    WifiHotspotManager.getInstance().showWifiUpgradeDialog(mContext);
                                }

                                // Progress stops and the credentials are stored only after the
                                // hotspot attempt finishes, whether it succeeded or not. The
                                // username and password are read again from the fields at this
                                // point.
                                disableSignInProgress();
                                ((SignInViewModel) mViewModel).storeLoginDetails(getUsername(), mPassword.getText().toString(), getUsernameType());

                                ((SignInViewModel) mViewModel).navigateToMain(mContext);

                                AnalyticsProxy.action("signin");
                                FSTracker.addEvent(R.string.event_singnin, R.string.event_success, R.string.event_yes);
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void unsuccessful() {
                        // Display invalid combination error.
                        mViewModel.showError(mContext, BrandIceDescriptions.get("signInForm", "signInError"));
                        disableSignInProgress();
                        AnalyticsProxy.error(BrandIceDescriptions.get("signInForm", "signInError"));

                        // The failure event is sent only when the application context is
                        // available, because its strings supply the attribute keys. The failure
                        // reason comes from the view model's signInError.
                        Context context = FSApplication.getAppContext();
                        if (context != null) {
                            HashMap<String, String> eventMap = new HashMap<>();
                            eventMap.put(context.getString(R.string.event_success), context.getString(R.string.event_no));
                            eventMap.put(context.getString(R.string.label_failure_reason), ((SignInViewModel) mViewModel).signInError);
                            FSTracker.addEventWithMultiAttributes(R.string.event_singnin, eventMap);
                        }
                    }
                });
            }
        }
    };

    /**
     * Checks both fields without stopping at the first failure, so each invalid field gets its
     * error marker. The email must be non-empty and pass the email check; the password only has to
     * be non-empty.
     */
    protected boolean validSignIn() {
        boolean passime = true;

        if (InputValidator.isFieldEmpty(mEmail) || !InputValidator.isEmailValid(mEmail)) {
            mEmail.setError("");
            passime = false;
        }

        if (InputValidator.isFieldEmpty(mPassword)) {
            mPassword.setError("");
            passime = false;
        }

        return passime;
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return "app:sign_in";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }

    public void enableSignInProgress() {
        mSignIn.enableProgress();
    }

    public void disableSignInProgress() {
        mSignIn.disableProgress();
    }

    /**
     * Returns the raw field text. The login call and the stored credentials both read the username
     * through this method, and getUsernameType, which here always reports EMAIL.
     */
    public String getUsername() {
        return mEmail.getText().toString();
    }

    public UserNameType getUsernameType() {
        return UserNameType.EMAIL;
    }
}
