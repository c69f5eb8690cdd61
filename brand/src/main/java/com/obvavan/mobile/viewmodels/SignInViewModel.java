/*
 * Drives the sign-in screen. attemptLogin loads the profile on a background thread and reports a
 * boolean outcome to the caller's listener on the main thread. storeLoginDetails writes the user
 * type, username and an AES-encrypted password to IceCache. The remaining methods move to the
 * forgot-password browser page, profile creation or MainActivity, or show an error dialog, using
 * navigateToFragment and showErrorIfOffline inherited from BaseViewModel.
 */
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
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.fragments.BrowserFragment;
import com.obvavan.mobile.fragments.CreateProfileFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.utilities.AESCrypt;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnSuccessListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.security.GeneralSecurityException;

public class SignInViewModel extends BaseViewModel {
    public static final String TAG = "SignInViewModel";

    public static String signInError = null;

    /**
     * Left empty, so the listener passed here is never called.
     */
    @Override
    public void loadData(Context context, OnDataLoadedListener listener) {

    }

    /**
     * loadProfile runs off the main thread and its result is unboxed as a Boolean in onPostExecute
     * on the main thread, so it must return a non-null Boolean. A null listener means the outcome
     * is simply dropped.
     */
    public void attemptLogin(final Activity activity, final String username, final String password, final UserNameType userType, final OnSuccessListener listener) {
        final AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                return BrandCache.getInstance().loadProfile(activity, username, password, userType);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null){
                    if ((Boolean)result){
                        listener.successful();
                    } else{
                        listener.unsuccessful();
                    }
                }
            }
        };
        // The shared thread pool is used instead of the default serial executor, so this login is
        // not queued behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void close(Activity activity) {
        // Pops synchronously, so the previous fragment is back on screen when this method returns.
        activity.getFragmentManager().popBackStackImmediate();
    }

    public void openForgotPassword(Activity activity, String email) {
        // The browser is opened only when showErrorIfOffline returns false.
        if (!showErrorIfOffline(activity)) {
            Bundle args = new Bundle();

            String userName = "";
            if (InputValidator.isEmailValid(email)) {
                userName = "?email=" + Uri.encode(email);
            }

            // The string resource is a format pattern that takes the current brand language; the
            // optional email query follows it.
            String url = String.format(activity.getString(R.string.fs_forgot_password), BrandLanguage.getLanguage()) + userName;

            args.putString("url", url);
            BrowserFragment f = new BrowserFragment();
            navigateToFragment(activity, f,"BrowserFragment", args);
        }
    }

    public void navigateToCreateProfile(Activity activity) {
        CreateProfileFragment f = new CreateProfileFragment();
        navigateToFragment(activity, f,"CreateProfileFragment", null);
    }

    public void navigateToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtras(activity.getIntent());
        // Set after copying the incoming extras, so it overrides any refresh_profile value the
        // launching intent carried.
        intent.putExtra("refresh_profile", false);
        activity.startActivity(intent);
        // Finishing removes the sign-in activity, so Back from MainActivity does not return to it.
        activity.finish();
    }

    public void storeLoginDetails(String email, String password, UserNameType userType) {
        Context context = FSApplication.getAppContext();
        IceCache.put(context, "userType", userType.getValue());
        IceCache.put(context, "username", email);
        // The user type and username are already stored before encryption. If encryption fails,
        // the exception is only logged and no password is written.
        try {
            String AESKey = AESCrypt.generateEncryptionKey(context);
            String encryptedData = AESCrypt.encrypt(AESKey, password);
            IceCache.put(context, "password", encryptedData);
        } catch (GeneralSecurityException e) {
            Log.e("GeneralSecurityError", e.toString());
        }
    }

    /**
     * Builds an InformationDialogFragment with localized title and close labels and the given
     * message.
     */
    public void showError(Activity activity, String errorMessage) {
        Bundle args = new Bundle();
        args.putString("title", BrandIceDescriptions.get("global", "error"));
        args.putString("message", errorMessage);
        args.putString("close", BrandIceDescriptions.get("global", "ok"));
        InformationDialogFragment f = new InformationDialogFragment();
        f.setArguments(args);
        f.show(activity.getFragmentManager(), "InformationDialogFragment");
    }
}
