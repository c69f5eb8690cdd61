/*
 * Receives geofence events from Google Play location services on the IntentService worker thread.
 * It rebroadcasts the transition type under the app's geofence action, unless the cached
 * "locationEnabled" flag has been turned off. Logging is forced on while the event is handled and
 * put back to its previous setting afterwards.
 */
package com.tornelia.icedroidplus.core.utility.location;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;
import com.tornelia.icedroidplus.core.global.constants.IceIntentFilters;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

public class GeofenceIntentService extends IntentService
{
	public GeofenceIntentService()
	{
		super("GeofenceIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// force logging on while handling the trigger, restored at the end
		boolean originalVerbosity = IceLogger.enabled;

		IceLogger.enabled = true;
		IceLogger.debug("GeofenceIntentService", "GEOFENCE TRIGGER HIT");


		GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

		// Error events are only logged; nothing is broadcast for them.
		if(geofencingEvent.hasError())
		{
			IceLogger.debug("GeofenceIntentService", "error: " + geofencingEvent.getErrorCode());
		}
		else
		{
			// A missing cache entry counts as enabled.
			boolean enabled = IceCache.get(this, "locationEnabled", true);
			
        	if (enabled)
        	{
        		int transition = geofencingEvent.getGeofenceTransition();
        		
        		Intent i = new Intent(IceIntentFilters.GEOFENCE_TRANSITION_ACTION);
        		i.putExtra("transitionType", transition);

        		sendBroadcast(i);
        	}
		}

		IceLogger.enabled = originalVerbosity;
	}

}
