/*
 * Parses one boarding section object into menu fields together with its list of details. Unlike
 * the list parsers, fromJson lets a JSONException reach the caller.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassBoardingInfo extends GenericMenu {

    public List<PassBoardingDetail> details;

    public static PassBoardingInfo fromJson(String jsonData) throws JSONException {
        PassBoardingInfo passBoardingInfo = new PassBoardingInfo();
        JSONObject object = new JSONObject(jsonData);
        passBoardingInfo.menuIcon = object.getString("SectionTitle");
        passBoardingInfo.menuType = object.getString("SectionTitle");
        passBoardingInfo.menuAction = "Airline Information";
        // The background image goes into menuTarget and the description into menuLabel.
        passBoardingInfo.menuTarget = object.getString("BackgroundImage");
        passBoardingInfo.menuLabel = object.getString("SectionDescription");
        // The detail array is read as text and parsed by PassBoardingDetail.parseList, which
        // handles its own errors. Broken details therefore shorten the list instead of failing
        // this call.
        passBoardingInfo.details = PassBoardingDetail.parseList(object.getString("PassBoardingDetail"));
        return (PassBoardingInfo) applyJson(object, passBoardingInfo);
    }
}
