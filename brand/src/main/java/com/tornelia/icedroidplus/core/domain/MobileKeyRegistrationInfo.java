/*
 * Parses a mobile key registration response into string fields and an optional client
 * configuration. The configuration is kept both as JSON text and as a parsed
 * MobileKeyClientConfig. If any required key is missing or the text is not a JSON object, fromJson
 * logs the message and returns null instead of a partial result, so callers must check for null.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileKeyRegistrationInfo {

    public String registrationId;
    public String projectId;
    public String code;
    public String allowedAction;
    public String registerDeviceUrl;
    public String submitRequestUrl;
    public String clientConfigJson;
    public MobileKeyClientConfig clientConfig;

    public static MobileKeyRegistrationInfo fromJson(String jsonResponse) {

        MobileKeyRegistrationInfo mobileKeyRegistrationInfo
                = new MobileKeyRegistrationInfo();

        try {

            JSONObject jsonObject = new JSONObject(jsonResponse);

            mobileKeyRegistrationInfo.registrationId =
                    jsonObject.getString("id");
            mobileKeyRegistrationInfo.projectId =
                    jsonObject.getString("projectId");
            mobileKeyRegistrationInfo.code =
                    jsonObject.getString("code");
            mobileKeyRegistrationInfo.allowedAction =
                    jsonObject.getString("allowedAction");
            mobileKeyRegistrationInfo.registerDeviceUrl =
                    jsonObject.getString("registerDeviceUrl");
            mobileKeyRegistrationInfo.submitRequestUrl =
                    jsonObject.getString("submitRequestUrl");

            // A missing "clientConfig" key and an explicit JSON null are treated alike: both
            // config fields stay null, while the six required strings are still set.
            if (!jsonObject.has("clientConfig") || jsonObject.isNull("clientConfig")) {

                mobileKeyRegistrationInfo.clientConfig = null;
                mobileKeyRegistrationInfo.clientConfigJson = null;

            } else {
                // The text is produced by serialising the nested object again. It has the same
                // content as the response but is not a verbatim slice of it.
                mobileKeyRegistrationInfo.clientConfigJson =
                        jsonObject.getJSONObject("clientConfig").toString();
                mobileKeyRegistrationInfo.clientConfig = MobileKeyClientConfig
                        .fromJson(jsonObject.getJSONObject("clientConfig"));
            }

        } catch (JSONException e) {

            IceLogger.debug("MobileKeyRegistrationInfo", e.getMessage());
            // Dropping the partly filled object means callers see either a complete registration
            // or null.
            mobileKeyRegistrationInfo = null;
        }

        return mobileKeyRegistrationInfo;
    }
}
