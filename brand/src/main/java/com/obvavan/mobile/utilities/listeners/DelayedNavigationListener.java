/*
 * Callback interface with a single no-argument method, execute(), for implementers to run.
 */
package com.obvavan.mobile.utilities.listeners;

public interface DelayedNavigationListener {
    public void execute();
}
