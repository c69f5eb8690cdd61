/*
 * Holds an integration's type string under the JSON key type.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Integration implements Serializable {

    @SerializedName("type")
    public String type;

}
