/*
 * Wraps the library's Utility HTTP calls with a connectivity check, an optional mock-host redirect
 * and, for POST, a debug switch. Each get and post overload fills in defaults (JSON type, no gzip)
 * and ends in the longest overload. When offline, nothing is sent: a failed ServiceResponse
 * carrying the connection-error text is returned, and if the context is a live Activity an
 * information dialog is shown. With useMockData set, a request whose URL starts with the guest ICS
 * URL is first sent to the mock host, and the real URL is used only if that request fails.
 */
package com.obvavan.mobile.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilityProxy {

	public static final String TAG = "UtilityProxy";
	
	private static final String JSON_TYPE = "application/json";
	/**
	 * Global switch read on every get and post; when true, matching URLs are tried against the
	 * mock host first.
	 */
	public static boolean useMockData = false;
   
	public static ServiceResponse get(Context context, String url) {

        return get(context, url, JSON_TYPE, false);
    }
	
	public static ServiceResponse get(Context context, String url, boolean handlesGzip) {

        return get(context, url, JSON_TYPE, handlesGzip);
    }
	
	public static ServiceResponse get(Context context, String url, String mimeType) {

        return get(context, url, mimeType, false);
    }

    public static ServiceResponse get(Context context, String url, String mimeType, boolean handlesGzip) {

        // Offline requests never reach Utility; callers must check isSuccess() and not assume a
        // body.
        if (!isConnected(context)){
        	showConnectionError(context);
        	ServiceResponse response = new ServiceResponse();
        	response.fail(BrandIceDescriptions.get("global", "connectionError"));
			return response;
        }

        // Serve mock data from the mock host when enabled
        if(useMockData && !Utility.isStringNullOrEmpty(url)) {

            FSLogger.d(TAG, "url: " + url);

            if(!Utility.isStringNullOrEmpty(GlobalSettings.getInstance().guestIcsUrl) && url.startsWith(GlobalSettings.getInstance().guestIcsUrl)) {

                // The mock path is built from the last two URL segments: for
                // ".../Reservation.svc/GetStay" the controller is "Reservation", the action is
                // "GetStay", and the request goes to mock_host + "Reservation/GetStay". A URL with
                // fewer than two segments throws ArrayIndexOutOfBoundsException.
                String[] tokens = url.split("/");
                String controller = tokens[tokens.length-2].split("\\.")[0];
                String action = tokens[tokens.length-1];

                FSLogger.d(TAG, "attempting to pull mock from host...");
                ServiceResponse response = Utility.get(context.getString(R.string.mock_host) + controller + "/" + action, true);

                // A failed mock response is discarded and the request falls through to the real
                // URL below.
                if(response.isSuccess()) {
                    return response;
                }
            } else if (!Utility.isStringNullOrEmpty(url) && url.startsWith("https://remotesettings.example")) {
                // this is the remote settings call, so route it on the default
            }
        }

        FSLogger.d(TAG, "falling back to default");
        // Also reached when mocking is off or the URL does not match the guest ICS prefix.
        return Utility.get(url,mimeType, handlesGzip);
    }

    public static ServiceResponse post(Context context, String url, String jsonString) {

    	return post(context, url, jsonString, false);
    }

    public static ServiceResponse post(Context context, String url, String jsonString, boolean handlesGzip) {

        return post(context, url, jsonString, JSON_TYPE, handlesGzip);
    }

    public static ServiceResponse post(Context context, String url, String jsonString, String mimeType, boolean handlesGzip) {

    	// When the cached debug flag is set, the URL is switched to plain http and gzip handling
    	// is forced on before any other step.
    	if (debugICSRequests(context)) {
    		
    		url = url.replace("https://", "http://");
    		handlesGzip = true;
    	}
    	
        if (!isConnected(context)){
        	showConnectionError(context);
        	ServiceResponse response = new ServiceResponse();
        	response.fail(BrandIceDescriptions.get("global", "connectionError"));
			return response;
        }

        // Serve mock data from the mock host when enabled
        if(useMockData && !Utility.isStringNullOrEmpty(url)) {

            FSLogger.d(TAG, "url: " + url);

            if(!Utility.isStringNullOrEmpty(GlobalSettings.getInstance().guestIcsUrl) && url.startsWith(GlobalSettings.getInstance().guestIcsUrl)) {

                String[] tokens = url.split("/");
                String controller = tokens[tokens.length-2].split("\\.")[0];
                String action = tokens[tokens.length-1];

                FSLogger.d(TAG, "attempting to pull mock from host...");
                // The mock POST forwards the same JSON body with gzip handling on.
                ServiceResponse response = Utility.post(context.getString(R.string.mock_host) + controller + "/" + action, jsonString, true);

                if(response.isSuccess()) {
                    return response;
                }
            }
        }

        FSLogger.d(TAG, "falling back to default");
        return Utility.post(url, jsonString, mimeType, handlesGzip);
    }

	/**
	 * Only opens the connection object, and a POST with output enabled; no network traffic happens
	 * until the caller reads or writes. Returns null if the URL is malformed or opening fails, so
	 * callers must null-check.
	 */
	public static HttpURLConnection getFSWifiConnection(String urlString) {
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
        } catch (IOException e) {
            FSLogger.e(TAG, e.toString());
        }

        return urlConnection;
    }

    public static boolean debugICSRequests(Context context) {
    	// A cached boolean that reads false when it was never stored.
    	return IceCache.get(context, "debugICSRequests", false);
    }
	
	public static boolean isConnected(Context context) {

    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

    	// No active network, or one that is not both available and connected, counts as offline.
    	return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
    }
	
	public static boolean isConnectedViaWifi(Context context) {

        ConnectivityManager connectionManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        // Checks only the active network's type, not whether it is currently connected.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
	
	public static void showConnectionError(Context context) {
		// Without a live Activity there is no fragment manager to show a dialog, so the error is
		// dropped silently.
		if(!(context instanceof Activity)) {
			return;
		} else if(((Activity)context).isFinishing()) {
			return;
		}
		
		Bundle args = new Bundle();
        args.putString("message", BrandIceDescriptions.get("global", "connectionError"));
        args.putString("close", BrandIceDescriptions.get("global", "ok"));
        
        InformationDialogFragment dialog = new InformationDialogFragment();
        dialog.setArguments(args);
        dialog.show(((Activity)context).getFragmentManager(), "InformationDialogFragment");
	}
}
