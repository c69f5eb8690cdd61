/*
 * Two-outcome callback where error() and dataLoaded() each carry a String.
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnDataLoadedWithMessageListener {
    public void error(final String message);
    public void dataLoaded(final String message);
}
