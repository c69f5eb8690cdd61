/*
 * Handles sign-up navigation. When the device is online it opens reservation lookup with the
 * global menu hidden; otherwise showErrorIfOffline gets the chance to report the problem. It can
 * also open profile creation.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.fragments.CreateProfileFragment;
import com.obvavan.mobile.fragments.FindReservationFragment;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;

public class SignUpViewModel extends BaseViewModel {
    @Override
    public void loadData(Context context, OnDataLoadedListener listener) {

    }

    public void navigateToFindReservation(Activity activity) {
        // Navigation happens only when showErrorIfOffline returns false.
        if (!showErrorIfOffline(activity)) {
            Bundle args = new Bundle();
            args.putBoolean("hideGlobalMenu", true);

            FindReservationFragment f = new FindReservationFragment();
            f.setMode(1);
            navigateToFragment(activity, f, "FindReservationFragment", args);
        }
    }

    public void navigateToCreateProfile(Activity activity) {
        CreateProfileFragment f = new CreateProfileFragment();
        // No arguments are passed, so the fragment starts without a bundle.
        navigateToFragment(activity, f, "CreateProfileFragment", null);
    }
}
