package com.tornelia.icedroidplus.core.global.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.utility.location.GeofenceIntentService;

/**
 * Device location for the guest services: the geofence around the hotel, whose transitions
 * GeofenceIntentService rebroadcasts, and the last known location. Uses Google Play services when
 * the device has them; without them no geofence is set and the platform's last known location is
 * used.
 */
public class IceLocationManager
{
	/**
	 * There is one hotel geofence; adding another replaces it.
	 */
	static final String HOTEL_GEOFENCE_ID = "hotel";

	private static IceLocationManager instance;

	/**
	 * A client a caller builds for a job of its own, such as a location test with
	 * LocationConnectionCallbacks. Null when there is none.
	 */
	public GoogleApiClient googleApiClient;

	public interface OnLocationRetrievedListener
	{
		/**
		 * @param location null when no location is known or it can't be read.
		 */
		void locationRetrieved(Location location);
	}

	public static synchronized IceLocationManager getInstance()
	{
		if (instance == null)
		{
			instance = new IceLocationManager();
		}
		return instance;
	}

	/**
	 * A location at the given point; the label becomes its provider name.
	 */
	public static Location buildLocation(double latitude, double longitude, String label)
	{
		Location location = new Location(label);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/**
	 * The hotel geofence, reporting entering and leaving, that never expires. Returns null for a
	 * point or radius that can't make a geofence, e.g. nothing cached yet (radius 0).
	 */
	public static Geofence createGeofence(float latitude, float longitude, float radius)
	{
		try
		{
			return new Geofence.Builder()
					.setRequestId(HOTEL_GEOFENCE_ID)
					.setCircularRegion(latitude, longitude, radius)
					.setExpirationDuration(Geofence.NEVER_EXPIRE)
					.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
					.build();
		}
		catch (IllegalArgumentException e)
		{
			IceLogger.error("IceLocationManager", "no geofence for " + latitude + "," + longitude + " radius " + radius + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Sets the hotel geofence around the location, with the hotel radius from the cache (in
	 * meters, cached with the hotel info).
	 */
	public final void register(Context context, Location location, String name)
	{
		float radius = IceCache.get(context, "hotelRad", 0f);
		addGeofence(context, createGeofence((float) location.getLatitude(), (float) location.getLongitude(), radius), name);
	}

	/**
	 * Registers the geofence with Play services; its transitions start GeofenceIntentService. The
	 * name is only used in the log.
	 */
	public final void addGeofence(Context context, Geofence geofence, final String name)
	{
		if (geofence == null)
		{
			return;
		}

		if (!isPlayServicesAvailable(context))
		{
			IceLogger.debug("IceLocationManager", "no Play services, geofence for " + name + " not set");
			return;
		}

		GeofencingRequest request = new GeofencingRequest.Builder()
				.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
				.addGeofence(geofence)
				.build();

		// Location services fill in the transition, so the intent must stay mutable.
		PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 0,
				new Intent(context.getApplicationContext(), GeofenceIntentService.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

		try
		{
			LocationServices.getGeofencingClient(context.getApplicationContext())
					.addGeofences(request, pendingIntent)
					.addOnCompleteListener(new OnCompleteListener<Void>()
					{
						@Override
						public void onComplete(Task<Void> task)
						{
							if (task.isSuccessful())
							{
								IceLogger.debug("IceLocationManager", "geofence set for " + name);
							}
							else
							{
								IceLogger.error("IceLocationManager", "geofence for " + name + " failed: " + task.getException());
							}
						}
					});
		}
		catch (SecurityException e)
		{
			IceLogger.error("IceLocationManager", "no location permission, geofence for " + name + " not set");
		}
	}

	/**
	 * Reports the last known location to the listener, on the main thread with Play services and
	 * on the calling thread without them.
	 */
	public final void retrieveLocation(Context context, final OnLocationRetrievedListener listener)
	{
		try
		{
			if (isPlayServicesAvailable(context))
			{
				LocationServices.getFusedLocationProviderClient(context.getApplicationContext())
						.getLastLocation()
						.addOnCompleteListener(new OnCompleteListener<Location>()
						{
							@Override
							public void onComplete(Task<Location> task)
							{
								listener.locationRetrieved(task.isSuccessful() ? task.getResult() : null);
							}
						});
			}
			else
			{
				listener.locationRetrieved(lastKnownPlatformLocation(context));
			}
		}
		catch (SecurityException e)
		{
			IceLogger.error("IceLocationManager", "no location permission");
			listener.locationRetrieved(null);
		}
	}

	/**
	 * The newest last known location of the platform providers, or null.
	 */
	private static Location lastKnownPlatformLocation(Context context)
	{
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		if (locationManager != null)
		{
			for (String provider : locationManager.getProviders(true))
			{
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime()))
				{
					newest = location;
				}
			}
		}
		return newest;
	}

	private static boolean isPlayServicesAvailable(Context context)
	{
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}
}
