package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request page of one transportation detail (taxi, shuttle, railway, rental car, luxury car):
 * titles, lead time and the common request fields.
 */
public class SectionDetailInfo extends CommonRequestInfo {
    public String type;
    public String detailId;
    public String sectionTitle;
    public String subTitle;
    public String confirmTitle;
    public String confirmSubTitle;
    public int leadTime;

    /**
     * Returns null only when the text is not a JSON object. A missing key stops parsing and
     * returns the info partly filled. An empty LeadTime means 0.
     */
    public static SectionDetailInfo fromJson(String json) {
        SectionDetailInfo info = null;

        try {
            JSONObject object = new JSONObject(json);
            info = new SectionDetailInfo();
            info.type = object.getString("__type");
            info.detailId = object.getString("DetailId");
            info.sectionTitle = object.getString("SectionTitle");
            info.subTitle = object.getString("SubTitle");
            info.confirmTitle = object.getString("ConfirmTitle");
            info.confirmSubTitle = object.getString("ConfirmSubTitle");
            info = (SectionDetailInfo) CommonRequestInfo.parseCommonFields(object, info);
            String leadTimeString = object.getString("LeadTime");
            if (leadTimeString != null && !leadTimeString.isEmpty()) {
                info.leadTime = Integer.parseInt(leadTimeString);
            } else {
                info.leadTime = 0;
            }

            info.backgroundImageOriginal = object.getJSONObject("BackgroundImages").getString("original");
            info.backgroundImageXLarge = object.getJSONObject("BackgroundImages").getString("x_large");
            info.backgroundImageLarge = object.getJSONObject("BackgroundImages").getString("large");
            info.backgroundImageMedium = object.getJSONObject("BackgroundImages").getString("medium");
            info.backgroundImageSmall = object.getJSONObject("BackgroundImages").getString("small");
        } catch (JSONException e) {
            IceLogger.debug("SectionDetailInfo", e.getMessage());
        }

        return info;
    }
}
