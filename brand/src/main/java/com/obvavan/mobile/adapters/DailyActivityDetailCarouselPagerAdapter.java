/*
 * Pages through daily activities one at a time, and each page is a detail fragment built from the
 * single activity at that position.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.fragments.DailyActivityDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class DailyActivityDetailCarouselPagerAdapter extends FragmentStatePagerAdapter {
    private List<ResidentialInformationDailyActivity> mDailyActivities = new ArrayList<>();
    private int mSize;

    public DailyActivityDetailCarouselPagerAdapter(FragmentManager fm, List<ResidentialInformationDailyActivity> dailyActivities) {
        super(fm);
        mDailyActivities = dailyActivities;
        // The size is taken once here, so later changes to the list are not reflected in getCount.
        mSize = mDailyActivities.size();
    }

    @Override
    public Fragment getItem(int pos) {
        // Only the activity at this index is passed on, unlike the carousel adapter, which passes
        // the whole list.
        return DailyActivityDetailFragment.newInstance(mDailyActivities.get(pos));
    }

    @Override
    public int getCount() {
        return mSize;
    }
}
