/*
 * Holds the actions of the request-assistance screen: opening profile creation with the stored
 * confirmation number, dialing the phone number from resources, or returning to the main activity.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.fragments.CreateProfileFragment;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;

public class RequestAssistanceViewModel extends BaseViewModel {

    /**
     * Passed unchanged to CreateProfileFragment as the confirmationNumber argument.
     */
    public String mConfirmationNumber;

    @Override
    public void loadData(final Context c, final OnDataLoadedListener listener) {}

    public void navigateToCreateProfile(final Activity activity) {

        Bundle args = new Bundle();
        args.putString("confirmationNumber", mConfirmationNumber);

        CreateProfileFragment fragment = new CreateProfileFragment();
        fragment.setMode(1);
        navigateToFragment(activity, fragment, "CreateProfileFragment", args);
    }

    public void openDialer(final Activity activity) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + activity.getString(R.string.fs_phone)));
        // The dialer opens only if some app handles ACTION_DIAL, but the call is tracked either
        // way.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        // Track the Phone Call

        AnalyticsProxy.action("tel", "tel", activity.getString(R.string.fs_phone));
    }

    public void navigateToMain(final Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        // Copies the current intent's extras to MainActivity, then finishes this activity so it
        // leaves the back stack.
        i.putExtras(activity.getIntent());
        activity.startActivity(i);
        activity.finish();
    }

}
