package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tornelia.icedroidplus.core.utility.listeners.ActiveOnTouchListener;

/**
 * A custom LinearLayout that has an attached touch listener
 * (Active On Touch Listener), so it responds visually when touched.
 */
public class ActiveLinearLayout extends LinearLayout {

	public ActiveLinearLayout(Context context) {
		super(context);
		initTouchListener();
	}

	public ActiveLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	public ActiveLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
	}

	/**
	 * Attach the touch listener with the default touch scale.
	 */
	private void initTouchListener() {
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
