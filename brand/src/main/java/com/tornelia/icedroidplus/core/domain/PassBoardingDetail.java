/*
 * Builds link menu entries from a JSON array of sections. SectionId, SectionTitle and SectionLink
 * are mapped onto GenericMenu fields, and the action is set to "Link". SectionTitle fills both the
 * icon and the type. Each entry then passes through GenericMenu.applyJson. A JSONException ends
 * the loop and returns the entries built so far.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassBoardingDetail extends GenericMenu {

    public static List<PassBoardingDetail> parseList(String jsonData) {
        List<PassBoardingDetail> passBoardingDetailList = new ArrayList<>();
        try {
            JSONArray houseRules = new JSONArray(jsonData);
            for (int i = 0; i < houseRules.length(); i++) {
                JSONObject object = houseRules.getJSONObject(i);
                PassBoardingDetail passBoardingDetail = new PassBoardingDetail();
                // All three keys are required per entry. A missing one stops parsing, leaving out
                // this entry and every later one.
                passBoardingDetail.menuId = object.getString("SectionId");
                passBoardingDetail.menuIcon = object.getString("SectionTitle");
                passBoardingDetail.menuType = object.getString("SectionTitle");
                passBoardingDetail.menuDescription = object.getString("SectionLink");
                passBoardingDetail.menuAction = "Link";
                passBoardingDetailList.add((PassBoardingDetail) applyJson(object, passBoardingDetail));
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return passBoardingDetailList;
    }


}
