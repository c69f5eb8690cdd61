/*
 * Callback interface with one no-argument method, signOutConfirmed(), for implementers.
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnSignOutConfirmedListener {
    public void signOutConfirmed();
}
