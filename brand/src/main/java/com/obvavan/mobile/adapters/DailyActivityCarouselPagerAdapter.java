/*
 * Pages through daily activities in a carousel where every page is a DailyActivityFragment. Each
 * page receives the whole list, the property name, the section title and its own position. Every
 * page takes the same width fraction, given at construction.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.fragments.DailyActivityFragment;

import java.util.ArrayList;
import java.util.List;

public class DailyActivityCarouselPagerAdapter extends FragmentStatePagerAdapter {
    private List<ResidentialInformationDailyActivity> mDailyActivities = new ArrayList<>();
    private String mPropertyName;
    private String mDailyActivitySectionTitle;
    private float mPageWidth;

    private int mSize;

    public DailyActivityCarouselPagerAdapter(FragmentManager fm, List<ResidentialInformationDailyActivity> dailyActivities, String propertyName,
                                             String dailyActivitySectionTitle, float pageWidth) {
        super(fm);
        mDailyActivities = dailyActivities;
        mPropertyName = propertyName;
        mDailyActivitySectionTitle = dailyActivitySectionTitle;
        mPageWidth = pageWidth;

        // The count is fixed at construction, so items added to or removed from the list
        // afterwards do not change the page count.
        mSize = mDailyActivities.size();
    }

    @Override
    public Fragment getItem(int pos) {
        // The last flag is true only for the final index. With four activities, only pos 3 gets
        // true.
        return DailyActivityFragment.newInstance(mDailyActivities, mPropertyName, mDailyActivitySectionTitle, pos, pos == mSize - 1);
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public float getPageWidth(int position) {
        // The value is a fraction of the pager's width applied to every page. For example, 0.8
        // leaves part of the next page visible.
        return mPageWidth;
    }
}
