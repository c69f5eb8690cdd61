/*
 * Signs the device into a venue Wi-Fi hotspot without user input. authenticateObvaVanWifi checks
 * the current SSID against a fixed list and asks a discovery URL for a colon-separated status,
 * session code and return URL. It then calls the return URL with a SHA-256 of the shared secret
 * plus the session code, treats an AUTH_OK line as success and records that as an analytics event.
 * A single shared instance and the mAuthenticating flag stop overlapping attempts. The login
 * requirement and the upgrade dialog are gated by constant flags, both false.
 */
package com.obvavan.mobile.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobileapp.china.R;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WifiHotspotManager {
    public final static String TAG = "WifiHotspotManager";

    /**
     * When true, authentication is attempted only if a cached profile loads; as false, that check
     * is skipped.
     */
    public final static Boolean SEAMLESS_WIFI_REQUIRES_LOGIN = false;

    /**
     * While false, showWifiUpgradeDialog never shows anything.
     */
    public final static Boolean SEND_NOTIFICATIONS = false;

    private static final String SHARED_SECRET = "YOUR_SHARED_SECRET";
    /**
     * Status tokens from the hotspot, compared case-insensitively.
     */
    private static final String CONNECTED_COMP = "CONNECTED_COMP";
    private static final String AUTH_OK = "AUTH_OK";
    private static final String NOT_CONNECTED = "NOTCONNECTED";

    /**
     * SSIDs are matched exactly and case-sensitively, after surrounding quotes are removed.
     */
    private static final List<String> WIFI_HOTSPOT_NAMES = Arrays.asList("GrandviewResorts Test", "GrandviewResorts", "Grandview Resorts", "GrandviewResorts Public", "GrandviewResorts Guest");

    private static WifiHotspotManager instance;
    /**
     * Set for the duration of an attempt and cleared on every exit path after it is set; a call
     * that finds it already set returns false at once.
     */
    private boolean mAuthenticating = false;

    public static WifiHotspotManager getInstance() {
        if (WifiHotspotManager.instance == null) {
            WifiHotspotManager.instance = new WifiHotspotManager();
        }
        return WifiHotspotManager.instance;
    }

    /**
     * Returns true only when the hotspot answers AUTH_OK. It returns false when the device is not
     * on a listed SSID, an attempt is running, discovery fails or is malformed, the return URL is
     * not HTTP 200, or an exception occurs. Network I/O runs on the calling thread.
     */
    public synchronized boolean authenticateObvaVanWifi(Context context) {
        if (!mAuthenticating) {
            if (!isConnectedToObvaVanWifi(context)) {
                Log.i(TAG, "Not connected to a Grandview Resorts wifi hotspot");
                return false;
            }

            Log.i(TAG, "Connected to a Grandview Resorts wifi hotspot");

            if (SEAMLESS_WIFI_REQUIRES_LOGIN) {

                boolean loadedUser = BrandCache.getInstance().loadProfileFromCache(context);
                if (!loadedUser) {
                    Log.i(TAG, "Seamless wifi requires login. Won't attempt authentication");
                    return false;
                }
            }

            mAuthenticating = true;

            // The SSID is checked again after the flag is set, since the network may have changed.
            if (isConnectedToObvaVanWifi(context)) {
                Log.i(TAG, "Connected to a Grandview Resorts wifi hotspot");

                // first, d/s to get the return url
                ServiceResponse response = UtilityProxy.get(context, context.getString(R.string.wifi_discovery_url), "text/html");
                if (response.isSuccess() && !Utility.isStringNullOrEmpty(response.body)) {

                    Log.i(TAG, "Wifi discovery response: " + response.body);
                    // The return URL arrives URL-encoded, so it holds no raw colon and a valid
                    // reply splits into exactly three parts, e.g.
                    // "NOTCONNECTED:abc123:http%3A%2F%2Fhost%2Fauth".
                    String[] tokens = response.body.split(":");

                    if (tokens.length == 3 && (tokens[0].equalsIgnoreCase(NOT_CONNECTED) || tokens[0].equalsIgnoreCase(CONNECTED_COMP))) {

                        HttpURLConnection httpConnection = null;
                        BufferedReader reader = null;
                        String sessionCode = tokens[1];
                        // The xid is the lowercase hex SHA-256 of the secret concatenated with the
                        // session code, encoded as UTF-8.
                        String xid = Hashing.sha256().hashString(SHARED_SECRET + sessionCode, Charsets.UTF_8).toString();
                        String returnUrl = tokens[2];

                        try {
                            // The decoded return URL gets the xid as a query parameter and is
                            // posted to.
                            httpConnection = UtilityProxy.getFSWifiConnection((URLDecoder.decode(returnUrl, "UTF-8") + "?xid=" + xid));
                            if (httpConnection != null && httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
                                // Only the first line is read; an empty body makes readLine return
                                // null, and the resulting NullPointerException is caught below as
                                // a failure.
                                String successResponse = reader.readLine();
                                Log.i(TAG, "Wifi discovery auth response: " + successResponse);
                                if (successResponse.equalsIgnoreCase(AUTH_OK)) {
                                    mAuthenticating = false;
                                    trackFSWifiConnectedEvent(context);
                                    return true;
                                } else {
                                    mAuthenticating = false;
                                    return false;
                                }
                            }
                        } catch (Exception e) {
                            FSLogger.e(TAG, e.toString());
                            mAuthenticating = false;
                            return false;
                        } finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (httpConnection != null) {
                                httpConnection.disconnect();
                            }
                        }
                    }
                } else {
                    // A failure event is recorded only when discovery fails or returns an empty
                    // body; later failures are only logged.
                    Log.e(TAG, "Error: Failed to authenticate with Grandview Resorts wifi hotspot");
                    FSTracker.addEvent(R.string.event_seamless_wifi, R.string.event_success, R.string.event_no);
                }
            } else {
                Log.i(TAG, "Not connected to Grandview Resorts wifi hotspot");
            }
            mAuthenticating = false;
        }
        return false;
    }

    private boolean isConnectedToObvaVanWifi(Context context) {
        String ssid = getCurrentWifiSSID(context);
        // With no Wi-Fi info the SSID is null, which counts as not connected.
        return (ssid != null && WIFI_HOTSPOT_NAMES.contains(ssid));
    }

    private String getCurrentWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = (wifiInfo == null) ? null : wifiInfo.getSSID();
        // Android reports UTF-8 SSIDs wrapped in double quotes, so the quotes are stripped before
        // the list lookup.
        return ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"") ?
                ssid.substring(1, ssid.length() - 1) :
                ssid;
    }

    public void showWifiUpgradeDialog(Context context) {
        if (SEND_NOTIFICATIONS && (context instanceof Activity) && !((Activity) context).isFinishing()) {

            Bundle args = new Bundle();
            args.putString("message", BrandIceDescriptions.get("global", "wifiUpgradeMessage"));
            args.putString("close", BrandIceDescriptions.get("global", "ok"));

            InformationDialogFragment dialog = new InformationDialogFragment();
            dialog.setArguments(args);
            dialog.forceShow(((Activity) context).getFragmentManager(), "InformationDialogFragment");
        }
    }

    public void trackFSWifiConnectedEvent(Context context) {
        // A null context records no event.
        if (context != null) {
            HashMap<String, String> eventAttributes = new HashMap<String, String>();
            eventAttributes.put(context.getString(R.string.event_success), context.getString(R.string.event_yes));
            FSTracker.addEventWithMultiAttributes(R.string.event_seamless_wifi, eventAttributes);
        }
    }
}
