package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * RelativeLayout that keeps a viewCount; removeAllViews resets it to zero.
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
}
