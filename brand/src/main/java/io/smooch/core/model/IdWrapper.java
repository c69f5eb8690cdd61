/*
 * Holds a single string identifier under the JSON key id.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdWrapper implements Serializable {

    @SerializedName("id")
    public String identifier;

}
