package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tornelia.icedroidplus.core.utility.listeners.ActiveOnTouchListener;

/**
 * A custom RelativeLayout that has an attached touch listener
 * (Active On Touch Listener), so it responds visually when touched.
 */
public class ActiveRelativeLayout extends RelativeLayout {

	public ActiveRelativeLayout(Context context) {
		super(context);
		initTouchListener();
	}

	public ActiveRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	public ActiveRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
	}

	/**
	 * Attach the touch listener with the default touch scale.
	 */
	private void initTouchListener() {
		// Any touch listener set elsewhere replaces this one, and calling setTouchScale replaces
		// it again.
		this.setOnTouchListener(new ActiveOnTouchListener(0.01f));
	}

	/**
	 * Replace the touch listener with one using the given touch scale.
	 * @param scale  Touch scale passed to the listener.
	 */
	public void setTouchScale(float scale) {
		// Installs a new listener each time; the previous listener and its scale are discarded.
		this.setOnTouchListener(new ActiveOnTouchListener(scale));
	}
}
