package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.fragments.ImagePageFragment;

import java.util.List;

/**
 * Pager with one ImagePageFragment per gallery image, always using the large 16:9 file of each
 * image.
 */
public class AccommodationsCarouselPagerAdapter extends FragmentStatePagerAdapter {

    List<PropertyGalleryImage> mPropertyGalleryImages;

    public AccommodationsCarouselPagerAdapter(FragmentManager fragmentManager, List<PropertyGalleryImage> propertyGalleryImages){
        super(fragmentManager);
        // The list is kept by reference, so getCount follows its current size.
        mPropertyGalleryImages = propertyGalleryImages;
    }

    // Creates the fragment for the page at the given position.
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        String imagePath = mPropertyGalleryImages.get(position).mImageFiles.mImage16x9Large; // select an image to be displayed
        // Passed as an argument so the path survives the fragment being recreated from saved
        // state.
        args.putString("image", imagePath); // add the image path as an argument to the ImagePageFragment
        ImagePageFragment imagePageFragment = new ImagePageFragment(); // create an `ImagePageFragment` to display an image
        imagePageFragment.setArguments(args); // add the arguments defined above
        return imagePageFragment; // display it in the slider
    }

    @Override
    public int getCount() {
        return mPropertyGalleryImages.size();
    }

}
