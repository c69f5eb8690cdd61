/*
 * Builds an arrivals/departures menu entry from JSON, mapping section fields onto GenericMenu
 * fields and adding the airport code.
 */
package com.tornelia.icedroidplus.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class ArrivalsDeparturesInfo extends GenericMenu {
    public String airportCode;

    public static ArrivalsDeparturesInfo parse(final String json) throws JSONException {

        ArrivalsDeparturesInfo instance = new ArrivalsDeparturesInfo();
        JSONObject object = new JSONObject(json);
        // Icon and type both take SectionTitle, and the action is always "Flight Information". A
        // missing key throws JSONException to the caller.
        instance.menuIcon = object.getString("SectionTitle");
        instance.menuType = object.getString("SectionTitle");
        instance.menuAction = "Flight Information";
        instance.menuTarget = object.getString("BackgroundImage");
        instance.menuLabel = object.getString("SectionDescription");
        instance.airportCode = object.getString("AirportCode");

        return (ArrivalsDeparturesInfo) applyJson(object, instance);
    }


}
