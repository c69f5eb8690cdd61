/*
 * Chooses the first splash screen fragment: the intro while the cached "splashIntroViewed" flag is
 * not true, otherwise GetStartedFragment, which receives the launching intent's extras, such as
 * the showError flag sent on sign-out. Back from the assistance confirmation fragment goes to the
 * main screen when signed in, or leaves the flow entirely otherwise. The refresh hooks and
 * analytics getters do nothing here.
 */
package com.obvavan.mobile.activities;

import android.app.Fragment;
import android.os.Bundle;

import com.obvavan.mobile.base.BaseActivity;
import com.obvavan.mobile.fragments.GetStartedFragment;
import com.obvavan.mobile.fragments.RequestAssistanceConfirmationFragment;
import com.obvavan.mobile.fragments.SplashIntroFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.viewmodels.SplashViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

public class SplashActivity extends BaseActivity<SplashViewModel> {

    public static final String TAG = "SplashActivity";

    @Override
    protected SplashViewModel createViewModel() {
        return new SplashViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setIceDescriptions() {

    }

    @Override
    protected void handleLanguageChange(){

    }

    @Override
    protected void loadActivity(){

        mFragmentTargetId = R.id.main_fragment;

        // Only GetStartedFragment gets these extras; the intro fragment is given null.
        Bundle bundle = getIntent().getExtras();
        if ( displaySplashIntro() ){
            mViewModel.navigateToFragment(this, new SplashIntroFragment(), "SplashIntroFragment", null, false, false);
        }
        else{
            mViewModel.navigateToFragment(this, new GetStartedFragment(), "GetStartedFragment", bundle, false, false);
        }

    }

    @Override
    public void onBackPressed() {
        Fragment genericFrag = getFragmentManager().findFragmentById(R.id.main_fragment);
        // Only this fragment overrides back; any other fragment gets the default behavior.
        if ( genericFrag instanceof RequestAssistanceConfirmationFragment ){
            if ( BrandCache.getInstance().isSignedIn() ) {
                mViewModel.navigateToMain(this);
            }
            else{
                mViewModel.navigateBackCompletely(this);
            }
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void notifyRefreshStart() {

    }

    @Override
    protected void notifyRefreshEnd() {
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

    private boolean displaySplashIntro(){
        // A missing flag reads as false, so a first launch shows the intro.
        return IceCache.get(mContext, "splashIntroViewed", false)==false;
    }
}
