/*
 * Hosts a swipeable pager of daily activity detail pages for one property. onCreate copies the
 * activity list, the starting index and the property name from the arguments into the view model.
 * loadFragment reads those view-model fields back, builds the pager adapter through the view
 * model, jumps to the starting page and sets the title. The view model is the only state the two
 * methods share.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.DailyActivityViewModel;
import com.obvavan.mobileapp.china.R;

public class DailyActivityDetailCarouselFragment extends BaseFragment<DailyActivityViewModel>
{

    TextView mPageTitle;
    ViewPager mCarousel;
    public TextView mPropertyName;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // mViewModel is dereferenced right after super.onCreate, so it must already exist by then.
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // The argument keys here must match the ones the caller writes. A missing key gives
            // null for the list and name and 0 for the index, by Bundle's defaults.
            mViewModel.mDailyActivities = getArguments().getParcelableArrayList("residentialInformationDailyActivities");
            mViewModel.mCurDailyActivityIndex = getArguments().getInt("residentialInformationDailyActivityIndex");
            mViewModel.mPropertyName = getArguments().getString("propertyName");
    
        }
    }
    
    @Override
    protected DailyActivityViewModel createViewModel()
    {
        return new DailyActivityViewModel();
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_dialy_activity_detail_carousel;
    }
    
    @Override
    protected void loadFragment()
    {
        // The child fragment manager is used because each page is a fragment nested inside this
        // one.
        mCarousel.setAdapter(mViewModel.getDailyActivityDetailCarouselPagerAdapter(getChildFragmentManager(), mViewModel.mDailyActivities));
        // Opens at the tapped activity; with no index argument this is page 0.
        mCarousel.setCurrentItem(mViewModel.mCurDailyActivityIndex);
        mPropertyName.setText(mViewModel.mPropertyName);
        
        if (getArguments() != null)
        {
            // The title key here is spelled with a capital R, unlike the other keys. The ICE title
            // below is used only when the fragment has no arguments at all, not when just this key
            // is absent.
            mPageTitle.setText("" + getArguments().getString("ResidentialInformationDailyActivityTitle"));
        }
        else
        {
            mPageTitle.setText(BrandIceDescriptions.get("residentialInformation", "dailyActivityTitle"));
        }
    }
    
    /**
     * Left empty because loadFragment already sets every text on this screen.
     */
    @Override
    protected void setIceDescriptions()
    {
     
    }
    
    @Override
    protected void handleLanguageChange()
    {
        
    }
    
    /**
     * Returns no analytics screen name, and the label and value below are null as well.
     */
    @Override
    public String getAnalyticsStateScreenName()
    {
        return null;
    }
    
    @Override
    public String getAnalyticsStateDataLabel()
    {
        return null;
    }
    
    @Override
    public String getAnalyticsStateDataValue()
    {
        return null;
    }
}
