/*
 * Parses an airline section from JSON, including its arrivals/departures and pass-boarding
 * entries. When both entries carry a usable section order, it collects them into `menus` sorted by
 * that order. Any JSONException is logged and turns the result into null, so callers must check
 * for null. That covers missing keys and the case where both orders are the text "null".
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirlineInfo {
    public String type;
    public String sectionTitle;
    public String sectionSubTitle;
    public String sectionImage;
    public String sectionDescription;
    public ArrivalsDeparturesInfo arrivalsDepartures;
    public PassBoardingInfo passBoarding;
    public List<GenericMenu> menus;

    public static AirlineInfo parse(final String json) {
        AirlineInfo airlineInfo = new AirlineInfo();
        try {
            JSONObject object = new JSONObject(json);
            airlineInfo.type = object.getString("__type");
            airlineInfo.sectionTitle = object.getString("SectionTitle");
            airlineInfo.sectionSubTitle = object.getString("SectionSubTitle");
            airlineInfo.sectionImage = object.getString("SectionImage");
            airlineInfo.sectionDescription = object.getString("SectionDescription");
            // The nested objects arrive as JSON strings and are parsed by their own classes; a
            // JSONException from either one reaches the catch below.
            airlineInfo.arrivalsDepartures = ArrivalsDeparturesInfo.parse(object.getString("ArrivalsDeparturesInfo"));
            airlineInfo.passBoarding = PassBoardingInfo.fromJson(object.getString("PassBoardingInfo"));

            // The section is rejected only when both orders are "null". With just one "null",
            // parsing succeeds and `menus` stays null.
            if (airlineInfo.arrivalsDepartures.sectionOrder.equals("null") && airlineInfo.passBoarding.sectionOrder.equals("null"))
                throw new JSONException("ArrivalsDeparturesInfo and passBoardingInfo contains null fields.");

            // `menus` is built only when both orders are non-empty and not "null", and otherwise
            // stays null. Both values must then be integer text for the sort below.
            if (!Utility.isStringNullOrEmpty(airlineInfo.arrivalsDepartures.sectionOrder) && !Utility.isStringNullOrEmpty(airlineInfo.passBoarding.sectionOrder)
                    && !airlineInfo.arrivalsDepartures.sectionOrder.equals("null") && !airlineInfo.passBoarding.sectionOrder.equals("null")) {
                airlineInfo.menus = new ArrayList<GenericMenu>();

                airlineInfo.menus.add(airlineInfo.arrivalsDepartures);
                airlineInfo.menus.add(airlineInfo.passBoarding);

                // Sorts in ascending numeric order: orders "2" for arrivals and "1" for boarding
                // put boarding first. Equal orders compare as 0, and Collections.sort is stable,
                // so arrivals then stays first.
                Collections.sort(airlineInfo.menus, new Comparator<GenericMenu>() {
                    @Override
                    public int compare(GenericMenu genericMenu, GenericMenu genericMenu2) {
                        if (Integer.parseInt(genericMenu.sectionOrder) < Integer.parseInt(genericMenu2.sectionOrder))
                            return -1;
                        else if (Integer.parseInt(genericMenu.sectionOrder) > Integer.parseInt(genericMenu2.sectionOrder))
                            return 1;
                        else
                            return 0;
                    }
                });
            }
        }
        catch (JSONException e) {
            IceLogger.error("AirlineInfo", e.getMessage());
            // Any fields already filled are dropped, so callers get null rather than a half-built
            // object.
            airlineInfo = null;
        }

        return airlineInfo;
    }
}
