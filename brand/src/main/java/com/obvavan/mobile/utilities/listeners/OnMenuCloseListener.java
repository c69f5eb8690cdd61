/*
 * Callback interface with two no-argument methods: onMenuClosing() and onMenuClosed().
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnMenuCloseListener {
    void onMenuClosing();

    void onMenuClosed();
}
