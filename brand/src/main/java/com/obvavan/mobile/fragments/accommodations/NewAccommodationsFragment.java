/*
 * Shows a property's room collections as tabs over a view pager, along with a button that leads to
 * reservations for signed-in users. onCreate copies the property arguments into the view model.
 * loadFragment shows a progress bar, then either reuses room collections already on the view model
 * or asks it to load them. It ends in either setAccommodationData or showErrorView. Analytics
 * values come from the property code.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavan.mobile.adapters.RoomCollectionPagerAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.constants.AnalyticsKeys;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.AccommodationsViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

public class NewAccommodationsFragment extends BaseFragment<AccommodationsViewModel> {

    public static final String TAG = "AccommodationsFragment";

    TextView mTitle;
    TextView mError;
    ProgressBar mProgressBar;

    TabLayout mTabLayout;
    ViewPager mViewPager;
    PrimaryCtaProgressButton mCheckAvailability;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null ) {
            // mViewModel is used right after super.onCreate, so it must already exist at that
            // point.
            mViewModel.mContentUrl = getArguments().getString("propertyTileContentUrl");
            // getBoolean gives false when the key is absent.
            mViewModel.isUsProperty = getArguments().getBoolean("isUSProperty");
            mViewModel.mPropertyCode = getArguments().getString("propertyCode");
            mViewModel.mPropertyApiCode = getArguments().getString("propertyApiCode");
            mViewModel.mInformationTitle = getArguments().getString("propertyInformationTitle");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_accommodations;
    }

    @Override
    protected AccommodationsViewModel createViewModel() {
        return new AccommodationsViewModel();
    }

    @Override
    protected void loadFragment() {
        mProgressBar.setVisibility(View.VISIBLE);

        mTitle.setText(mViewModel.mInformationTitle);

        // Data is loaded only when the view model has no room collections yet. Otherwise the
        // collections it already holds are bound directly.
        if (mViewModel == null || mViewModel.mRoomCollections == null) {
            mViewModel.loadData(mContext, new OnDataLoadedListener() {
                @Override
                public void dataLoaded() {
                    setAccommodationData();
                }

                @Override
                public void error() {
                    showErrorView();
                }
            });
        } else {
            setAccommodationData();
        }
    }

    /**
     * Hides the pager and the reservation button, shows the error text and stops the progress bar.
     */
    final void showErrorView() {
        mViewPager.setVisibility(View.GONE);
        mCheckAvailability.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter from the collections and the API property code on every call.
     * setupWithViewPager then creates the tabs from the adapter's pages.
     */
    final void setAccommodationData() {
        mProgressBar.setVisibility(View.GONE);
        RoomCollectionPagerAdapter adapter = new RoomCollectionPagerAdapter(getChildFragmentManager(), mViewModel.mRoomCollections, mViewModel.mPropertyApiCode);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Sign-in is checked at click time, not when the data loads. Signed-out users get the
        // restricted dialog with the localized message instead of navigation.
        mCheckAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BrandCache.getInstance().isSignedIn() ) {
                    mViewModel.navigateToMakeReservation(mContext, null);
                } else {
                    mViewModel.showRestrictedDialog(mContext, BrandIceDescriptions.get("propertyDetail", "restrictMakeReservation"));
                }
            }
        });
    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    protected void setIceDescriptions() {
        mError.setText(BrandIceDescriptions.get("accommodations", "noData"));
        mCheckAvailability.setText(BrandIceDescriptions.get("accommodations", "makeReservation"));
    }

    @Override
    public String getAnalyticsStateScreenName() {
        // Replaces the {1} token in the screen-name template with the value AnalyticsPropertyType
        // gives for the property code. The same value is reported by getAnalyticsStateDataValue.
        return AnalyticsKeys.replaceToken("app:{1}:accommodations", AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode));
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode);
    }
}
