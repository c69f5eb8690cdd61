/*
 * Callback interface passing one int passenger count to transportationPassengersConfirmed.
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnTransportationPassengersConfirmedListener {
    public void transportationPassengersConfirmed(final int numPassengers);
}
