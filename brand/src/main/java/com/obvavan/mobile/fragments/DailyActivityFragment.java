/*
 * Renders one entry of a property's daily activity list as a pager page. newInstance packs the
 * whole list, the entry's index, the property name, the section title and a last-item flag into
 * the arguments. onCreateView unpacks them, picks the entry at the index and fills the views.
 * Tapping the page passes the full list and the index to ResidentialInformationViewModel, which
 * opens the detail page. configDividerVisibility shows the divider only when both the time and the
 * price are present.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.viewmodels.DailyActivityViewModel;
import com.obvavan.mobile.viewmodels.ResidentialInformationViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class DailyActivityFragment extends ViewPagerFragment
{

    public TextView mTime;
    public ImageView mImage;
    public TextView mPrice;
    public TextView mTitle;
    public TextView mSubTitle;
    public RelativeLayout mContainer;
    public View mDivider;
    /**
     * The whole list and the index are kept so the click handler can pass them on for navigation
     * to the detail page.
     */
    List<ResidentialInformationDailyActivity> mDailyActivities;
    int mIndex;
    /**
     * When set, the item container's margins are zeroed.
     */
    private boolean mIsLastItem;
    public View mView;


    public static DailyActivityFragment newInstance(List<ResidentialInformationDailyActivity> item, String propertyName, String propertySectionTitle, int index, boolean isLastItem)
    {
        DailyActivityFragment fragment = new DailyActivityFragment();
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be an ArrayList; any other List implementation
        // throws ClassCastException here.
        bundle.putParcelableArrayList("residential_daily_activity_list", (ArrayList<? extends Parcelable>) item);
        bundle.putString("property_name", propertyName);
        // The section title is only read back when the page is clicked.
        bundle.putString("section_title", propertySectionTitle);
        bundle.putBoolean("last_item", isLastItem);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.item_residential_daily_activity, null);
        ButterKnife.inject(this, view);
        
        mIsLastItem = getArguments().getBoolean("last_item");
        mDailyActivities = getArguments().getParcelableArrayList("residential_daily_activity_list");
        mIndex = getArguments().getInt("index");
        // mIndex must be a valid position in the list, or get throws.
        ResidentialInformationDailyActivity dailyActivityObject = mDailyActivities.get(mIndex);
        setDailyActivityView(view, dailyActivityObject);

        return view;
    }

    public void setDailyActivityView(View view, final ResidentialInformationDailyActivity dailyActivityObject)
    {
        if (!TextUtils.isEmpty(dailyActivityObject.mImageUrl))
        {
            // The image loads asynchronously into mImage, and resource id 0 in the other branch
            // clears it when there is no URL.
            FSIceImageManager.getInstance().getPicasso(getActivity()).load(dailyActivityObject.mImageUrl).into(mImage);
        }
        else
        {
            mImage.setImageResource(0);
        }
    
        if (mIsLastItem)
        {
            // Only the last item loses its margins; every other item keeps the margins from its
            // layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mContainer.setLayoutParams(layoutParams);
        }
    
        DailyActivityViewModel viewModel = new DailyActivityViewModel();
        // The time and price are formatted by the view model, and the same strings decide the
        // divider below.
        String time = viewModel.getTime(dailyActivityObject);
        String price = viewModel.getPrice(dailyActivityObject);
    
        mTime.setText(time);
        mPrice.setText(price);
        mTitle.setText(dailyActivityObject.mTitle);
        mSubTitle.setText(dailyActivityObject.mSubtitle);

        // Runs after both texts are set, using the same time and price values.
        configDividerVisibility(time, price);

        // The whole root view is clickable, not just one child.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ResidentialInformationViewModel residentialInformationViewModel = new ResidentialInformationViewModel();
                // The property name and section title are read from the arguments at click time,
                // not when the page is created.
                residentialInformationViewModel.navigateToDailyActivityDetailPage(getActivity(), mDailyActivities, mIndex, getArguments().getString("property_name"), getArguments().getString("section_title"));
            }
        });
    }

    /**
     * A value counts as present when Utility.isStringNullOrEmpty returns false for it. If either
     * the time or the price fails that check, the divider is set to GONE, so it takes no space.
     */
    public void configDividerVisibility(String time,String price){
        boolean isTimeNotNull = !Utility.isStringNullOrEmpty(time);
        boolean isPriceNotNull = !Utility.isStringNullOrEmpty(price);
        if(isTimeNotNull&&isPriceNotNull){
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
        }
    }
}
