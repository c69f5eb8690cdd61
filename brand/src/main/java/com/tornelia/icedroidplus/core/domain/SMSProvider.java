/*
 * SMS provider list parsed from a JSON array of objects with "ID" and "Name"; parseList reads each
 * element as a string and hands it to parseProvider.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSProvider {
    public String providerId;
    public String providerName;

    /**
     * Invalid JSON yields an empty list, never null; an error midway keeps the providers read
     * before it.
     */
    public static List<SMSProvider> parseList(String json) {
        ArrayList providers = new ArrayList();

        try {
            JSONArray array = new JSONArray(json);

            for(int index = 0; index < array.length(); ++index) {
                providers.add(parseProvider(array.getString(index)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return providers;
    }

    /**
     * Always returns a provider; a missing key leaves that field, and any field read after it,
     * null.
     */
    private static SMSProvider parseProvider(String json) {
        SMSProvider provider = new SMSProvider();

        try {
            JSONObject object = new JSONObject(json);
            provider.providerId = object.getString("ID");
            provider.providerName = object.getString("Name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return provider;
    }
}
