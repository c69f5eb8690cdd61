/*
 * Shows property search results as list rows, tinting the name and country text teal wherever a
 * whitespace-separated word of the current search text occurs. getView reuses a row's Holder
 * through the view tag and builds both texts through colorizePredicate. colorizePredicate reads
 * the predicate given to the constructor or to setPredicate, so after setPredicate a row shows the
 * new highlighting only when it is next bound.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobileapp.china.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertySearchAdapter extends BaseAdapter<Property>
{
   public static final String TAG = "PropertiesAdapter";
   private String mPredicate;
   /**
    * Holds the same list instance handed to the base adapter, so the count and the rows read
    * whatever that list holds.
    */
   private List<Property> mProperties;

   public PropertySearchAdapter(Context context, List<Property> properties, String predicate)
   {
      super(context, properties);
      mPredicate = predicate;
      mProperties = properties;
   }

   public void setPredicate(String predicate)
   {
      mPredicate = predicate;
   }

   public int getCount()
   {
      return mProperties.size();
   }

   public Object getItem(int position)
   {
      // Returns null instead of throwing when the list is null or the position is past its end.
      return mProperties != null && mProperties.size() > position ? mProperties.get(position) : null;
   }

   public View getView(int position, View convertView, ViewGroup parent)
   {
      Holder holder;
      if (convertView == null)
      {
         convertView = mInflater.inflate(R.layout.item_property_search, null);
         holder = new Holder(convertView);
         convertView.setTag(holder);
      }
      else
         holder = (Holder) convertView.getTag();

      Property property = mProperties.get(position);
      // colorize text to highlight predicate matches
      holder.mName.setText(colorizePredicate(property.mName, mPredicate));
      holder.mLocation.setText(colorizePredicate(property.mCountry, mPredicate));

      return convertView;
   }

   private Spannable colorizePredicate(String source, String predicate)
   {
      Spannable str = new SpannableString(source);
      // Each run of whitespace splits off one key, so the search "san fr" over "San Francisco"
      // gives the keys "san" and "fr".
      String[] params = predicate.split("\\s+");
      for(String key : params) {
         // Pattern.quote makes any regex characters in the key literal, and CASE_INSENSITIVE lets
         // "san" match "San".
         Pattern pt = Pattern.compile("(" + Pattern.quote(key) + ")", Pattern.CASE_INSENSITIVE);
         Matcher mt = pt.matcher(source);
         if (mt.find()) {
            String res = mt.group();
            // Only the first occurrence of each key is tinted. In the example above, "san" spans 0
            // to 3 and "fr" spans 4 to 6.
            int startIndex = source.indexOf(res);
            str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.teal)),
                  startIndex, startIndex + res.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
      }
      return str;
   }

   static class Holder
   {
      @InjectView(R.id.itempropertysearch_name) TextView mName;
      @InjectView(R.id.itempropertysearch_location) TextView mLocation;

      public Holder(View view)
      {
         ButterKnife.inject(this, view);
      }
   }
}
