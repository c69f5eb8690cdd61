/*
 * Turns the inherited reservation screen into a profile sign-in page by setting the parent's URL,
 * post data and title text.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;

import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSSettings;

public class WebProfileFragment extends MakeReservationFragment {

    public static final String TAG = "WebProfileFragment";

    @Override
    public void doOnCreate(Bundle savedInstanceState) {
        mUrl = FSSettings.getProfileSignInUrl(getActivity());
        // Runs after mUrl is assigned, so it checks the profile sign-in URL and not an earlier
        // value.
        verifyUrl();
        mPostData = BrandCache.getInstance().buildProfilePostData(getActivity());
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("viewProfile", "title"));
    }
}
