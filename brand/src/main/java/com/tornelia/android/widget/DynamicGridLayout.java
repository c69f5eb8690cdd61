package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * RelativeLayout that lays views out in a grid (addToGrid) and keeps their viewCount;
 * removeAllViews resets it to zero.
 */
public class DynamicGridLayout extends RelativeLayout
{
	private IceThemeUtils themeUtils = new IceThemeUtils();
	private int viewCount;
	
	/**
	 * Constructor for code behind initialization
	 */
	public DynamicGridLayout(Context context)
	{
		super(context);
	}
	
	/**
	 * Constructor for xml initialization
	 */
	public DynamicGridLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DynamicGridLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void removeAllViews()
	{
		// Reset together with removing children so the count matches an empty layout.
		viewCount = 0;
		super.removeAllViews();
	}
	
	public int getViewCount()
	{
		return viewCount;
	}

	/**
	 * Adds VIEW in the next cell of a grid of COLUMNS columns, cells of the given size in dp, left to
	 * right and top to bottom.
	 */
	public void addToGrid(View view, int columns, int cellWidthDp, int cellHeightDp)
	{
		int width = IceThemeUtils.dpToPx(getContext(), cellWidthDp);
		int height = IceThemeUtils.dpToPx(getContext(), cellHeightDp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = (viewCount % columns) * width;
		params.topMargin = (viewCount / columns) * height;
		addView(view, params);
		viewCount++;
	}
}
