/*
 * Fills a calendar grid with day cells, one per DateTime in the given list. It highlights the
 * selected date and today and disables days outside the allowed range. Every getView call first
 * reapplies the themed background and text colors, because later steps replace them per cell and a
 * recycled cell would otherwise keep another day's look. minDate defaults to the device time at
 * construction and maxDate to the guest's checkout date; both are public and are clamped to day
 * bounds on each getView.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.List;

import org.joda.time.DateTime;

public class DatePickerAdapter extends BaseIceAdapter
{
	public DatePickerAdapter(Context context, List<DateTime> date, DateTime selectedDate)
	{
		super();
		this.context = context;
		dates = date;
		this.selectedDate = selectedDate;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private DateTime currentDate = IceCalendarManager.currentDeviceTime();
	private DateTime selectedDay = IceCalendarManager.currentDeviceTime();
	private Context context;
	private List<DateTime> dates;
	private DateTime selectedDate;
	private LayoutInflater inflater;
	private DateTime today = IceCalendarManager.currentDeviceTime();
	public DateTime minDate = IceCalendarManager.currentDeviceTime();
	/**
	 * This is read once, when the adapter is created, and must be non-null by the time getView
	 * runs.
	 */
	public DateTime maxDate = GuestUserInfo.getInstance().checkoutDate;
	
	private class DateItemViewHolder
	{
		public TextViewPlus textView;
	}
	
	@Override
	public int getCount()
	{
		return dates.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dates.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DateItemViewHolder holder = null;
		
		if (convertView == null)
		{
			holder = new DateItemViewHolder();
			
			convertView = inflater.inflate(R.layout.calendar_date_item, null);
			
			themeUtils.loadThemeColors(context);
			// Activated or pressed cells use the selected background color; other cells use the
			// theme's date background.
			convertView.setBackgroundDrawable(IceThemeUtils.createStateListDrawable(new int[] { android.R.attr.state_activated, android.R.attr.state_pressed }, new ColorDrawable(themeUtils.selectedBackgroundColor), themeUtils.getDateItemBackground(context)));
			
			holder.textView = (TextViewPlus) ButterKnife.findById(convertView, R.id.calendarDateItem_Value);
			themeUtils.loadThemeColors(context);
			// The order of states matters, because ColorStateList uses the first state set that
			// matches. The empty set at the end is the default.
			holder.textView.setTextColor(new ColorStateList(new int[][]{new int[] { android.R.attr.state_activated }, new int[] {android.R.attr.state_pressed}, new int[] { } }, new int[] { themeUtils.selectedTextColor, themeUtils.selectedTextColor, themeUtils.defaultTextColor }));
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (DateItemViewHolder) convertView.getTag();
			themeUtils.loadThemeColors(context);
			convertView.setBackgroundDrawable(IceThemeUtils.createStateListDrawable(new int[] { android.R.attr.state_activated, android.R.attr.state_pressed }, new ColorDrawable(themeUtils.selectedBackgroundColor), themeUtils.getDateItemBackground(context)));
			holder.textView.setTextColor(new ColorStateList(new int[][]{new int[] { android.R.attr.state_activated }, new int[] {android.R.attr.state_pressed}, new int[] { } }, new int[] { themeUtils.selectedTextColor, themeUtils.selectedTextColor, themeUtils.defaultTextColor }));
		}
		
		// Clamping makes the range checks work by whole days: minDate becomes midnight and maxDate
		// the last second of its day, so a midnight cell on either bound stays enabled. today is
		// matched with isEqual below, so a cell gets the today highlight only when its entry is
		// exactly midnight today.
		today = today.withTime(0, 0, 0, 0);
		minDate = minDate.withTime(0, 0, 0, 0);
		maxDate = maxDate.withTime(23, 59, 59, 0);
		
		currentDate = dates.get(position);
		// selectedDate must be non-null, because its year, month and day are compared with each
		// cell's below.
		selectedDay = this.selectedDate;
		
		holder.textView.setText(IceNumberManager.formatNumber(currentDate.getDayOfMonth()));
		
		boolean year = currentDate.getYear() == selectedDay.getYear();
		boolean month = currentDate.getMonthOfYear() == selectedDay.getMonthOfYear();
		boolean day = currentDate.getDayOfMonth() == selectedDay.getDayOfMonth(); 
		
		convertView.setActivated(false);
		// The grid shows days from neighbouring months at its edges. A cell past position 27 with
		// a day below 23 belongs to the next month, and a cell before position 22 with a day above
		// 23 belongs to the previous one. Example: position 30 showing 2, or position 3 showing
		// 29, is dimmed and never marked selected, even if its date matches.
		if (position > 27 && currentDate.getDayOfMonth() < 23)
		{
			holder.textView.setTextColor(context.getResources().getColor(R.color.black_35_percent));
		}
		else if (position < 22 && currentDate.getDayOfMonth() > 23)
		{
			holder.textView.setTextColor(context.getResources().getColor(R.color.black_35_percent));
		}
		else
		{
			if (year && month && day)
			{
				convertView.setActivated(true);
			}
		}
		
		// Days before minDate, or after maxDate while inRoom is set, get transparent text on a
		// grey fill. setBackgroundColor replaces the state-list drawable, which is why the
		// drawable is rebuilt above when a view is reused.
		if (currentDate.isBefore(minDate) || (GlobalSettings.getInstance().inRoom && currentDate.isAfter(maxDate)))
		{
			holder.textView.setTextColor(context.getResources().getColor(R.color.trans));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.black_35_percent));
		}
		else
		{
			if (!convertView.isActivated())
			{
				// The today highlight is layered over the date background only for cells that are
				// not activated, so the selected look takes precedence.
				if (currentDate.isEqual(today))
				{
					convertView.setBackgroundDrawable(IceThemeUtils.combineDrawables(IceThemeUtils.getTodayHighlight(context), themeUtils.getDateItemBackground(context)));
				}
			}
		}
		
		return convertView;
	}
}
