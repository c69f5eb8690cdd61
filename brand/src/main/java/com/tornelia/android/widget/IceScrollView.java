/*
 * ScrollView that passes each scroll position change to one optional ScrollViewListener. The
 * override lets the framework handle the change first. It then passes the view itself with the new
 * and old x and y offsets in pixels, so one listener can tell which view scrolled and by how much.
 * Setting a listener replaces the previous one, and null stops forwarding.
 */
package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class IceScrollView extends ScrollView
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
	public IceScrollView(Context context)
	{
		super(context);
	}
	
	/**
	 * Constructor for xml initialization
	 */
	public IceScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public IceScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	// ================================================================================
	// Setup
	// ================================================================================
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		// Framework handling runs before the listener is told.
		super.onScrollChanged(x, y, oldx, oldy);
		
		if(scrollViewListener != null)
		{
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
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
	 * x and y are the new scroll offsets, and oldx and oldy the previous ones; for vertical
	 * scrolling, y minus oldy gives the step.
	 */
	public interface ScrollViewListener
	{
		public void onScrollChanged(IceScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
