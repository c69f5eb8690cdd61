/*
 * Callback interface passing one int quantity to luggageQuantityConfirmed.
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnLuggageQuantityConfirmedListener {
    public void luggageQuantityConfirmed(final int quantity);
}
