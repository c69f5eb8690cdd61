package com.tornelia.icedroidplus.core.global.constants;

/**
 * Actions of the broadcasts the guest-services screens listen to.
 */
public final class IceIntentFilters
{
    /**
     * Sent by GeofenceIntentService when the device enters or leaves the hotel geofence, with the
     * int extra "transitionType". Open screens force a session refresh on it.
     */
    public static final String GEOFENCE_TRANSITION_ACTION = "com.tornelia.icedroidplus.core.GEOFENCE_TRANSITION";

    /**
     * Asks open screens to refresh the session, for example after a push message.
     */
    public static final String SESSION_UPDATE_ACTION = "com.tornelia.icedroidplus.core.SESSION_UPDATE";

    private IceIntentFilters()
    {
    }
}
