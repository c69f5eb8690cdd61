/*
 * Pages through splash images, creating a fresh SplashImageFragment for each position with the
 * image's resource id in its "image" argument.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.domain.SplashImage;
import com.obvavan.mobile.fragments.SplashImageFragment;

import java.util.List;

public class SplashImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<SplashImage> mSplashImages;

    public SplashImagePagerAdapter(FragmentManager fm, List<SplashImage> splashImages) {
        super(fm);
        mSplashImages = splashImages;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Fragments are built from their arguments alone, so FragmentStatePagerAdapter can
        // recreate them after destroying off-screen pages.
        bundle.putInt("image", mSplashImages.get(position).mImageResId);
        Fragment fragment = new SplashImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than throwing.
        return null != mSplashImages ? mSplashImages.size() : 0;
    }
}
