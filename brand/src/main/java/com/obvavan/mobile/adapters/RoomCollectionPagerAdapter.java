/*
 * Pages through room collections, one page per collection, with the collection's title as the tab
 * label. getItem builds a RoomFragment from that collection's rooms, plus the property code that
 * all pages share. The list is held by reference, so its size at each getCount call sets the page
 * count.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.obvavan.mobile.domain.accommodations.RoomCollection;
import com.obvavan.mobile.fragments.accommodations.RoomFragment;

import java.util.List;

public class RoomCollectionPagerAdapter extends FragmentStatePagerAdapter
{
   private List<RoomCollection> mRoomCollections;
   private String mPropertyCode;

   public RoomCollectionPagerAdapter(FragmentManager fm, List<RoomCollection> collections, String propertyCode)
   {
      super(fm);
      mRoomCollections = collections;
      mPropertyCode = propertyCode;
   }

   @Override
   public Fragment getItem(int position)
   {
      return RoomFragment.newInstance(mRoomCollections.get(position).mRooms, mPropertyCode);
   }

   @Override
   public CharSequence getPageTitle(int position)
   {
      // A null list or an out-of-range position gives an empty title instead of an exception.
      return mRoomCollections != null && position < mRoomCollections.size() ?
            mRoomCollections.get(position).mTitle : "";
   }

   @Override
   public int getCount()
   {
      return mRoomCollections != null ? mRoomCollections.size() : 0;
   }
}
