/*
 * Month calendar for picking one day between a first and a last available date. setContext must be
 * called first. It inflates the layout, binds the grid, arrows and weekday headers, sets the range
 * bounds to whole days, wires the click handlers and draws the month. populateMonth shifts
 * currentMonth and builds a new 42-cell adapter from it; the arrows call it with -1 and +1, and
 * setDate jumps to a given date. A tap on a day inside the range stores it in selectedDate, then
 * notifies the listener.
 */
package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.DatePickerAdapter;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeConstants;

public class DatePicker extends RelativeLayout
{
	private View rootView;
	private Context context;
	private IceThemeUtils themeUtils = new IceThemeUtils();
	
	private GridView dayGrid;
	private Button previousMonthButton;
	private Button nextMonthButton;
	private TextViewPlus monthTitle;

	/**
	 * Month on screen, starting at device time; populateMonth reads its month and year, and a
	 * tapped day copies its hour and minute.
	 */
	DateTime currentMonth = IceCalendarManager.currentDeviceTime();
	private DateTime today = IceCalendarManager.currentDeviceTime();
	/**
	 * Lowest selectable day; setContext moves it to midnight, while setFirstAvailableDay stores
	 * its argument as passed.
	 */
	public DateTime firstAvailableDay = IceCalendarManager.currentDeviceTime();
	/**
	 * Highest selectable day, read from GuestUserInfo's checkoutDate when the widget is built;
	 * setContext moves it to 23:59:59.
	 */
	public DateTime lastAvailableDay = GuestUserInfo.getInstance().checkoutDate;
	/**
	 * Handed to each new adapter as the marked day, and read by listeners after onDateChanged.
	 */
	public DateTime selectedDate = IceCalendarManager.currentDeviceTime();
	
	public LinearLayout shadowView;
	
	OnDateChangedListener onDateChangedListener;
	
	/**
	 * Constructor for code behind initialization
	 */
	public DatePicker(Context context)
	{
		super(context);
	}
	
	/**
	 * Constructor for xml initialization
	 */
	public DatePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * The constructors build nothing, so this call is needed before setDate or any drawing,
	 * because populateMonth writes to the grid and title bound here.
	 */
	public void setContext(Context context)
	{
		this.context = context;
		
		// The layout is inflated into an IceDialogContainer, so every touch in the picker passes
		// through that container's dispatchTouchEvent before reaching the grid.
		IceDialogContainer dialogContainer = new IceDialogContainer(this.context);
		dialogContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Inflate the view from the layout resource
		View.inflate(this.context, R.layout.date_picker_layout, dialogContainer);
		
		rootView = dialogContainer;
		
		dayGrid = (GridView) ButterKnife.findById(rootView, R.id.datepicker_daygrid);
		previousMonthButton = (Button) ButterKnife.findById(rootView, R.id.datepicker_monthback);
		nextMonthButton = (Button) ButterKnife.findById(rootView, R.id.datepicker_monthforward);
		monthTitle = (TextViewPlus) ButterKnife.findById(rootView, R.id.datepicker_month);
		
		((TextView) ButterKnife.findById(rootView, R.id.datepicker_sunday)).setText(IceCalendarManager.formatWithLocale(IceCalendarManager.currentDeviceTime().withDayOfWeek(DateTimeConstants.SUNDAY), "E"));
		((TextView) ButterKnife.findById(rootView, R.id.datepicker_monday)).setText(IceCalendarManager.formatWithLocale(IceCalendarManager.currentDeviceTime().withDayOfWeek(DateTimeConstants.MONDAY), "E"));
		((TextView) ButterKnife.findById(rootView, R.id.datepicker_tuesday)).setText(IceCalendarManager.formatWithLocale(IceCalendarManager.currentDeviceTime().withDayOfWeek(DateTimeConstants.TUESDAY), "E"));
		((TextView) ButterKnife.findById(rootView, R.id.datepicker_wednesday)).setText(IceCalendarManager.formatWithLocale(IceCalendarManager.currentDeviceTime().withDayOfWeek(DateTimeConstants.WEDNESDAY), "E"));
		((TextView) ButterKnife.findById(rootView, R.id.datepicker_thursday)).setText(IceCalendarManager.formatWithLocale(IceCalendarManager.currentDeviceTime().withDayOfWeek(DateTimeConstants.THURSDAY), "E"));
		((TextView) ButterKnife.findById(rootView, R.id.datepicker_friday)).setText(IceCalendarManager.formatWithLocale(IceCalendarManager.currentDeviceTime().withDayOfWeek(DateTimeConstants.FRIDAY), "E"));
		((TextView) ButterKnife.findById(rootView, R.id.datepicker_saturday)).setText(IceCalendarManager.formatWithLocale(IceCalendarManager.currentDeviceTime().withDayOfWeek(DateTimeConstants.SATURDAY), "E"));
		
		// Reset today and first day to the start of the day
		today = today.withTime(0,  0, 0, 0);
		// Midnight lets the millisecond check in the click handler accept a cell on the first day,
		// whatever time of day the cells carry.
		firstAvailableDay = firstAvailableDay.withTime(0,  0, 0, 0);
		
		// Make sure last day is at the end
		lastAvailableDay = lastAvailableDay.withTime(23, 59, 59, 0);
		
		dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				DateTime selectedDay = (DateTime) parent.getItemAtPosition(position);
				
				DateTimeComparator comp = DateTimeComparator.getDateOnlyInstance();
				
				// The date-only comparison ignores the time of day, so a cell on the last day
				// passes (res is 0) and a later day gives a positive res.
				int res = comp.compare(selectedDay, lastAvailableDay);
				
				// Only respond to this if the date is within the available range
				if(((DateTime) parent.getItemAtPosition(position)).getMillis() >= firstAvailableDay.getMillis() && res <= 0)
				{
					// Every visible cell is cleared before the tapped one is activated, so at most
					// one day shows as chosen.
					for(int ii = 0; ii < parent.getChildCount(); ii++)
					{
						View view = parent.getChildAt(ii);
						view.setActivated(false);
					}
					
					selectedDate = (DateTime) parent.getItemAtPosition(position);
					// The tapped day takes currentMonth's hour and minute, so a time set through
					// setDate survives a new pick; seconds and milliseconds stay as the item has
					// them.
					selectedDate = selectedDate.withHourOfDay(currentMonth.getHourOfDay());
					selectedDate = selectedDate.withMinuteOfHour(currentMonth.getMinuteOfHour());
					
					v.setActivated(true);
					
					if(onDateChangedListener != null)
					{
						onDateChangedListener.onDateChanged();
					}
				}
			}
		});
		
		previousMonthButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				populateMonth(-1);
			}
		});
		
		nextMonthButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				populateMonth(1);
			}
		});
		
		shadowView = (LinearLayout) ButterKnife.findById(rootView, R.id.datepicker_shadow);
		
		(ButterKnife.findById(rootView, R.id.datepicker_bg)).setBackgroundDrawable(themeUtils.getDialogBackground(context));
		(ButterKnife.findById(rootView, R.id.datepicker_bg)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Eat touch events on this background
			}
		});
		
		// Draws currentMonth's month without moving it.
		populateMonth(0);
		
		// The inflated tree is attached to this layout only now, after all wiring is done.
		addView(rootView);
	}
	
	/**
	 * Shows DATE's month and marks DATE as selected, with no check against the available range.
	 */
	public void setDate(DateTime date)
	{
		IceLogger.debug("DatePicker", "Setting date: " + date.toString());
		
		selectedDate = date;
		currentMonth = date;
		
		populateMonth(0);
	}
	
	/**
	 * The click handler reads the new bound at once, but the adapter only gets it on the next
	 * populateMonth; the time of day is kept as passed.
	 */
	public void setFirstAvailableDay(DateTime day)
	{
		firstAvailableDay = day;
	}
	
	/**
	 * Same timing as setFirstAvailableDay; without the 23:59:59 adjustment, the date-only click
	 * check still treats the whole day as available.
	 */
	public void setLastAvailableDay(DateTime day)
	{
		lastAvailableDay = day;
	}
	
	/**
	 * super measures the children first, then this view reports exactly the sizes in the parent's
	 * specs, whatever the spec mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Report the size given by the parent's measure specs
		setMeasuredDimension(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}
	
	/**
	 * Moves currentMonth by MONTHDIFF months (0 redraws) and fills six Sunday-first weeks: the end
	 * of the previous month, the whole month, then the start of the next. Example: a 31-day month
	 * that starts on a Wednesday gives 3 leading days, 31 days and 8 trailing days. At most 6 + 31
	 * = 37 cells come before padding, so the grid always holds 42.
	 */
	final void populateMonth(int monthDiff)
	{
		currentMonth = currentMonth.plusMonths(monthDiff);
		
		List<DateTime> dates = new ArrayList<DateTime>();
		// All cells derive from this copy, so they carry currentMonth's time of day and zone.
		DateTime monthBeginning = new DateTime(currentMonth);
		
		IceLogger.debug("DatePicker", "Current date: " + IceCalendarManager.formatDateTimeStamp(monthBeginning));
		
		SimpleDateFormat monthYearFormat = IceCalendarManager.createFormat("MMMM yyyy");
		monthTitle.setText(IceCalendarManager.formatWithFormat(monthBeginning, monthYearFormat));
		
		// Determine the cell for current month's beginning
		
		// Set to beginning of month
		monthBeginning = monthBeginning.dayOfMonth().setCopy(1);
		
		// Backup to the first view of this month
		while(monthBeginning.getDayOfWeek() != DateTimeConstants.SUNDAY)
		{
			// Steps back one day at a time to Sunday; no steps when the 1st is a Sunday.
			monthBeginning = monthBeginning.plusDays(-1);
		}
		
		// Fill with the beginning
		while(monthBeginning.getDayOfMonth() != 1)
		{
			dates.add(monthBeginning);
			monthBeginning = monthBeginning.plusDays(1);
		}
		
		// Add the first day
		dates.add(monthBeginning);
		// The 1st is added outside the loops because the next loop stops on day-of-month 1;
		// without this step it would end at once.
		monthBeginning = monthBeginning.plusDays(1);
		
		// Add until we get to the next month
		while(monthBeginning.getDayOfMonth() != 1)
		{
			dates.add(monthBeginning);
			monthBeginning = monthBeginning.plusDays(1);
		}
		
		// Add the final buffer amount
		while(dates.size() < 42)
		{
			// Padding runs into the next month until the six weeks are full.
			dates.add(monthBeginning);
			monthBeginning = monthBeginning.plusDays(1);
		}
		
		// A new adapter is built on every call, carrying the selection and both bounds for the
		// cells to use.
		DatePickerAdapter adapter = new DatePickerAdapter(context, dates, selectedDate);
		adapter.minDate = firstAvailableDay;
		adapter.maxDate = lastAvailableDay;
		dayGrid.setAdapter(adapter);
	}
	
    // Sets the listener
	public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener)
	{
		this.onDateChangedListener = onDateChangedListener;
	}

	/**
	 * Told when the user taps a day inside the available range; the day is in selectedDate.
	 */
	public interface OnDateChangedListener
	{
		void onDateChanged();
	}
}
