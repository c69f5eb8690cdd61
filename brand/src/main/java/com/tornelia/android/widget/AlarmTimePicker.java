/*
 * Builds a three-column scrolling time selector (hour, minute, AM/PM) from an inflated layout and
 * reports the chosen time as minutes after midnight. init finds the three TimePickerListView
 * columns, hooks each one to a single shared change listener, themes the top and bottom strips,
 * and then calls updateTimeDisplay. updateTimeDisplay rebuilds all three adapters from
 * selectedTime and positions each column. setTime replaces selectedTime and repeats that rebuild.
 * When any column moves, the shared listener reads all three columns, converts them to minutes
 * after midnight and hands the result to the OnAlarmPickerChangedListener if one is set. The 12-
 * or 24-hour choice from GlobalSettings is read afresh at each step.
 */
package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.EndlessTimePickerAdapter;
import com.tornelia.icedroidplus.core.adapters.TimePickerAdapter;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

/**
 * <b>AlarmTimePicker</b> Time picker is a self-contained widget that displays a set of 
 * scrolling views as a time picker.
 */

public class AlarmTimePicker extends RelativeLayout {

	//CONSTRUCTOR
	private Context context;
	/**
	 * The inflated alarm_picker_layout, which init adds as a child of this layout once the columns
	 * are set up.
	 */
	private View pickerView;

	//Picker lists
	TimePickerListView hourList;
	TimePickerListView minuteList;
	TimePickerListView meridiemList;
	
	//Default AM/PM Formats
	String amText;
	private String pmText;
	private String time;

	/**
	 * Receives minutes after midnight. It may stay null, in which case column changes are only
	 * logged.
	 */
	AlarmTimePicker.OnAlarmPickerChangedListener alarmListener;

	private IceThemeUtils themeUtils = new IceThemeUtils();

	/**
	 * Starts at the device time at the moment of creation, so init's first updateTimeDisplay
	 * positions the columns on the current time.
	 */
	private DateTime selectedTime = IceCalendarManager.currentDeviceTime();

	public AlarmTimePicker(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AlarmTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Rebuilds every adapter and positions all three columns from the new time. In 12-hour mode
	 * this includes the round-up to the next hour for minutes 55 and later.
	 */
	public void setTime(DateTime time) {
		selectedTime = time;
		updateTimeDisplay();
	}

	public String getTime() {
		return this.time;
	}
	/**
	 * Initialize our values.
	 */
	private void init() {
		amText = IceCalendarManager.reformatDate("AM", "a");
		pmText = IceCalendarManager.reformatDate("PM", "a");

		pickerView = View.inflate(context, R.layout.alarm_picker_layout, null);
		
		// Each column gets the same listener, so moving any one of them recomputes the time from
		// all three.
		hourList = (TimePickerListView) ButterKnife.findById(pickerView, R.id.alarmpickerlayout_hourlist);
		hourList.setOnTimePickerChangedListener(timeChangedListener);
		minuteList = (TimePickerListView) ButterKnife.findById(pickerView, R.id.alarmpickerlayout_minutelist);
		minuteList.setOnTimePickerChangedListener(timeChangedListener);
		meridiemList = (TimePickerListView) ButterKnife.findById(pickerView, R.id.alarmpickerlayout_meridiemlist);
		meridiemList.setOnTimePickerChangedListener(timeChangedListener);

		//Set top backgrounds.
		ButterKnife.findById(pickerView, R.id.alarmpickerlayout_hourtop)
		.setBackgroundDrawable(IceThemeUtils.getTopBackground(context));
		ButterKnife.findById(pickerView, R.id.alarmpickerlayout_minutetop)
		.setBackgroundDrawable(IceThemeUtils.getTopBackground(context));
		ButterKnife.findById(pickerView, R.id.alarmpickerlayout_meridiemtop)
		.setBackgroundDrawable(IceThemeUtils.getTopBackground(context));

		//Set bottom backgrounds.
		ButterKnife.findById(pickerView, R.id.alarmpickerlayout_hourbottom)
		.setBackgroundDrawable(IceThemeUtils.getBottomBackground(context));
		ButterKnife.findById(pickerView, R.id.alarmpickerlayout_minutebottom)
		.setBackgroundDrawable(IceThemeUtils.getBottomBackground(context));
		ButterKnife.findById(pickerView, R.id.alarmpickerlayout_meridiembottom)
		.setBackgroundDrawable(IceThemeUtils.getBottomBackground(context));

		//First immmediate execution, just load it up immediately.
		updateTimeDisplay();
		// The adapters are already set when the view is attached, so the columns show selectedTime
		// from the start.
		this.addView(pickerView);
	}

	/**
	 * Update display based on the values selected.
	 */
	private void updateTimeDisplay() {
		int hour;
		// In 12-hour mode hourOfHalfday gives 0 to 11, where 0 is the 12 o'clock row.
		if(GlobalSettings.getInstance().is24HourTime())
			hour = selectedTime.getHourOfDay();
		else
			hour = selectedTime.get(DateTimeFieldType.hourOfHalfday());
		
		int minute = selectedTime.getMinuteOfHour();
		// halfdayOfDay is 0 for AM and 1 for PM. Adding one makes it match the AM and PM rows at
		// index 1 and 2 of the padded meridiem list.
		int meridiem = selectedTime.get(DateTimeFieldType.halfdayOfDay()) + 1;

		IceLogger.debug("AlarmTimePicker", "hour: " + hour + " minute: " + minute);
		if(!GlobalSettings.getInstance().is24HourTime())
		{
			// Minutes 55 to 59 round up to the top of the next hour. At hour 11 the hour wraps to
			// 0 (the 12 row) and meridiem flips, since 3 - 1 = 2 and 3 - 2 = 1. So 11:57 AM shows
			// as 12:00 PM. 24-hour mode skips this rounding.
			if(minute >= 55)
			{
				if(hour == 11)
				{
					hour = 0;
					minute = 0;
					meridiem = 3 - meridiem;
				}
				else
				{
					hour++;
					minute = 0;
				}
			}
		}

		List<String> hoursList = new ArrayList<String>();
		
		if(GlobalSettings.getInstance().is24HourTime())
		{
			for (int x = 0; x < 24; x++) {
				String tempNumber = IceNumberManager.formatNumber((long) x);
				hoursList.add(tempNumber);
			}
		}
		else
		{
			// Index 0 holds 12, so the list index equals hourOfHalfday, and 1 to 11 follow.
			hoursList.add(Integer.toString(12));
			for (int x = 1; x < 12; x++) 
				hoursList.add(IceNumberManager.formatNumber((long) x));
		}

		List<String> minutesList = new ArrayList<String>();
		for (int x = 0; x < 60; x++) {
			// The "00" pattern zero-pads, so minute 5 shows as 05.
			String tempNumber = IceNumberManager.formatWithPattern(x, "00");
			minutesList.add(tempNumber);
		}

		List<String> meridiemsList = new ArrayList<String>();
		if(!GlobalSettings.getInstance().is24HourTime())
		{
			// The blank entries pad the list so the AM and PM rows sit at index 1 and 2. In
			// 24-hour mode the list stays empty.
			meridiemsList.add("");
			meridiemsList.add(amText);
			meridiemsList.add(pmText);
			meridiemsList.add("");
		}

		//Setting the adapters and initial position.
		EndlessTimePickerAdapter hourListAdapter = new EndlessTimePickerAdapter(context, 
				R.layout.alarm_picker_item, R.id.alarmPickerItem_item,
				hoursList, (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % hoursList.size()) + hour);

		// The start index is the largest multiple of the list size not above Integer.MAX_VALUE /
		// 2, plus the hour. This starts the endless column far from both ends, and index % size is
		// the hour. With 12 rows, 1073741823 % 12 = 3, so the start is 1073741820 + hour.
		hourList.setAdapter(hourListAdapter);
		hourList.setInitialTime((Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % hoursList.size()) + hour);

		EndlessTimePickerAdapter minuteListAdapter = new EndlessTimePickerAdapter(context, 
				R.layout.alarm_picker_item, R.id.alarmPickerItem_item,
				minutesList, minute + (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % minutesList.size()));

		minuteList.setAdapter(minuteListAdapter);
		// Same centring with 60 rows, so index % 60 is the minute.
		minuteList.setInitialTime((Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % minutesList.size()) + minute);

		meridiemList.setAdapter(new TimePickerAdapter(context, 
				R.layout.alarm_picker_item, R.id.alarmPickerItem_item,
				meridiemsList, meridiem));
		// The meridiem column is not endless and uses its plain index, 1 for AM and 2 for PM.
		meridiemList.setInitialTime(meridiem);
	}

	/**
	 * Take exactly the size offered by the parent.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The sizes are read from the specs before super runs. After super measures the children,
		// the result is overwritten, so this view takes the spec sizes whatever the spec mode.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	/*//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	 * USER EVENTS */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Endless Listener
	 */
	private TimePickerListView.OnTimePickerChangedListener timeChangedListener = new TimePickerListView.OnTimePickerChangedListener()
	{
		@Override
		public void onTimeChanged(TimePickerListView view, int oldTime, int newTime)
		{
			// Both overloads go to onSetTime, which recomputes the result from the current value
			// of all three columns.
			onSetTime(newTime);
		}
		@Override
		public void onTimeChanged(TimePickerListView view ,int oldTime, int newTime, View changedView)
		{
			onSetTime(newTime);
		}

		/**
		 * Method executed whenever a values has changed.
		 * @param time New time value.
		 */
		private void onSetTime(int time) {
			// The modulo reduces each column's current value to a row index: minutes 0 to 59 and,
			// for the 12-hour path, hours 0 to 11, where 0 is the 12 row.
			int minutes = minuteList.getCurrentTime() % 60;
			int hours = hourList.getCurrentTime() % 12;

			// In 12-hour conversion, any meridiem value other than 1 adds 12. For example, row 0,
			// minute 15 with AM gives 15, and with PM gives 12 * 60 + 15 = 735.
			if(!GlobalSettings.getInstance().is24HourTime())
			{
				//Special handling for 12:00 hour: 12 AM is hour 00, 12 PM is 12 once PM adds 12 below
				if (hours == 0) {
					if (meridiemList.getCurrentTime() == 2) {
						//PM = 12
						hours = 0;
					} else {
						//AM = 00
						hours = 0;
					}
				}

				//Special handling for meridiem, determining am/pm
				if (meridiemList.getCurrentTime() == 1) {
					//AM
				} else {
					//PM
					hours += 12;
				}
			}

			// The value reported is minutes after midnight. For example, row 3, minute 30, PM
			// gives (3 + 12) * 60 + 30 = 930; in 24-hour mode the hour row is the hour itself.
			IceLogger.debug("AlarmTimePicker", "onSetTime :: hours: " + hours + " minutes: " + minutes);
			if(alarmListener != null)
			{
				// 24-hour mode ignores the meridiem column and the hours computed above, and
				// reduces the hour column by 24 instead. For example, row 18, minute 5 gives 18 *
				// 60 + 5 = 1085.
				if(GlobalSettings.getInstance().is24HourTime())
					alarmListener.onTimePickerChanged((hourList.getCurrentTime() % 24) * 60 + minutes);
				else
					alarmListener.onTimePickerChanged((hours * 60) + minutes);
			}
		}
	};

	/*//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	 * HANDLERS */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Callback class that needs to be implemented in order to be notified whenever
	 * value is selected.
	 * 
	 */
	public interface OnAlarmPickerChangedListener {

		/**
		 * Notify the listener of this widget when a time value has been changed.
		 */
		void onTimePickerChanged(int time);
	}

	/**
	 * Replaces any earlier listener, and passing null stops notifications.
	 */
	public void setOnAlarmPickerChangedListener(OnAlarmPickerChangedListener alarmListener) {
		this.alarmListener = alarmListener;
	}
}
