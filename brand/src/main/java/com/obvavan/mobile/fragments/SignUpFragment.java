/*
 * Asks whether the user has an upcoming reservation. The yes button leads to the find-reservation
 * flow and the no button to profile creation, both through SignUpViewModel.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.SignUpViewModel;
import com.obvavan.mobileapp.china.R;

public class SignUpFragment extends BaseFragment<SignUpViewModel> {
    public static final String TAG = SignUpFragment.class.getSimpleName();

    TextView mTitle;
    TextView mUpcomingReservation;
    Button mFindReservation;
    Button mCreateProfile;

    @Override
    protected SignUpViewModel createViewModel() {
        return new SignUpViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_up;
    }

    @Override
    protected void loadFragment() {
        // Both listeners only pass mContext to the view model, which does the navigation.
        mFindReservation.setOnClickListener(mFindReservationClickListener);
        mCreateProfile.setOnClickListener(mCreateProfileClickListener);
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("signUp", "title"));
        // The two buttons reuse the global yes and no texts as answers to the upcomingReservation
        // question set below.
        mFindReservation.setText(BrandIceDescriptions.get("global", "yes"));
        mCreateProfile.setText(BrandIceDescriptions.get("global", "no"));
        mUpcomingReservation.setText(BrandIceDescriptions.get("signUp", "upcomingReservation"));
    }

    @Override
    protected void handleLanguageChange() {

    }

    /**
     * All three analytics values are null, so this screen reports no screen name or data.
     */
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

    private View.OnClickListener mFindReservationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SignUpViewModel) mViewModel).navigateToFindReservation(mContext);
        }
    };

    private View.OnClickListener mCreateProfileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SignUpViewModel) mViewModel).navigateToCreateProfile(mContext);
        }
    };
}
