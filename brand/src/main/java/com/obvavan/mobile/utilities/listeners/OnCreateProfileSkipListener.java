/*
 * Callback interface with one no-argument method, onSkip(), for implementers.
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnCreateProfileSkipListener {
    void onSkip();
}
