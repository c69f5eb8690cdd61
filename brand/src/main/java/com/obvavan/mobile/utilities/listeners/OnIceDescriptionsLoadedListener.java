/*
 * Callback interface with one no-argument method, onIceDescriptionsLoaded(), for implementers.
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnIceDescriptionsLoadedListener {
    public void onIceDescriptionsLoaded();
}
