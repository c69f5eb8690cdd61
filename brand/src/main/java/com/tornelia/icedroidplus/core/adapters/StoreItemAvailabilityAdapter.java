/*
 * Shows DateTime slots as text cells with the date above the time. selectedDate is the only shared
 * state. Each cell's click stores its slot there and calls notifyDataSetChanged, so visible cells
 * are rebound and those whose slot equals the pick are activated.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Grid of the times a spa item can be booked at. A tap selects one time; the selected cell is
 * drawn activated.
 */
public class StoreItemAvailabilityAdapter extends BaseIceAdapter {

	/**
	 * Held by reference, not copied, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private List<DateTime> dates;
	private LayoutInflater inflater;

	/**
	 * The time picked last, or null while nothing has been picked.
	 */
	public DateTime selectedDate;

	public StoreItemAvailabilityAdapter(Activity activity, List<DateTime> dates) {
		this.context = activity;
		this.dates = dates;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int pos) {
		return dates.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		TextViewPlus timeView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_item_availability_item_layout, null);
			convertView.setBackgroundDrawable(themeUtils.getListItemBackground(context));
			((TextViewPlus) convertView).setTextColor(themeUtils.getItemTextColor(context));
		}
		// The inflated root is itself the TextViewPlus. The layout must have no wrapper, or this
		// cast fails.
		timeView = (TextViewPlus) convertView;

		final DateTime date = dates.get(pos);
		timeView.setText(IceCalendarManager.formatDate(date) + "\n" + IceCalendarManager.formatTime(date));
		// DateTime.equals compares the instant and the chronology, including the zone, so the same
		// instant in another zone does not match.
		timeView.setActivated(date.equals(selectedDate));
		// A new listener is set on each bind, so a recycled cell selects the slot it shows now.
		timeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedDate = date;
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
