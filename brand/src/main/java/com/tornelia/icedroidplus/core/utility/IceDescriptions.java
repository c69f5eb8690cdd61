/*
 * Keeps localized texts fetched from the GetIceDescriptions service and returns them by module and
 * key. loadDescriptions posts the language id, copies each entry of the reply's locals object into
 * a concurrent map and into IceCache, then sets the loaded flag and notifies listeners.
 * getDescription looks up module.key in that map and passes the answer through IceHtmlRenderer
 * before returning its string form.
 */
package com.tornelia.icedroidplus.core.utility;

import android.content.Context;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IceDescriptions
{
	/**
	 * Told after descriptions were loaded, on the loading thread.
	 */
	public interface OnIceDescriptionsLoadedListener {
		void onIceDescriptionsLoaded();
	}

	private static volatile boolean loaded;
	/**
	 * Never cleared, so entries from an earlier load stay until a new load overwrites the same
	 * key.
	 */
	private static Map<String, String> descriptions = new ConcurrentHashMap<>();
	/**
	 * This is a copy-on-write list, so a listener may remove itself while being notified.
	 */
	private static List<OnIceDescriptionsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();

	public static void loadDescriptions(Context context, String languageId)
	{
		// Cleared first and set again only after a full parse, so a failed request or a bad reply
		// leaves it false.
		loaded = false;

		JSONBuilder builder = new JSONBuilder();
		builder.put("languageId", languageId);

		ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/GetIceDescriptions", builder.toString());

		if(response.isSuccess()) {
			try {
				JSONObject jsonObject = new JSONObject(response.body);
				jsonObject = jsonObject.getJSONObject("locals");
				Iterator<String> iterator = jsonObject.keys();

				while(iterator.hasNext()) {
					String key = iterator.next();
					descriptions.put(key, jsonObject.getString(key));
					IceCache.put(context, key, jsonObject.getString(key));
					iterator.remove();
				}

				loaded = true;
				notifyLoadedListeners();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getDescription(String module, String key) {
		String description ;

		if(GlobalSettings.getInstance().isDebugEnabled()) {
			// In debug mode the key name itself is shown: module Home with key Title gives
			// {Home.Title}.
			description = "";
			description += "{";
			description += module;
			description += ".";
			description += key;
			description += "}";
		} else {
			description = "";
			description += module;
			description += ".";
			description += key;

			description = descriptions.get(description);

			// A missing key shows ... while no load has finished, and an empty string once one
			// has.
			if(description == null) {
				if(loaded) {
					description = "";
				} else {
					description = "...";
				}
			}
		}

		return IceHtmlRenderer.toSpanned(description).toString();
	}

	private static void notifyLoadedListeners() {

		for(OnIceDescriptionsLoadedListener listener : loadedListeners) {
			listener.onIceDescriptionsLoaded();
		}
	}

	public static void addLoadedListener(OnIceDescriptionsLoadedListener listener) {
		loadedListeners.add(listener);
	}

	public static void removeLoadedListener(OnIceDescriptionsLoadedListener listener) {
		loadedListeners.remove(listener);
	}
}
