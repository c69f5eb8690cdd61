/*
 * RadioGroup that keeps a maximum width and height given through its two setters, storing the
 * values with no units or checks.
 */
package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class DynamicSegmentedControl extends RadioGroup
{
	private IceThemeUtils themeUtils = new IceThemeUtils();
	/**
	 * Both stay zero until their setter is called.
	 */
	private int maxWidth;
	private int maxHeight;
	
	/**
	 * Constructor for code behind initialization
	 */
	public DynamicSegmentedControl(Context context)
	{
		super(context);
	}
	
	/**
	 * Constructor for xml initialization
	 */
	public DynamicSegmentedControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setMaxWidth(int w)
	{
		maxWidth = w;
	}
	
	public void setMaxHeight(int h)
	{
		maxHeight = h;
	}
}
