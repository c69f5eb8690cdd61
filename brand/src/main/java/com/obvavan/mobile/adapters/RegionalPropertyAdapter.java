/*
 * Lists region names as plain text rows. Each row's Holder is kept in the view tag, so recycled
 * rows skip the view lookup.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobileapp.china.R;

import java.util.List;

public class RegionalPropertyAdapter extends BaseAdapter<String>
{
   /**
    * Declaring this field here hides the base adapter's mItems. It holds the list instance passed
    * to the constructor.
    */
   private List<String> mItems;

   public RegionalPropertyAdapter(Context context, List<String> items)
   {
      super(context, items);
      mItems = items;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
      final Holder holder;
      if (convertView == null)
      {
         convertView = mInflater.inflate(R.layout.item_region, null);
         holder = new Holder(convertView);
         convertView.setTag(holder);
      }
      else
         holder = (Holder) convertView.getTag();

      holder.mName.setText(get(position));
      return convertView;
   }

   public List<String> getAllItems()
   {
      // Returns that same instance rather than a copy, so the caller sees, and can change, the
      // adapter's backing list.
      return mItems;
   }

   static class Holder
   {
      @InjectView(R.id.itemregion_name) TextView mName;

      public Holder(View view)
      {
         ButterKnife.inject(this, view);
      }
   }
}
