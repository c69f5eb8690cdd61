/*
 * Feeds a pager with full-screen media pages, building a zoomable image fragment or a YouTube
 * fragment for each gallery item. It reports the list size times LOOPS_COUNT as its page count and
 * maps each page back to an item with modulo, so swiping appears to cycle through the items.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.enums.MediaType;
import com.obvavan.mobile.fragments.YoutubeFragment;
import com.obvavan.mobile.fragments.ZoomableImageFragment;

import java.util.List;

public class MediaDisplayAdapter extends FragmentStatePagerAdapter {

    public static int LOOPS_COUNT = 100;
    private List<PropertyGalleryImage> mMediaList;

    public MediaDisplayAdapter(FragmentManager fm, List<PropertyGalleryImage> mMediaList) {
        super(fm);
        this.mMediaList = mMediaList;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if(mMediaList != null && mMediaList.size() > 0) {
            // Example: with 3 items and LOOPS_COUNT 100 there are 300 pages, and page 7 maps to
            // item 7 % 3 = 1.
            position = position % mMediaList.size(); // use modulo for infinite cycling
            PropertyGalleryImage mGalleryImage = mMediaList.get(position);
            if(mGalleryImage.mType == MediaType.IMAGE) {
                fragment = ZoomableImageFragment.newInstance(mGalleryImage.mImageFiles.mImage16x9Large);
            }
            else if(mGalleryImage.mType == MediaType.VIDEO) {
                fragment = YoutubeFragment.newInstance(mGalleryImage.mYouTubeId);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {

        //simulate infinite scrolling
        if(mMediaList != null && mMediaList.size() > 0) {
            return mMediaList.size() * LOOPS_COUNT;
        }
        return 0;
    }
}
