/*
 * Callback interface with two no-argument outcomes: error() and dataLoaded().
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnDataLoadedListener {
    public void error();
    public void dataLoaded();
}
