package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.EndlessTimePickerAdapter;
import com.tornelia.icedroidplus.core.adapters.TimePickerAdapter;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Pop-up time picker with hour, minute and (in 12-hour mode) AM/PM wheels. Like DatePicker its
 * views are built in setContext, so call setContext first. The chosen time is in selectedTime; it
 * keeps the date of the time given to setTime.
 * <p>
 * minTime, maxTime and leadTime limit the choice: values outside the window are dimmed, and a
 * choice outside it (also one left there by setTime until updateTimeRange) is moved back to the
 * nearest time inside. Only the time of day of minTime and maxTime counts; a window whose end is
 * before its start runs past midnight. The lead time (minutes) keeps times earlier than now plus
 * the lead time out of reach.
 */
public class TimePicker extends RelativeLayout
{
	private static final int MINUTES_PER_DAY = 24 * 60;

	private Context context;
	private View rootView;
	private IceThemeUtils themeUtils = new IceThemeUtils();

	private TimePickerListView hourList;
	private TimePickerListView minuteList;
	private TimePickerListView meridiemList;
	private EndlessTimePickerAdapter hourAdapter;
	private EndlessTimePickerAdapter minuteAdapter;
	private TimePickerAdapter meridiemAdapter;

	private List<String> hours = new ArrayList<String>();
	private List<String> minutes = new ArrayList<String>();
	private String amText;
	private String pmText;
	private boolean is24Hour;

	/** Set while the wheels are moved by code, so their change reports are ignored. */
	private boolean updatingWheels;

	public DateTime selectedTime = IceCalendarManager.currentDeviceTime();
	public DateTime minTime;
	public DateTime maxTime;
	/** Minutes from now before which no time can be chosen on today's date. */
	public int leadTime = 0;

	/** The dimmed area around the picker. */
	public LinearLayout shadowView;
	public Button doneButton;
	public ImageButton cancelView;

	/**
	 * Constructor for code behind initialization
	 */
	public TimePicker(Context context)
	{
		super(context);
	}

	/**
	 * Constructor for xml initialization
	 */
	public TimePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setContext(Context context)
	{
		this.context = context;

		IceDialogContainer dialogContainer = new IceDialogContainer(this.context);
		dialogContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		View.inflate(this.context, R.layout.time_picker_layout, dialogContainer);
		rootView = dialogContainer;

		is24Hour = GlobalSettings.getInstance().is24HourTime();
		amText = IceCalendarManager.reformatDate("AM", "a");
		pmText = IceCalendarManager.reformatDate("PM", "a");

		hours.clear();
		if (is24Hour)
		{
			for (int x = 0; x < 24; x++)
				hours.add(IceNumberManager.formatNumber((long) x));
		}
		else
		{
			// Index 0 is twelve o'clock, as in hourOfHalfday
			hours.add(IceNumberManager.formatNumber(12L));
			for (int x = 1; x < 12; x++)
				hours.add(IceNumberManager.formatNumber((long) x));
		}

		minutes.clear();
		for (int x = 0; x < 60; x++)
			minutes.add(IceNumberManager.formatWithPattern(x, "00"));

		shadowView = (LinearLayout) ButterKnife.findById(rootView, R.id.timepicker_shadow);
		doneButton = (Button) ButterKnife.findById(rootView, R.id.timepicker_done);
		cancelView = (ImageButton) ButterKnife.findById(rootView, R.id.timepicker_cancel);
		hourList = (TimePickerListView) ButterKnife.findById(rootView, R.id.timepicker_hourlist);
		minuteList = (TimePickerListView) ButterKnife.findById(rootView, R.id.timepicker_minutelist);
		meridiemList = (TimePickerListView) ButterKnife.findById(rootView, R.id.timepicker_meridiemlist);

		View background = ButterKnife.findById(rootView, R.id.timepicker_bg);
		background.setBackgroundDrawable(themeUtils.getDialogBackground(context));
		background.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Eat touch events on this background
			}
		});
		ButterKnife.findById(rootView, R.id.timepicker_header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));
		cancelView.setImageDrawable(themeUtils.getCloseButtonDrawable(context));
		doneButton.setBackgroundDrawable(IceThemeUtils.getButtonBackground(context));
		doneButton.setTextColor(themeUtils.getButtonTextColor(context));

		ButterKnife.findById(rootView, R.id.timepicker_hourtop).setBackgroundDrawable(IceThemeUtils.getTopBackground(context));
		ButterKnife.findById(rootView, R.id.timepicker_minutetop).setBackgroundDrawable(IceThemeUtils.getTopBackground(context));
		ButterKnife.findById(rootView, R.id.timepicker_meridiemtop).setBackgroundDrawable(IceThemeUtils.getTopBackground(context));
		ButterKnife.findById(rootView, R.id.timepicker_hourbottom).setBackgroundDrawable(IceThemeUtils.getBottomBackground(context));
		ButterKnife.findById(rootView, R.id.timepicker_minutebottom).setBackgroundDrawable(IceThemeUtils.getBottomBackground(context));
		ButterKnife.findById(rootView, R.id.timepicker_meridiembottom).setBackgroundDrawable(IceThemeUtils.getBottomBackground(context));
		ButterKnife.findById(rootView, R.id.timepicker_meridiemcolumn).setVisibility(is24Hour ? View.GONE : View.VISIBLE);

		hourList.setOnTimePickerChangedListener(wheelListener);
		minuteList.setOnTimePickerChangedListener(wheelListener);
		meridiemList.setOnTimePickerChangedListener(wheelListener);

		showSelectedTime();

		addView(rootView);
	}

	/**
	 * Selects the time and turns the wheels to it.
	 */
	public void setTime(DateTime time)
	{
		selectedTime = time.withSecondOfMinute(0).withMillisOfSecond(0);
		if (rootView != null)
		{
			showSelectedTime();
		}
	}

	/**
	 * Applies minTime, maxTime and leadTime: dims what is out of reach and moves the selection
	 * into the window.
	 */
	public void updateTimeRange()
	{
		int selected = selectedTime.getMinuteOfDay();
		if (!isAllowed(selected))
		{
			// The nearest minute of the day inside the window, if there is one
			for (int distance = 1; distance < MINUTES_PER_DAY; distance++)
			{
				if (selected - distance >= 0 && isAllowed(selected - distance))
				{
					selected -= distance;
					break;
				}
				if (selected + distance < MINUTES_PER_DAY && isAllowed(selected + distance))
				{
					selected += distance;
					break;
				}
			}
			selectedTime = selectedTime.withTime(selected / 60, selected % 60, 0, 0);
		}

		if (rootView != null)
		{
			showSelectedTime();
		}
	}

	/**
	 * Builds the wheels at selectedTime, with the values out of reach dimmed.
	 */
	private void showSelectedTime()
	{
		updatingWheels = true;

		int hourIndex = is24Hour ? selectedTime.getHourOfDay() : selectedTime.getHourOfDay() % 12;
		int minute = selectedTime.getMinuteOfHour();
		// Position 1 is AM and 2 is PM; blank rows pad both ends
		int meridiem = selectedTime.getHourOfDay() < 12 ? 1 : 2;

		int hourStart = middleOf(hours.size()) + hourIndex;
		hourAdapter = new EndlessTimePickerAdapter(context, R.layout.time_picker_item, R.id.timePickerItem_item, hours, hourStart);
		hourList.setAdapter(hourAdapter);
		hourList.setInitialTime(hourStart);

		int minuteStart = middleOf(minutes.size()) + minute;
		minuteAdapter = new EndlessTimePickerAdapter(context, R.layout.time_picker_item, R.id.timePickerItem_item, minutes, minuteStart);
		minuteList.setAdapter(minuteAdapter);
		minuteList.setInitialTime(minuteStart);

		List<String> meridiems = new ArrayList<String>();
		if (!is24Hour)
		{
			meridiems.add("");
			meridiems.add(amText);
			meridiems.add(pmText);
			meridiems.add("");
		}
		meridiemAdapter = new TimePickerAdapter(context, R.layout.time_picker_item, R.id.timePickerItem_item, meridiems, meridiem);
		meridiemList.setAdapter(meridiemAdapter);
		meridiemList.setInitialTime(meridiem);

		updateAvailability();

		updatingWheels = false;
	}

	/**
	 * A position near the middle of the endless range whose remainder by size is 0.
	 */
	private static int middleOf(int size)
	{
		return (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % size);
	}

	/**
	 * Marks the hours, minutes and halves of the day that hold a time inside the window.
	 */
	private void updateAvailability()
	{
		int hourOffset = (!is24Hour && selectedTime.getHourOfDay() >= 12) ? 12 : 0;
		int hourOfDay = selectedTime.getHourOfDay();

		hourAdapter.available.clear();
		for (int i = 0; i < hours.size(); i++)
		{
			int h = i + hourOffset;
			for (int m = 0; m < 60; m++)
			{
				if (isAllowed(h * 60 + m))
				{
					hourAdapter.available.add(hours.get(i));
					break;
				}
			}
		}

		minuteAdapter.available.clear();
		for (int m = 0; m < 60; m++)
		{
			if (isAllowed(hourOfDay * 60 + m))
			{
				minuteAdapter.available.add(minutes.get(m));
			}
		}

		if (!is24Hour)
		{
			meridiemAdapter.selectedItems.clear();
			meridiemAdapter.selectedItems.add("");
			if (anyAllowed(0, 12 * 60))
				meridiemAdapter.selectedItems.add(amText);
			if (anyAllowed(12 * 60, MINUTES_PER_DAY))
				meridiemAdapter.selectedItems.add(pmText);
		}

		hourAdapter.notifyDataSetChanged();
		minuteAdapter.notifyDataSetChanged();
		meridiemAdapter.notifyDataSetChanged();
	}

	private boolean anyAllowed(int fromMinute, int toMinute)
	{
		for (int m = fromMinute; m < toMinute; m++)
		{
			if (isAllowed(m))
				return true;
		}
		return false;
	}

	/**
	 * Whether this minute of the selected day can be chosen: not before now plus the lead time,
	 * and inside minTime..maxTime by time of day.
	 */
	private boolean isAllowed(int minuteOfDay)
	{
		DateTime earliest = IceCalendarManager.currentDeviceTime().plusMinutes(leadTime);
		if (earliest.toLocalDate().isAfter(selectedTime.toLocalDate()))
		{
			// The whole day is before now plus the lead time
			return false;
		}
		if (earliest.toLocalDate().isEqual(selectedTime.toLocalDate()) && minuteOfDay < earliest.getMinuteOfDay())
		{
			return false;
		}

		int start = minTime != null ? minTime.getMinuteOfDay() : 0;
		int end = maxTime != null ? maxTime.getMinuteOfDay() : MINUTES_PER_DAY - 1;
		if (start <= end)
		{
			return minuteOfDay >= start && minuteOfDay <= end;
		}
		// The window runs past midnight
		return minuteOfDay >= start || minuteOfDay <= end;
	}

	/**
	 * Reads the wheels into selectedTime, keeping it inside the window.
	 */
	private void readWheels()
	{
		int hourIndex = hourList.getCurrentTime() % hours.size();
		int minute = minuteList.getCurrentTime() % minutes.size();

		int hour = hourIndex;
		if (!is24Hour && meridiemList.getCurrentTime() == 2)
		{
			hour += 12;
		}

		selectedTime = selectedTime.withTime(hour, minute, 0, 0);

		if (!isAllowed(selectedTime.getMinuteOfDay()))
		{
			// Moves the wheels back to the nearest time inside the window
			updateTimeRange();
			return;
		}

		updatingWheels = true;
		updateAvailability();
		updatingWheels = false;
	}

	private final TimePickerListView.OnTimePickerChangedListener wheelListener = new TimePickerListView.OnTimePickerChangedListener()
	{
		@Override
		public void onTimeChanged(TimePickerListView view, int oldTime, int newTime)
		{
			if (!updatingWheels)
				readWheels();
		}

		@Override
		public void onTimeChanged(TimePickerListView view, int oldTime, int newTime, View changedView)
		{
			if (!updatingWheels)
				readWheels();
		}
	};

	/**
	 * Measured size is always the spec sizes, whatever the spec mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}
}
