/*
 * Holds public keys from the server, of which only the string under key stripe is mapped.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublicKeys implements Serializable {

    @SerializedName("stripe")
    public String stripe;

}
