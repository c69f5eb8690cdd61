/*
 * Reads mobile-key client settings from a JSON object in two independent groups. The credentials
 * group is present when "wallet" exists, and the application group is present when "applicationId"
 * exists. Either group, both or neither may be set.
 */
package com.tornelia.icedroidplus.core.domain;

import org.json.JSONObject;

public class MobileKeyClientConfig {
    public String wallet;
    public String username;
    public String password;
    public String applicationId;
    public String version;
    public String lockServiceCode;

    /**
     * Inside a present group, every key is required. A missing one stops the parsing, leaving the
     * rest of that group, and the whole second group, null. The result is never null.
     */
    public static MobileKeyClientConfig fromJson(JSONObject jsonObj) {
        MobileKeyClientConfig result = new MobileKeyClientConfig();
        try {
            if(jsonObj.has("wallet")) {
                result.wallet = jsonObj.getString("wallet");
                result.username = jsonObj.getString("username");
                result.password = jsonObj.getString("password");
            }
            if(jsonObj.has("applicationId")) {
                result.applicationId = jsonObj.getString("applicationId");
                result.version = jsonObj.getString("version");
                result.lockServiceCode = jsonObj.getString("lockServiceCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
