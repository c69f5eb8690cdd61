package com.obvavan.mobile.utilities.listeners;

/**
 * Told when a fragment has been destroyed.
 */
public interface OnFragmentDestroyedListener {
    public void onFragmentDestroyed();
}
