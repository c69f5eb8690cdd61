/*
 * Callback interface passing one AssistanceItem to onTransportationItemConfirmed.
 */
package com.obvavan.mobile.utilities.listeners;

import com.obvavan.mobile.domain.AssistanceItem;

public interface OnTransportationItemConfirmedListener {
    public void onTransportationItemConfirmed(final AssistanceItem assistanceItem);
}
