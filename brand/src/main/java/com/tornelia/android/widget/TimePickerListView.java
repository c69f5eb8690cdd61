package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * One wheel of a time picker: a list whose row in the vertical middle is the chosen value. The
 * "time" is that row's adapter position; when a scroll comes to rest the list snaps the nearest
 * row into the middle and reports the change.
 */
public class TimePickerListView extends ListView
{
	/**
	 * Told when the middle row changes. oldTime and newTime are adapter positions.
	 */
	public interface OnTimePickerChangedListener
	{
		/** The position was moved by code (scrollToTime). */
		void onTimeChanged(TimePickerListView view, int oldTime, int newTime);

		/** The user scrolled; changedView is the row now in the middle. */
		void onTimeChanged(TimePickerListView view, int oldTime, int newTime, View changedView);
	}

	private OnTimePickerChangedListener listener;
	private int currentTime;

	public TimePickerListView(Context context)
	{
		super(context);
		init();
	}

	public TimePickerListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public TimePickerListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		setVerticalScrollBarEnabled(false);
		setDivider(null);
		setDividerHeight(0);
		setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == SCROLL_STATE_IDLE)
				{
					snapToMiddle();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
	}

	public void setOnTimePickerChangedListener(OnTimePickerChangedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Puts the row at this position in the middle without telling the listener.
	 */
	public void setInitialTime(int time)
	{
		currentTime = time;
		centre(time);
		// The row height is known only after layout, so centre once more then.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				centre(currentTime);
			}
		});
	}

	/**
	 * Moves the row at this position into the middle and tells the listener if it changed.
	 */
	public void scrollToTime(int time)
	{
		int oldTime = currentTime;
		currentTime = time;
		centre(time);
		if (oldTime != time && listener != null)
		{
			listener.onTimeChanged(this, oldTime, time);
		}
	}

	/**
	 * Adapter position of the row in the middle.
	 */
	public int getCurrentTime()
	{
		return currentTime;
	}

	private void centre(int position)
	{
		View row = getChildAt(0);
		int rowHeight = row != null ? row.getHeight() : 0;
		setSelectionFromTop(position, (getHeight() - rowHeight) / 2);
	}

	/**
	 * Finds the row nearest the middle, centres it and reports it if it is a new position.
	 */
	private void snapToMiddle()
	{
		int childCount = getChildCount();
		if (childCount == 0)
		{
			return;
		}

		int middle = getHeight() / 2;
		int nearest = 0;
		int nearestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < childCount; i++)
		{
			View child = getChildAt(i);
			int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
			if (distance < nearestDistance)
			{
				nearestDistance = distance;
				nearest = i;
			}
		}

		View middleRow = getChildAt(nearest);
		int position = getFirstVisiblePosition() + nearest;
		if (nearestDistance > 0)
		{
			setSelectionFromTop(position, (getHeight() - middleRow.getHeight()) / 2);
		}

		int oldTime = currentTime;
		currentTime = position;
		if (oldTime != position && listener != null)
		{
			listener.onTimeChanged(this, oldTime, position, middleRow);
		}
	}
}
