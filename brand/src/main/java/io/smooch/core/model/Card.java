/*
 * Holds a card's brand and its last four digits under the JSON key last4.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable {

    @SerializedName("brand")
    public String brand;

    @SerializedName("last4")
    public String last4;

}
