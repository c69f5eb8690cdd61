/*
 * Parses a mobile-key device registration: its id and vendor confirmation token.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileKeyDeviceInfo {
    public String id;
    public String vendorConfirmationToken;

    /**
     * Unlike the other parsers, this returns null instead of a partial object when either key is
     * missing or the text is not valid JSON. The error is logged under the tag
     * "MobileKeyRegistrationInfo".
     */
    public static MobileKeyDeviceInfo fromJson(String json){
        try{
            MobileKeyDeviceInfo newRegistration = new MobileKeyDeviceInfo();
            JSONObject jsonobj = new JSONObject(json);
            newRegistration.id = jsonobj.getString("id");
            newRegistration.vendorConfirmationToken = jsonobj.getString("vendorConfirmationToken");
            return newRegistration;
        } catch(JSONException e){
            IceLogger.error("MobileKeyRegistrationInfo", e.getMessage());
            return null;
        }
    }
}
