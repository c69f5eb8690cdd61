/*
 * Pages through room gallery images, building one ZoomableImageFragment for each URL. The list is
 * held by reference, so its size at each getCount call sets the page count, and a null list
 * reports zero pages.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.fragments.ZoomableImageFragment;

import java.util.List;

public class RoomGalleryImagesPagerAdapter extends FragmentStatePagerAdapter
{
   private List<String> mImageUrls;

   public RoomGalleryImagesPagerAdapter(FragmentManager fm, List<String> imageUrls)
   {
      super(fm);
      mImageUrls = imageUrls;
   }

   @Override
   public Fragment getItem(int position)
   {
      return ZoomableImageFragment.newInstance(mImageUrls.get(position));
   }

   @Override
   public int getCount()
   {
      return mImageUrls != null ? mImageUrls.size() : 0;
   }
}
