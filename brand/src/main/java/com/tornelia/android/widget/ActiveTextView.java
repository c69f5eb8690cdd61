package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tornelia.icedroidplus.core.utility.listeners.ActiveOnTouchListener;

/**
 * Customizable <b>{@link TextViewPlus}</b> that has a touch-responsive implementation
 * which will visually respond when being interacted upon.
 */
public class ActiveTextView extends TextViewPlus {
	
	public ActiveTextView(Context context) {
		super(context);
		initTouchListener();
	}

	public ActiveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	public ActiveTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
	}
	
	/**
	 * Attach the touch listener with the default touch scale.
	 */
	private void initTouchListener() {
		// Uses the same default scale as ActiveRelativeLayout. A later setOnTouchListener call
		// drops the visual response.
		this.setOnTouchListener(new ActiveOnTouchListener(0.01f));
	}

	/**
	 * Replace the touch listener with one using the given touch scale.
	 * @param scale  Touch scale passed to the listener.
	 */
	public void setTouchScale(float scale) {
		// Replaces any existing touch listener, including one set by a caller.
		this.setOnTouchListener(new ActiveOnTouchListener(scale));
	}
}
