/*
 * Feeds a property spinner whose closed view can show a select-hotel hint. The constructor copies
 * the given list and appends an empty Property. getCount hides that extra item, so its index
 * equals getCount(). getPosition returns that index when no code matches, which lets a caller
 * select the hint row. getView and getDropDownView each keep their own holder type in the row tag,
 * because they inflate different layouts.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class PropertySpinnerAdapter extends BaseAdapter<Property>
{
   public static final String TAG = "PropertySpinnerAdapter";

   public PropertySpinnerAdapter(Context context, List<Property> items)
   {
      super(context, items);
      // Working on a copy keeps the caller's list free of the appended placeholder.
      mItems = new ArrayList<Property>(items);
      mItems.add(new Property());
   }

   @Override
   public int getCount()
   {
      // Subtracting one leaves the placeholder out of the dropdown. With three properties the list
      // holds four items and this returns 3.
      return mItems.size() - 1;
   }

   /**
    * The last item in the adapter is a placeholder that prompts the user to pick a property. Its position is the value
    * returned by getCount().
    * @return the position of the property with the given code, or the placeholder position when there is none
    */
   public int getPosition(String code)
   {
      // A null or empty code skips the search and goes straight to the placeholder position.
      if (!Utility.isStringNullOrEmpty(code))
      {
         for (Property item : mItems)
         {
            // code is known to be non-null here, so equals is called on it, and an item whose
            // mCode is null simply fails to match.
            if (code.equals(item.mCode))
               return mItems.indexOf(item);
         }
      }

      return getCount();
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent)
   {
      DropDownHolder holder;
      if (convertView == null)
      {
         convertView = mInflater.inflate(R.layout.item_dropdown, null);
         holder = new DropDownHolder(convertView);
         convertView.setTag(holder);
      }
      else
         holder = (DropDownHolder) convertView.getTag();

      final Property item = get(position);
      holder.mName.setText(item.mName);
      return convertView;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
      Holder holder;
      if (convertView == null)
      {
         convertView = mInflater.inflate(R.layout.item_spinner, null);
         holder = new Holder(convertView);
         convertView.setTag(holder);
      }
      else
         holder = (Holder) convertView.getTag();

      // The placeholder item at the end shows the select-hotel hint
      if (position == getCount())
      {
         // Clearing the text first lets the hint show, since a TextView shows its hint only while
         // its text is empty.
         holder.mName.setText("");
         holder.mName.setHint(BrandIceDescriptions.get("findReservation","selectHotel"));
      }
      else
         holder.mName.setText(get(position).mName);

      final Property item = get(position);
      holder.mName.setText(item.mName);
      return convertView;
   }

   static class DropDownHolder
   {
      @InjectView(R.id.itemdropdown_name) TextView mName;

      public DropDownHolder(View view)
      {
         ButterKnife.inject(this, view);
      }
   }

   static class Holder
   {
      @InjectView(R.id.itemspinner_name) TextView mName;

      public Holder(View view)
      {
         ButterKnife.inject(this, view);
      }
   }
}
