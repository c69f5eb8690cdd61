/*
 * Parses a room-controls configuration JSON object into RoomControlsView and RoomControlsControl
 * objects and looks controls up by id. fromJson builds the whole tree in one pass, and findControl
 * then walks that tree, so the ids it compares are the ones read by the parse.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomControlsConfiguration {
    public String name;
    public List<RoomControlsView> views;

    /**
     * The room-controls gateway's configuration of a room: {name, views: [{id, viewType, name,
     * controls: [{controlId, controlType, name, state, switchExtra: {onValue, offValue}}]}]}.
     * Missing values are empty; a switch without its texts shows "On" and "Off".
     */
    public static RoomControlsConfiguration fromJson(JSONObject json) {
        RoomControlsConfiguration configuration = new RoomControlsConfiguration();
        configuration.name = json.optString("name");
        // fromJson always sets views to a list, empty when the JSON has no "views" array; the loop
        // condition also covers the missing array.
        configuration.views = new ArrayList<RoomControlsView>();
        JSONArray views = json.optJSONArray("views");
        for (int i = 0; views != null && i < views.length(); i++) {
            JSONObject viewJson = views.optJSONObject(i);
            RoomControlsView view = new RoomControlsView();
            view.id = viewJson.optInt("id");
            view.viewType = viewJson.optInt("viewType");
            view.name = viewJson.optString("name");
            // Each view likewise gets a list even without a "controls" array, so findControl can
            // iterate it with no null check.
            view.controls = new ArrayList<RoomControlsControl>();
            JSONArray controls = viewJson.optJSONArray("controls");
            for (int j = 0; controls != null && j < controls.length(); j++) {
                JSONObject controlJson = controls.optJSONObject(j);
                RoomControlsControl control = new RoomControlsControl();
                control.controlId = controlJson.optString("controlId");
                control.controlType = controlJson.optString("controlType");
                control.name = controlJson.optString("name");
                control.state = controlJson.optString("state");
                // Only switches get a switchExtra; other types, such as buttons, keep it null.
                // Example: switchExtra {"onValue": "Open"} gives onValue "Open" and offValue
                // "Off".
                if (control.controlType.equals("switch")) {
                    JSONObject extra = controlJson.optJSONObject("switchExtra");
                    control.switchExtra = new RoomControlsSwitchExtra();
                    control.switchExtra.onValue = extra != null ? extra.optString("onValue", "On") : "On";
                    control.switchExtra.offValue = extra != null ? extra.optString("offValue", "Off") : "Off";
                }
                view.controls.add(control);
            }
            configuration.views.add(view);
        }
        return configuration;
    }

    /** The control with CONTROLID in any view, or null. */
    public final RoomControlsControl findControl(String controlId) {
        if (views == null) {
            return null;
        }
        // Scans views in list order and each view's controls in order, so with duplicate ids the
        // first one found wins.
        for (RoomControlsView view : views) {
            for (RoomControlsControl control : view.controls) {
                if (control.controlId.equals(controlId)) {
                    return control;
                }
            }
        }
        return null;
    }
}
