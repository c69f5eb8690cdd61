/*
 * Hosts MainFragment in the main_fragment container and a global menu in a DrawerLayout that opens
 * from the end edge. mIsMenuOpen is set both by openMenu and closeMenu and by the drawer listener,
 * so swipes are tracked too, and onBackPressed checks it first. The activity joins the Foreground
 * singleton in onCreate and leaves it in onDestroy, and on each return to the foreground it
 * re-checks cached brand data and settings. Refresh start and end signals go to the MainFragment
 * looked up by the tag it was added with. An Otto authentication error event signs the user out
 * and sends them to SplashActivity.
 */
package com.obvavan.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.obvavan.mobile.base.BaseActivity;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.fragments.GlobalMenuFragment;
import com.obvavan.mobile.fragments.MainFragment;
import com.obvavan.mobile.utilities.AuthenticationErrorEvent;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.Foreground;
import com.obvavan.mobile.utilities.RefreshAppUtils;
import com.obvavan.mobile.utilities.listeners.OnBackPressedListener;
import com.obvavan.mobile.utilities.listeners.OnMenuCloseListener;
import com.obvavan.mobile.utilities.smooch.SmoochManager;
import com.obvavan.mobile.viewmodels.MainViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.squareup.otto.Subscribe;

import net.danlew.android.joda.JodaTimeAndroid;

public class MainActivity extends BaseActivity<MainViewModel> implements Foreground.Listener {

    public static final String TAG = "MainActivity";

    DrawerLayout mDrawerLayout;

    View mMenuFragment;

    /**
     * True while the drawer is open; back presses close the menu instead of leaving the screen.
     */
    boolean mIsMenuOpen;

    private OnBackPressedListener mOnBackPressedListener;
    /**
     * One-shot callback, run and then cleared in onDrawerClosed.
     */
    OnMenuCloseListener mOnMenuCloseListener;

    @Override
    protected MainViewModel createViewModel() {
        return new MainViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setIceDescriptions() {

    }

    @Override
    protected void loadActivity(){
        // Must be set before navigateToFragment so the fragment goes into the main_fragment
        // container.
        mFragmentTargetId = R.id.main_fragment;

        // The "MainFragment" tag is what the refresh hooks below use to find this fragment again.
        mViewModel.navigateToFragment(this, new MainFragment(), "MainFragment", null, false, false);

        configGlobalMenu();
    }

    private void configGlobalMenu(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int menuWidth = (int)this.getResources().getDimension(R.dimen.menu_width);
        // Caps the menu at 80% of the screen width, for example a 1000 px dimension on a 1080 px
        // wide screen gives min(1000, 864) = 864 px.
        menuWidth = Math.min(menuWidth, (int)(displaymetrics.widthPixels*.8));
        mMenuFragment.getLayoutParams().width = menuWidth;

        mViewModel.navigateToMenu((BaseActivity) mContext);

        mDrawerLayout.setFocusableInTouchMode(false);

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerOpened (View drawerView) {
                super.onDrawerOpened(drawerView);
                mIsMenuOpen = true;
                // The menu contents are refreshed on each open, not once at load.
                refreshGlobalMenu();
            }

            @Override
            public void onDrawerClosed (View drawerView) {
                super.onDrawerClosed(drawerView);
                mIsMenuOpen = false;
                if ( mOnMenuCloseListener != null ){
                    mOnMenuCloseListener.onMenuClosed();
                }
                // Cleared so a later close, such as a swipe, does not run the same callback again.
                mOnMenuCloseListener = null;
            }
        });
    }

    public void refreshGlobalMenu(){
        final GlobalMenuFragment globalMenuFragment =
                (GlobalMenuFragment)getFragmentManager().findFragmentById(R.id.main_menufragment);
        if ( globalMenuFragment != null )
        {
            globalMenuFragment.refreshMenu();
        }
    }

    @Override
    protected void handleLanguageChange(){

    }

    public void openMenu(){
        mIsMenuOpen = true;
        mDrawerLayout.openDrawer(Gravity.END);
    }

    public void closeMenu(OnMenuCloseListener onMenuCloseListener){
        mIsMenuOpen = false;
        mDrawerLayout.closeDrawer(Gravity.END);
        // The listener is stored after closeDrawer starts the animated close, so it is already set
        // when onDrawerClosed fires and runs it. Passing null clears any earlier one.
        setOnMenuCloseListener(onMenuCloseListener);
    }

    @Override
    public void onBackPressed() {
        if ( mIsMenuOpen ){
            closeMenu(null);
            return;
        }

        // The listener decides first whether it can go back, and the default back behavior runs
        // only when it cannot.
        if ( mOnBackPressedListener != null && mOnBackPressedListener.canGoBack() ){
            mOnBackPressedListener.goBack();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Foreground.get().removeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register callbacks on the singleton
        Foreground.get().addListener(this);
    }


    @Override
    public void notifyRefreshStart(){
        try{
            try{
                // Runs any just-committed transaction so a newly added MainFragment can be found
                // by tag; this throws IllegalStateException while a transaction is already
                // executing.
                getFragmentManager().executePendingTransactions();
            }
            catch (IllegalStateException e){
                // A transaction is already running; look up the fragment as it stands.
            }

            BaseFragment genericFrag =  (BaseFragment) getFragmentManager().findFragmentByTag("MainFragment");
            if ( genericFrag != null && genericFrag instanceof MainFragment ){
                ((MainFragment)genericFrag).notifyRefreshStart();
            }
        }
        catch (Exception e){

        }
    }

    @Override
    public void notifyRefreshEnd()
    {
        try{
            BaseFragment genericFrag =  (BaseFragment) getFragmentManager().findFragmentByTag("MainFragment");
            // Unlike the start signal, completion is passed on only when the fragment is visible.
            if ( genericFrag != null && genericFrag instanceof MainFragment && genericFrag.isVisible() ){
                ((MainFragment)genericFrag).notifyRefreshComplete(true);
            }
        }
        catch (Exception e){

        }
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

    public void setOnMenuCloseListener(OnMenuCloseListener onMenuCloseListener) {
        this.mOnMenuCloseListener = onMenuCloseListener;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.mOnBackPressedListener = onBackPressedListener;
    }

    @Subscribe
    public void onAuthenticationError(AuthenticationErrorEvent errorEvent) {
        BrandCache.getInstance().signOut(this);
        Intent errorIntent = new Intent(MainActivity.this, SplashActivity.class);
        errorIntent.putExtra("showError", true);
        // The current intent's extras are copied on after showError, so a showError key among them
        // replaces the true set just before.
        errorIntent.putExtras(getIntent());
        startActivity(errorIntent);
        // Finishes this activity so back from the splash screen does not return to the signed-out
        // main screen.
        finish();
    }

    @Override
    public void onBecameForeground() {

        JodaTimeAndroid.init(getApplicationContext());

        // With no cached brand data it hands off to startAppFromFresh and returns before settings
        // or chat state are touched.
        if ( BrandCache.getInstance().isBrandCacheEmpty() ) {
            startAppFromFresh();
            return;
        }

        // reload settings when they are not initialized
        if ( GlobalSettings.getInstance().guestIcsUrl == null ){
            GlobalSettings.getInstance().initialize(mContext);
            RefreshAppUtils.parseSettingsInBackground(this);
        }

        SmoochManager.restoreSmoochState();
    }

    @Override
    public void onBecameBackground() {

    }
}
