package com.obvavan.mobile.utilities.listeners;

/**
 * Callback that handles button click and user interaction
 */
public interface OnPositiveButtonClickListener {
	/**
	 * Takes no arguments; the implementer holds any state it needs.
	 */
	public void onButtonClick();
}
