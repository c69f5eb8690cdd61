package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tornelia.icedroidplus.core.utility.listeners.ActiveOnTouchListener;

/**
 * Customizable <b>{@link ButtonPlus}</b> that has a touch-responsive implementation
 * which will visually respond when being pressed.
 */
public class ActiveButtonPlus extends ButtonPlus {

	public ActiveButtonPlus(Context context) {
		super(context);
		initTouchListener();
	}

	public ActiveButtonPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	public ActiveButtonPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
	}

	/**
	 * Attach the touch listener with the default touch scale.
	 */
	private void initTouchListener() {
		// Same default scale as the other Active widgets.
		this.setOnTouchListener(new ActiveOnTouchListener(0.01f));
	}

	/**
	 * Replace the touch listener with one using the given touch scale.
	 * @param scale  Touch scale passed to the listener.
	 */
	public void setTouchScale(float scale) {
		this.setOnTouchListener(new ActiveOnTouchListener(scale));
	}
}
