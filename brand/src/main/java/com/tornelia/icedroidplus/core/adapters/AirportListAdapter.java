/*
 * Lists airports for selection, showing each one as "code - name" in a themed checkable row, and
 * records the position of the initial airport. Entries keep airportList's order and no leading
 * label is added, so selectedIndex points directly at a list position.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.CheckedTextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.AirportInfo;
import com.tornelia.icedroidplus.core.domain.AirportList;

import java.util.ArrayList;
import java.util.List;

public class AirportListAdapter extends BaseIceAdapter
{
	private List<AirportInfo> airports = new ArrayList<AirportInfo>();
	private Context context;
	private LayoutInflater inflater;
	
	public AirportListAdapter(Context context, AirportList airportList, AirportInfo initialAirport)
	{
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// airportList must be non-null; its airports are copied into this adapter's own list.
		airports.addAll(airportList.airports);
		
		for (int i = 0; i < airports.size(); i++)
		{
			// Codes are compared with case-sensitive equals, and the first match wins. If
			// initialAirport is null or nothing matches, selectedIndex stays -1, meaning no row is
			// selected.
			if (initialAirport != null && airports.get(i).code.equals(initialAirport.code))
			{
				selectedIndex = i;
				break;
			}
		}
	}

	private class ItemHolder
	{
		public CheckedTextViewPlus textView;
	}
	
	@Override
	public int getCount()
	{
		return airports.size();
	}

	@Override
	public Object getItem(int position)
	{
		return airports.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public int selectedIndex = -1;
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemHolder holder = null;
		
		if (convertView == null)
		{
			holder = new ItemHolder();
			
			convertView = inflater.inflate(R.layout.flight_stat_info_picker_item, null);
			
			// The row is looked up and themed only when it is first inflated; recycled rows just
			// get new text below.
			holder.textView = (CheckedTextViewPlus) convertView.findViewById(R.id.flightstatinfopicker_item);
			holder.textView.setBackgroundDrawable(themeUtils.getListItemBackground(context));
			holder.textView.setTextColor(themeUtils.getItemTextColor(context));
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) convertView.getTag();
		}

		holder.textView.setText(airports.get(position).code + " - " + airports.get(position).name);
		
		return convertView;
	}
}
