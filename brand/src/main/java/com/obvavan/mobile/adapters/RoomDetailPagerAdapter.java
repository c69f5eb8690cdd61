/*
 * Supplies the two tabs of a room detail pager from one sleeping arrangement and a header height,
 * both of which are handed to both fragments. Position 0 is the details tab. Any other position is
 * the amenities tab, and because getCount is fixed at 2, that position is 1.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.domain.accommodations.SleepingArrangement;
import com.obvavan.mobile.fragments.accommodations.RoomAmenitiesFragment;
import com.obvavan.mobile.fragments.accommodations.RoomTabDetailFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;

public class RoomDetailPagerAdapter extends FragmentStatePagerAdapter
{
   private SleepingArrangement mArrangement;
   private int                 mHeaderHeight;

   public RoomDetailPagerAdapter(FragmentManager fm, SleepingArrangement arrangement, int headerHeight)
   {
      super(fm);
      mArrangement = arrangement;
      mHeaderHeight = headerHeight;
   }

   @Override
   public CharSequence getPageTitle(int position)
   {

      // Both labels come from BrandIceDescriptions on each call, and the position only chooses
      // which one is returned.
      String detailsTitleStr = BrandIceDescriptions.get("accommodations", "detailsTitle");
      String amenitiesTitleStr = BrandIceDescriptions.get("accommodations", "amenitiesTitle");

      return position == 0 ? detailsTitleStr : amenitiesTitleStr;
   }

   @Override
   public Fragment getItem(int position)
   {
      return position == 0 ? RoomTabDetailFragment.newInstance(mArrangement, mHeaderHeight) :
            RoomAmenitiesFragment.newInstance(mArrangement, mHeaderHeight);
   }

   @Override
   public int getCount()
   {
      return 2;
   }
}
