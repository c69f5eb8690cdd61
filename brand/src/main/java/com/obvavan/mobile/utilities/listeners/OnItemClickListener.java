package com.obvavan.mobile.utilities.listeners;

/**
 * Told which row of a list was clicked.
 */
public interface OnItemClickListener {
    public void onItemClick(int position);
}
