package com.obvavan.mobile.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.accommodations.SleepingArrangementAmenity;
import com.obvavan.mobileapp.china.R;

import java.util.List;

/**
 * Each row is an amenity section: a title over a bulleted list of its entries.
 */
public class RoomAmenitiesAdapter extends BaseAdapter<SleepingArrangementAmenity>
{
   public RoomAmenitiesAdapter(Context context, List<SleepingArrangementAmenity> items)
   {
      super(context, items);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
      Holder holder;
      if (convertView == null)
      {
         convertView = mInflater.inflate(R.layout.item_amenity_section, null);
         holder = new Holder(convertView);
         convertView.setTag(holder);
      }
      else
         holder = (Holder) convertView.getTag();

      final SleepingArrangementAmenity item = get(position);
      holder.mTitle.setText(item.mTitle);

      final StringBuilder builder = new StringBuilder();
      for(final String entry : item.mItems)
      {
         // Each entry becomes a bullet, a non-breaking space and the text, then a line break.
         // Html.fromHtml turns &#160; and <br> into real characters. For example, ["Sofa", "Desk"]
         // gives two bulleted lines. An empty list leaves the description blank.
         builder.append("\u2022 &#160;" + entry + " <br>");
      }
      holder.mDescription.setText(Html.fromHtml(builder.toString()));
      return convertView;
   }

   static class Holder
   {
      @InjectView(R.id.itemamenitysection_title) TextView mTitle;
      @InjectView(R.id.itemamenitysection_description) TextView mDescription;

      public Holder(View view)
      {
         ButterKnife.inject(this, view);
      }
   }
}
