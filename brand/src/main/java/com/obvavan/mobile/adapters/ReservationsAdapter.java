/*
 * Shows each reservation as a row with its property name, its stay dates and a tinted chevron.
 * getView reuses a Holder through the view tag, reads the reservation through the base adapter's
 * get, and formats both dates with the base adapter's formatDate.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.ThemeUtils;
import com.obvavan.mobileapp.china.R;

import java.util.List;

public class ReservationsAdapter extends BaseAdapter<Reservation>
{
   public static final String TAG = "ReservationsAdapter";

   public ReservationsAdapter(Context context, List<Reservation> items)
   {
      super(context, items);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
      Holder holder;
      if (convertView == null)
      {
         convertView = mInflater.inflate(R.layout.item_reservation, null);
         holder = new Holder(convertView);
         convertView.setTag(holder);
      }
      else
         holder = (Holder) convertView.getTag();

      final Reservation reservation = get(position);
      Property reservationProperty = reservation.getReservationProperty();
      // A reservation without a property still gets a row, with an empty name.
      holder.mName.setText(reservationProperty != null ? reservationProperty.mName : "");

      String date;
      // For private residence reservations, the date range is replaced by the text
      // BrandIceDescriptions returns for that section and key.
      if (ReservationRules.isPrivateResidenceReservation(reservation))
      {
         date = BrandIceDescriptions.get("reservationList","privateResidence");
      }
      else
      {
         // The leading empty string makes this a String concatenation. The result is the arrival
         // text, a spaced dash, then the departure text.
         date = "" + formatDate(reservation.mArrivalDate);
         date += " - ";
         date += formatDate(reservation.mDepartureDate);
      }

      holder.mDate.setText(date);
      // The chevron drawable is colored again on every bind, recycled rows included.
      holder.mChevron.setImageDrawable(ThemeUtils.colorDrawable(mContext, R.drawable.ic_chevron,
            R.color.black_50_percent));
      return convertView;
   }

   static class Holder
   {
      @InjectView(R.id.itemreservation_name) TextView mName;
      @InjectView(R.id.itemreservation_date) TextView mDate;
      @InjectView(R.id.itemreservation_chevron) ImageView mChevron;

      public Holder(View view)
      {
         ButterKnife.inject(this, view);
      }
   }
}
