/*
 * A full-screen photo gallery for a room that may rotate while it is open. loadFragment lets the
 * activity follow the sensor, reads the image URLs and starting index from the arguments, and
 * opens the pager on that image. onDestroyView locks the activity back to portrait. It has no view
 * model, analytics values or text to refresh, so those hooks return null or do nothing.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;

import com.obvavan.mobile.adapters.RoomGalleryImagesPagerAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;

public class RoomGalleryFragment extends BaseFragment {

    public static final String TAG = "RoomGalleryFragment";

    ViewPager mViewPager;

    @Override
    protected Object createViewModel() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_gallery;
    }

    @Override
    protected void loadFragment() {
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Expects arguments under "index" and "urls"; getInt yields 0 when the index is absent, so
        // the gallery then opens on the first image.
        int selectedPosition = getArguments().getInt("index");
        ArrayList<String> urls = getArguments().getStringArrayList("urls");
        RoomGalleryImagesPagerAdapter adapter = new RoomGalleryImagesPagerAdapter(getChildFragmentManager(), urls);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(selectedPosition, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the sensor setting from loadFragment, so the activity is portrait again once the
        // gallery view is gone, whatever orientation it had before.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void setIceDescriptions() {

    }

    @Override
    protected void handleLanguageChange() {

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
}
