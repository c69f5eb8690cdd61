package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * TextViewPlus that shows the current time of a time zone, in the 24 or 12 hour form of the
 * settings, and moves on with the clock while it is attached to a window.
 */
public class DateViewPlus extends TextViewPlus
{
	private TimeZone timeZone = TimeZone.getDefault();

	private final Runnable ticker = new Runnable()
	{
		@Override
		public void run()
		{
			updateTime();
			// Next run just after the next whole minute
			long now = System.currentTimeMillis();
			postDelayed(this, 60000 - (now % 60000) + 50);
		}
	};

	public DateViewPlus(Context context)
	{
		super(context);
	}

	public DateViewPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DateViewPlus(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the time of the given zone from now on.
	 */
	public void setTimeZone(TimeZone timeZone)
	{
		this.timeZone = timeZone;
		updateTime();
	}

	private void updateTime()
	{
		SimpleDateFormat format = IceCalendarManager.createFormat(GlobalSettings.getInstance().is24HourTime() ? "H:mm" : "h:mm a");
		format.setTimeZone(timeZone);
		setText(format.format(new Date()));
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		removeCallbacks(ticker);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
