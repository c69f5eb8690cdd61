/*
 * Callback interface passing a single int index to onIndexChanged.
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnIndexChangedListener {
    public void onIndexChanged(int index);
}
