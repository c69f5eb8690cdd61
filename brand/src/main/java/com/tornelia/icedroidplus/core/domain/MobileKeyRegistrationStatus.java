/*
 * Parses a registration status response into its id, status and createdAt strings. fromJson
 * returns null when the text is not a JSON object or when any of the three keys is missing.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileKeyRegistrationStatus {

    public String registrationId;
    public String status;
    public String createdAt;

    public static MobileKeyRegistrationStatus fromJson(String jsonResponse) {

        MobileKeyRegistrationStatus mobileKeyRegistrationStatus
                = new MobileKeyRegistrationStatus();
        try {

            JSONObject jsonObject = new JSONObject(jsonResponse);

            mobileKeyRegistrationStatus.registrationId =
                    jsonObject.getString("id");
            mobileKeyRegistrationStatus.status =
                    jsonObject.getString("status");
            mobileKeyRegistrationStatus.createdAt =
                    jsonObject.getString("createdAt");

        } catch (JSONException e) {

            // The log entry uses the "MobileKeyRegistrationInfo" tag, so status parse failures
            // appear under that tag.
            IceLogger.debug("MobileKeyRegistrationInfo", e.getMessage());
            mobileKeyRegistrationStatus = null;

        }

        return mobileKeyRegistrationStatus;
    }
}
