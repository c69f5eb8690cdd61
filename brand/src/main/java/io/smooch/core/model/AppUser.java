/*
 * Holds one app user as mapped by Gson, with a server id, an optional user id, profile fields,
 * status flags and a free-form property map. Lazy getters replace null properties and modified
 * with stored defaults.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import io.smooch.core.annotation.LocalOnly;
import io.smooch.core.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppUser implements Serializable {

    @SerializedName("_id")
    public String appUserId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("signedUpAt")
    public String signedUpAt;

    @SerializedName("properties")
    private Map<String, Object> properties;

    @SerializedName("conversationStarted")
    public boolean conversationStarted;

    @SerializedName("hasPaymentInfo")
    public boolean hasPaymentInfo;

    @SerializedName("credentialRequired")
    public boolean credentialRequired;

    @SerializedName("surname")
    public String surname;

    @SerializedName("givenName")
    public String givenName;

    @SerializedName("email")
    public String email;

    /**
     * Because of LocalOnly, GsonMarshaller neither reads nor writes this flag, while
     * PlainGsonMarshaller does both.
     */
    @LocalOnly
    @SerializedName("modified")
    public Boolean modified;

    /**
     * Prefers userId when non-empty and falls back to appUserId; either one is passed through
     * StringUtils.normalize.
     */
    public final String getEffectiveUserId() {
        // A null or empty userId falls back to appUserId, so userId "" with appUserId "a1" yields
        // normalize("a1").
        return !StringUtils.isNullOrEmpty(userId) ? StringUtils.normalize(userId) : StringUtils.normalize(appUserId);
    }

    public final Map<String, Object> getProperties() {
        // The empty map is stored in the field, so entries the caller puts into it stay with this
        // user.
        if (properties == null) {
            properties = new HashMap<>();
        }
        return properties;
    }

    public final Boolean getModified() {
        // A missing flag becomes false and is stored, so later reads of the field also see false.
        if (modified == null) {
            modified = false;
        }
        return modified;
    }

}
