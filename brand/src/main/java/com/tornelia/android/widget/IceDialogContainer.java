package com.tornelia.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.tornelia.icedroidplus.core.utility.IceTimeoutManager;

/**
 * Dialog root that hides the keyboard on every touch and, at most once per 5 seconds, restores
 * brightness and reschedules timeout and dimming.
 */
public class IceDialogContainer extends RelativeLayout
{
	boolean touchAllowed = true;
	public Context context;
	
	public IceDialogContainer(Context context)
	{
		super(context);
		this.context = context;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Runs for every touch event, including moves, before the children see it.
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		
		// If the user is allowed to touch the screen then let's reset the timers and change the brightness
		if(touchAllowed && context instanceof Activity)
		{
			// Only done when context is an Activity, since its window is needed.
			IceTimeoutManager.getInstance().setBrightnessLevel(context, ((Activity) context).getWindow(), 2);
			
			// Set the global timers
			IceTimeoutManager.getInstance();
			IceTimeoutManager.scheduleTimeoutAlarms(context);
			IceTimeoutManager.getInstance().scheduleDimming(context, ((Activity) context).getWindow());
			
			// Wait a moment before touches reset the timers again
			touchAllowed = false;
			
			// Re-enables the timer reset 5000 ms after this touch.
			postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					touchAllowed = true;
				}
			}, 5000);
		}
		
		// The touch is always passed on, so children still get it.
		return super.dispatchTouchEvent(ev);
	}
}
