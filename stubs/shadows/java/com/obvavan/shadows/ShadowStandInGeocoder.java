package com.obvavan.shadows;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN for the device's geocoding service (Android's Geocoder asks a network service, which
 * Robolectric doesn't have: its sync lookup by name waits a minute and fails). Named in
 * robolectric.properties (shadows=...). A lookup by name asks the maps host's geocoding
 * (http://maps.googleapis.com/maps/api/geocode/json?address=NAME), which reaches the stand-in
 * server through the JVM's proxy setting; without it the lookup fails with an IOException, as a
 * geocoder without a network does.
 */
@Implements(Geocoder.class)
public class ShadowStandInGeocoder {

    private Locale locale = Locale.getDefault();

    @Implementation
    protected void __constructor__(android.content.Context context, Locale locale) {
        this.locale = locale;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://maps.googleapis.com/maps/api/geocode/json?address="
                + URLEncoder.encode(locationName, "UTF-8")).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (connection.getResponseCode() != 200) {
            throw new IOException("Geocoding failed: HTTP " + connection.getResponseCode());
        }
        List<Address> addresses = new ArrayList<>();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            JSONArray results = new JSONObject(out.toString("UTF-8")).getJSONArray("results");
            for (int i = 0; i < results.length() && addresses.size() < maxResults; i++) {
                JSONObject result = results.getJSONObject(i);
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                Address address = new Address(locale);
                address.setFeatureName(result.optString("name"));
                address.setAddressLine(0, result.getString("formatted_address"));
                address.setLatitude(location.getDouble("lat"));
                address.setLongitude(location.getDouble("lng"));
                addresses.add(address);
            }
        } catch (JSONException e) {
            throw new IOException("Unreadable geocoding answer: " + e.getMessage());
        }
        return addresses;
    }
}
