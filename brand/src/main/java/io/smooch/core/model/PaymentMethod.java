/*
 * Holds one Card under the JSON key card.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethod implements Serializable {

    @SerializedName("card")
    public Card card;

}
