/*
 * Logs why the manager's Google API client could not connect and sets the manager's
 * googleApiClient to null, so a later LocationConnectionCallbacks.onConnected returns early
 * instead of setting a mock location.
 */
package com.tornelia.icedroidplus.core.global.location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

/**
 * Drops the manager's googleApiClient when it can't connect.
 */
public class LocationConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener
{
	private final IceLocationManager manager;

	public LocationConnectionFailedListener(IceLocationManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		IceLogger.error("LocationConnectionFailedListener", "location client failed: " + result.getErrorCode());
		// Any code reading this shared field must check for null first, as onConnected does.
		manager.googleApiClient = null;
	}
}
