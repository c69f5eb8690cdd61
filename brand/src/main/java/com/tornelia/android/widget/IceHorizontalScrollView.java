/*
 * HorizontalScrollView that passes each scroll position change to one optional ScrollViewListener.
 * The override lets the framework handle the change first. It then passes the view itself with the
 * new and old left and top offsets in pixels, so one listener can tell which view scrolled and by
 * how much. Setting a listener replaces the previous one, and null stops forwarding.
 */
package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class IceHorizontalScrollView extends HorizontalScrollView
{
	// ================================================================================
	// Listeners
	// ================================================================================
	
	private ScrollViewListener scrollViewListener;
	
	// ================================================================================
	// Constructors
	// ================================================================================
	
	/**
	 * Constructor for code behind initialization
	 */
	public IceHorizontalScrollView(Context context)
	{
		super(context);
	}
	
	/**
	 * Constructor for xml initialization
	 */
	public IceHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public IceHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	// ================================================================================
	// Setup
	// ================================================================================
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Framework handling runs before the listener is told.
		super.onScrollChanged(l, t, oldl, oldt);
		
		if(scrollViewListener != null)
		{
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	// ================================================================================
	// Public methods
	// ================================================================================

	public void setScrollViewListener(ScrollViewListener listener)
	{
		scrollViewListener = listener;
	}

	/**
	 * l and t are the new scroll offsets, and oldl and oldt the previous ones; their difference is
	 * the distance of this scroll step.
	 */
	public interface ScrollViewListener
	{
		public void onScrollChanged(IceHorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
	}
}
