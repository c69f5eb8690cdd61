package com.tornelia.icedroidplus.core.global.gcm;

import android.content.Context;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push registration of this device. No push-service library is part of this build, so the
 * registration id is an instance id made once per installation and kept in the cache; the
 * servers the device registers with address it by that id.
 */
public class GCMRegistrar
{
	private static final String REGISTRATION_ID_KEY = "gcmRegistrationId";
	private static final String AUTH_TOKEN_KEY = "gcmAuthToken";

	/**
	 * The device's registration id, null until checkRegistration or registerInBackground has run.
	 */
	public static String registrationId;

	/**
	 * The token a registration server issued for this device, sent as the authToken header to the
	 * room-controls server. Null until a registration reply carried one.
	 */
	public static String authToken;

	/**
	 * Loads the registration id and auth token from the cache. Without a cached id a new one is
	 * made and cached.
	 */
	public static synchronized void checkRegistration(Context context)
	{
		if (Utility.isStringNullOrEmpty(registrationId))
		{
			registrationId = IceCache.get(context, REGISTRATION_ID_KEY, null);

			if (Utility.isStringNullOrEmpty(registrationId))
			{
				registrationId = UUID.randomUUID().toString();
				IceCache.put(context, REGISTRATION_ID_KEY, registrationId);
			}
		}

		if (Utility.isStringNullOrEmpty(authToken))
		{
			authToken = IceCache.get(context, AUTH_TOKEN_KEY, null);
		}

		IceLogger.debug("GCMRegistrar", "registration id: " + registrationId);
	}

	/**
	 * On a background thread: makes sure the device has a registration id, adds it to the request
	 * under idKey and posts the request to url. An "authToken" in the JSON reply is kept.
	 */
	public static void registerInBackground(final Context context, final String url, final JSONBuilder builder, final String idKey)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				checkRegistration(context);
				builder.put(idKey, registrationId);

				ServiceResponse response = Utility.post(url, builder.toString());

				if (response.isSuccess())
				{
					IceLogger.debug("GCMRegistrar", "registered at " + url);
					readAuthToken(context, response.body);
				}
				else
				{
					IceLogger.error("GCMRegistrar", "registration failed at " + url + ": " + response.errorMessage);
				}
			}
		}, "GCMRegistration").start();
	}

	private static void readAuthToken(Context context, String body)
	{
		if (Utility.isStringNullOrEmpty(body) || !body.trim().startsWith("{"))
		{
			return;
		}

		try
		{
			String token = new JSONObject(body).optString("authToken", null);
			if (!Utility.isStringNullOrEmpty(token))
			{
				authToken = token;
				IceCache.put(context, AUTH_TOKEN_KEY, token);
			}
		}
		catch (JSONException e)
		{
			IceLogger.error("GCMRegistrar", "unreadable registration reply");
		}
	}
}
