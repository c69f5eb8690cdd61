/*
 * Builds the start screen that offers sign in, sign up and browsing all hotels, in one of two
 * layouts chosen by FSApplication.isChinaApp(). loadFragment handles the EULA, shows an auth error
 * when the arguments ask for it, and loads the brand background image with a default drawable. It
 * then attaches the shared sign-in and sign-up listeners to whichever views that layout contains.
 * setIceDescriptions applies localized labels by the same branch, and every navigation goes
 * through SplashViewModel.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.viewmodels.SplashViewModel;
import com.obvavan.mobileapp.china.R;

public class GetStartedFragment extends BaseFragment<SplashViewModel> {

    // -----------------------------------------------------------------------------------
    // Fragment TAG
    // -----------------------------------------------------------------------------------
    public static final String TAG = "GetStartedFragment";

    // -----------------------------------------------------------------------------------
    // Class Variables
    // -----------------------------------------------------------------------------------
    private android.view.View.OnClickListener mSignInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewModel.navigateToSignIn(mContext);
        }
    };

    private android.view.View.OnClickListener mSignUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewModel.navigateToSignUp(mContext);
        }
    };

    // -----------------------------------------------------------------------------------
    // Bindings
    // -----------------------------------------------------------------------------------
    ImageView mBackground;

    TextView mTitle;

    Button mSignIn;

    Button mSignUp;

    LinearLayout mChinaSignInContainer;

    LinearLayout mChinaSignUpContainer;

    TextView mChinaSignInText;

    TextView mChinaSignUpText;

    Button mExplore;

    // -----------------------------------------------------------------------------------
    // Fragment Life-Cycle Methods
    // -----------------------------------------------------------------------------------
    @Override
    protected SplashViewModel createViewModel() {
        return new SplashViewModel();
    }

    @Override
    protected int getLayoutId() {
        // This choice decides which optional views exist. The China layout supplies the container
        // and text views, the other the plain buttons, and the fields of the absent set stay null.
        return FSApplication.isChinaApp() ? R.layout.china_fragment_get_started : R.layout.fragment_get_started;
    }

    @Override
    protected void loadFragment() {
        mViewModel.handleEULA(mContext);

        //Handle Sign In Error
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing key defaults to false, so the error appears only when the caller set
            // showError to true.
            boolean isErrorPresent = bundle.getBoolean("showError", false);
            if (isErrorPresent)
                mViewModel.showError(mContext, BrandIceDescriptions.get("getStarted", "authError"));
        }

        // Background Image
        FSIceImageManager.getInstance().loadImage(mContext, BrandCache.getInstance().getBackgroundImageUrl(), mBackground, true, getResources().getDrawable(R.drawable.img_bg_default));

        // Click Listeners
        if (FSApplication.isChinaApp()) {
            // Must follow the same branch as getLayoutId: in the China layout mSignIn and mSignUp
            // are null, and in the other layout the China containers are.
            mChinaSignInContainer.setOnClickListener(mSignInClickListener);
            mChinaSignUpContainer.setOnClickListener(mSignUpClickListener);
        } else {
            mSignIn.setOnClickListener(mSignInClickListener);
            mSignUp.setOnClickListener(mSignUpClickListener);
        }

        mExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.navigateToAllHotels(mContext);
            }
        });
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("getStarted", "title"));

        // Same branch as the listeners; in the China layout the labels go on the text views inside
        // the clickable containers.
        if (FSApplication.isChinaApp()) {
            mChinaSignInText.setText(BrandIceDescriptions.get("getStarted", "signIn"));
            mChinaSignUpText.setText(BrandIceDescriptions.get("getStarted", "signUp"));
        } else {
            mSignIn.setText(BrandIceDescriptions.get("getStarted", "signIn"));
            mSignUp.setText(BrandIceDescriptions.get("getStarted", "signUp"));
        }

        mExplore.setText(BrandIceDescriptions.get("getStarted", "explore"));
    }

    @Override
    protected void handleLanguageChange() {

    }

    // -----------------------------------------------------------------------------------
    // Analytics - Required method
    // -----------------------------------------------------------------------------------
    @Override
    public String getAnalyticsStateScreenName() {
        return "app:get_started";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        // This screen reports no analytics data label or value, only the screen name.
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
