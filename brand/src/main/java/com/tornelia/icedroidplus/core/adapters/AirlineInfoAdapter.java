/*
 * Builds a picker list of airline names and renders each one as a themed checkable text row. The
 * constructor merges the caller's names with airline names from flight history, sorts them and
 * records where the initial airline sits. It then inserts a leading "all" label, so each position
 * the list shows is one past that name's index in the merged list. getView reuses inflated rows
 * through a holder stored in the view tag.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.CheckedTextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.FlightHistoryInfo;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AirlineInfoAdapter extends BaseIceAdapter
{
	private List<String> airlines = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;
	
	public AirlineInfoAdapter(Context context, List<String> customAirlines, List<FlightHistoryInfo> flights, String initialAirline)
	{
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Custom Airlines
		if (customAirlines != null)
		{
			airlines.addAll(customAirlines);
		}
		
		// Airlines
		if (flights != null)
		{
			for (FlightHistoryInfo locFlight : flights)
			{
				// A flight's airline is skipped if it is already present, including names from
				// customAirlines. The customAirlines entries themselves are added without this
				// check.
				if (!airlines.contains(locFlight.airlineInfo.name))
				{
					airlines.add(locFlight.airlineInfo.name);
				}
			}
			
			// Sorting happens only when flights is non-null. String.compareTo is case-sensitive,
			// so "Zeta" sorts before "alpha".
			Collections.sort(airlines, new Comparator<String>() {
			    public int compare(String left, String right) {
			        return left.compareTo(right);
			    }
			});
			
			for (int i = 0; i < airlines.size(); i++)
			{
				// Matching ignores case. Example: with [Delta, United] and an initial airline of
				// "united", selectedIndex becomes 2, because the label inserted below moves United
				// from index 1 to 2. With no match, selectedIndex keeps its initial 0, which is
				// the label row.
				if (initialAirline != null && airlines.get(i).equalsIgnoreCase(initialAirline))
				{
					selectedIndex = i + 1;
					break;
				}
			}
		}
		
		airlines.add(0, IceDescriptions.getDescription("flightstats", "allLabel"));
	}

	private class ItemHolder
	{
		public CheckedTextViewPlus textView;
	}
	
	@Override
	public int getCount()
	{
		return airlines.size();
	}

	@Override
	public Object getItem(int position)
	{
		return airlines.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public int selectedIndex = 0;
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemHolder holder = null;
		
		if (convertView == null)
		{
			holder = new ItemHolder();
			
			convertView = inflater.inflate(R.layout.flight_stat_info_picker_item, null);
			
			holder.textView = (CheckedTextViewPlus) convertView.findViewById(R.id.flightstatinfopicker_item);
			holder.textView.setBackgroundDrawable(themeUtils.getListItemBackground(context));
			holder.textView.setTextColor(themeUtils.getItemTextColor(context));
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) convertView.getTag();
		}

		holder.textView.setText(airlines.get(position));
		
		return convertView;
	}
}
