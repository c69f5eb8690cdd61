/*
 * Drives the global navigation menu: a close button, about and terms links, a welcome label and
 * the signed-in user's name in upper case. The menu entries themselves are left to
 * BaseGlobalMenuView. China and default builds use different layouts, but both need all six bound
 * views. loadFragment wires the clicks to GlobalMenuViewModel and hands the view model to the menu
 * view, after which refreshMenu can ask the view to rebuild its items.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.GlobalMenuViewModel;
import com.obvavan.mobile.widget.BaseGlobalMenuView;
import com.obvavan.mobileapp.china.R;

public class GlobalMenuFragment extends BaseFragment<GlobalMenuViewModel> {

    // -----------------------------------------------------------------------------------
    // Fragment TAG
    // -----------------------------------------------------------------------------------
    public static final String TAG = "GlobalMenuFragment";

    // -----------------------------------------------------------------------------------
    // Bindings
    // -----------------------------------------------------------------------------------
    ImageButton mClose;

    /**
     * Receives the view model in loadFragment; refreshMenu later forwards to it.
     */
    BaseGlobalMenuView mMenuView;

    Button mAboutText;
    Button mTermsText;

    TextView mWelcomeText;
    TextView mUserText;

    // -----------------------------------------------------------------------------------
    // Fragment Life-Cycle Methods
    // -----------------------------------------------------------------------------------
    @Override
    protected GlobalMenuViewModel createViewModel() {
        return new GlobalMenuViewModel();
    }

    @Override
    protected int getLayoutId() {
        // Both layouts must provide every id that the injector requires.
        return FSApplication.isChinaApp() ? R.layout.fragment_global_menu_china : R.layout.fragment_global_menu;
    }

    @Override
    protected void loadFragment() {
        // Click Listeners
        mAboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.navigateToAbout(mContext);
            }
        });
        mTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.navigateToTerms(mContext);
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mViewModel.close(mContext, null);
            }
        });

        // Initialize menu
        mMenuView.initialize(mViewModel);

        // User Text
        mUserText.setText(BrandCache.getInstance().getUserModel().getFirstAndLastName().toUpperCase());
    }

    @Override
    protected void setIceDescriptions() {
        mAboutText.setText(BrandIceDescriptions.get("menu", "about"));
        mTermsText.setText(BrandIceDescriptions.get("menu", "termsAndConditions"));
        mWelcomeText.setText(BrandIceDescriptions.get("menu", "welcome"));
    }

    @Override
    protected void handleLanguageChange() {

    }

    // -----------------------------------------------------------------------------------
    // Class Methods
    // -----------------------------------------------------------------------------------
    public void refreshMenu() {
        // Forwards to the menu view, so it relies on the view being bound, between injection and
        // reset.
        mMenuView.refreshMenuItems();
    }

    // -----------------------------------------------------------------------------------
    // Analytics - Required method
    // -----------------------------------------------------------------------------------
    @Override
    public String getAnalyticsStateScreenName() {
        return "app:main_navigation";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        // No analytics data label or value is reported for the menu, only the screen name.
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
