package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Action implements Serializable {

    @SerializedName("_id")
    public String actionId;

    @SerializedName("text")
    public String text;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("uri")
    public String uri;

    @SerializedName("type")
    public String type;

    @SerializedName("payload")
    public String payload;

    @SerializedName("metadata")
    public Map<String, Object> metadata;

    /**
     * A primitive long, so a missing key decodes to 0.
     */
    @SerializedName("amount")
    public long amount;

    @SerializedName("state")
    public String state;

    @SerializedName("currency")
    public String currency;

    public Action() {
    }

    /**
     * Copy constructor
     *
     * @param source Entity to copy
     */
    public Action(final Action source) {
        this.actionId = source.actionId;
        this.text = source.text;
        this.iconUrl = source.iconUrl;
        this.uri = source.uri;
        this.type = source.type;
        this.payload = source.payload;
        // Metadata gets a new map, but its values are shared with the source.
        if (source.metadata != null) {
            this.metadata = new HashMap<>(source.metadata);
        }
        this.amount = source.amount;
        this.state = source.state;
        this.currency = source.currency;
    }

    @Override
    public boolean equals(Object other) {
        // If it is the same instance of an object then it is automatically equal
        if (this == other) {
            return true;
        }
        // Equality is by actionId alone; a non-Action, or a null actionId here, is never equal.
        if (!(other instanceof Action) || actionId == null) {
            return false;
        }
        return actionId.equals(((Action) other).actionId);
    }

}
