package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a scroll view: it never scrolls itself.
 */
public class ExpandedGridView extends GridView
{
	public ExpandedGridView(Context context)
	{
		super(context);
	}

	public ExpandedGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExpandedGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The largest AT_MOST height lets the grid measure every row.
		int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandedHeightSpec);
	}
}
