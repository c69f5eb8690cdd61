package com.tornelia.icedroidplus.core.global.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

/**
 * Connection callbacks of the manager's googleApiClient for a location test: once connected, the
 * fused location provider is put in mock mode and reports the given point and accuracy, so
 * geofence and nearby features can be tried on a device. The device must allow this app as its
 * mock location app. Mock mode lasts while the client stays connected.
 */
public class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks
{
	private final IceLocationManager manager;
	private final double latitude;
	private final double longitude;
	private final float accuracy;
	private final Context context;

	public LocationConnectionCallbacks(IceLocationManager manager, double latitude, double longitude, float accuracy, Context context)
	{
		this.manager = manager;
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.context = context;
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		GoogleApiClient client = manager.googleApiClient;
		if (client == null)
		{
			return;
		}

		Location location = IceLocationManager.buildLocation(latitude, longitude, LocationManager.GPS_PROVIDER);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		}

		try
		{
			LocationServices.FusedLocationApi.setMockMode(client, true);
			LocationServices.FusedLocationApi.setMockLocation(client, location);
			IceLogger.debug("LocationConnectionCallbacks", "test location set for " + context.getPackageName() + ": " + latitude + "," + longitude + " accuracy " + accuracy);
		}
		catch (SecurityException e)
		{
			IceLogger.error("LocationConnectionCallbacks", "this app is not allowed to set test locations");
		}
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		IceLogger.debug("LocationConnectionCallbacks", "location client suspended: " + cause);
	}
}
