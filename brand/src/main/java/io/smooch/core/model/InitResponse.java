/*
 * Groups an app user, the app settings and the public keys under the keys appUser, app and
 * publicKeys.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitResponse implements Serializable {

    @SerializedName("appUser")
    public AppUser appUser;

    @SerializedName("app")
    public App app;

    @SerializedName("publicKeys")
    public PublicKeys publicKeys;

}
