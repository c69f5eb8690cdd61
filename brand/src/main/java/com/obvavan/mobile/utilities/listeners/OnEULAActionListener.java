/*
 * Callback interface with three no-argument methods: read(), accepted() and declined().
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnEULAActionListener {
    public void read();
    public void accepted();
    public void declined();
}
