/*
 * Pages through room images, wrapping each URL in an ImagePageFragment. A null list reports zero
 * pages.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.fragments.ImagePageFragment;

import java.util.List;

public class RoomImagesPagerAdapter extends FragmentStatePagerAdapter
{
   private List<String> mImageUrls;

   public RoomImagesPagerAdapter(FragmentManager fm, List<String> imageUrls)
   {
      super(fm);
      mImageUrls = imageUrls;
   }

   @Override
   public Fragment getItem(int position)
   {
      Bundle bundle = new Bundle();
      // The URL travels as a fragment argument under the key "image". Arguments set before the
      // fragment is returned are kept when the system recreates it.
      bundle.putString("image", mImageUrls.get(position));
      ImagePageFragment pageFragment = new ImagePageFragment();
      pageFragment.setArguments(bundle);
      return pageFragment;
   }

   @Override
   public int getCount()
   {
      return mImageUrls != null ? mImageUrls.size() : 0;
   }
}
