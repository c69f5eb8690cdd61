/*
 * Holds app settings mapped by Gson: an icon flag, a push project string and a list of
 * integrations.
 */
package io.smooch.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class App implements Serializable {

    @SerializedName("hasIcon")
    private Boolean hasIcon;

    @SerializedName("integrations")
    private List<Integration> integrations;

    @SerializedName("gcmProject")
    public String gcmProject;

    /**
     * A null list is replaced by an empty list that is stored, so additions persist.
     */
    public final List<Integration> getIntegrations() {
        if (integrations == null) {
            integrations = new ArrayList<>();
        }
        return integrations;
    }
}
