/*
 * Renders one event as a daily events row showing its function, time range and location. Widgets
 * are looked up once per new view and cached in a Holder tag, and each bind refills all three
 * fields from the event.
 */
package com.tornelia.icedroidplus.core.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.Row;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

public class EventInfoRow extends Row<EventInfo>
{
	public EventInfoRow(Context context, LayoutInflater inflater, EventInfo item)
	{
		super(context, inflater, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();

			convertView = mInflater.inflate(R.layout.daily_events_item, null);
			holder.event = (TextViewPlus) convertView.findViewById(R.id.dailyeventsitem_event);
			holder.time = (TextViewPlus) convertView.findViewById(R.id.dailyeventsitem_time);
			holder.location = (TextViewPlus) convertView.findViewById(R.id.dailyeventsitem_location);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		holder.event.setText(mItem.eventFunction);

		// Builds for example "9:05 AM" from hour "9", minute "05" and "AM".
		final String startTime = mItem.startHour + ":" + mItem.startMinute + " " + mItem.startAmPm;
		final String endTime = mItem.endHour + ":" + mItem.endMinute + " " + mItem.endAmPm;

		// Each end of the range is passed to IceCalendarManager.reformatDate with pattern "h:mm
		// a", and the two results are joined with " - ".
		holder.time.setText(IceCalendarManager.reformatDate(startTime, "h:mm a") + " - " + IceCalendarManager.reformatDate(endTime, "h:mm a"));
		holder.location.setText(mItem.eventLocation);

		return convertView;
	}
	
	private class Holder{
		TextViewPlus	event, time, location;
	}
}
