/*
 * Callback interface passing one AssistanceItemOption to onTransportationItemOptionConfirmed.
 */
package com.obvavan.mobile.utilities.listeners;

import com.obvavan.mobile.domain.AssistanceItemOption;

public interface OnTransportationItemOptionConfirmedListener {
    public void onTransportationItemOptionConfirmed(final AssistanceItemOption item);
}
