/*
 * Runs when the device finishes booting. After loading global settings, an in-room device launches
 * the app's main screen, and any other device registers the hotel geofence again from location
 * values cached earlier.
 */
package com.tornelia.icedroidplus.core.utility.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.global.location.IceLocationManager;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

public class BootCompleteReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		IceLogger.debug("BootCompleteReceiver", "boot complete, receiever called");

		GlobalSettings gs = GlobalSettings.getInstance().initialize(context);

		// in-room is on so startup the application
		if( gs.inRoom )
		{
    		IceLogger.debug("BootCompleteReceiver", "this is an in-room device");

            Intent mainActivityIntent = new Intent(context,IceApplication.class);
            // Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK,
            // since there is no calling activity task.
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(mainActivityIntent);
		}
		// not in-room so set up the hotel geofence from the cached location
		else
		{
			// Without cached values, the coordinates fall back to -9999 and the radius to 0, and
			// these go to createGeofence unchanged. The cached hotel name, or an empty string, is
			// passed along with the geofence.
			float hotelLat = IceCache.get(context, "hotelLat", -9999f);
			float hotelLng = IceCache.get(context, "hotelLng", -9999f);
			float hotelRad = IceCache.get(context, "hotelRad", 0f);

			IceLocationManager lm = IceLocationManager.getInstance();
			IceLocationManager.getInstance();
			lm.addGeofence(context, IceLocationManager.createGeofence(hotelLat, hotelLng, hotelRad), IceCache.get(context, "hotelName", ""));
		}
	}
}
