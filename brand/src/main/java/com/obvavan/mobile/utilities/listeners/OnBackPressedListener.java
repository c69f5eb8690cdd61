/*
 * Callback pair: a boolean query canGoBack() and an action method goBack().
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnBackPressedListener {
    public boolean canGoBack();

    public void goBack();
}
