/*
 * Parses section metadata from server JSON text. fromJson turns the text into a JSONObject and
 * passes it to fromJsonObject, which reads the keys in a fixed order into the public fields. Each
 * method catches its own JSONException, logs it and returns whatever it has built.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Section metadata parsed from server JSON; image fields are inherited from CommonRequestInfo.
 */
public class SectionInfo extends CommonRequestInfo {
    public String confirmSubTitle;
    public String confirmTitle;
    public String sectionTitle;
    public String serviceImage;
    public String sectionId;
    public int leadTime;
    public String type;
    public String sectionIcon;
    public String subTitle;
    public String systemFunction;

    /**
     * Returns a partly filled info when a key is missing, not null.
     */
    private static SectionInfo fromJsonObject(JSONObject object) {
        SectionInfo info = null;

        try {
            // info exists before the first read, so a missing key keeps the fields already read.
            // For example, a missing "SubTitle" keeps type, sectionId and sectionTitle, and leaves
            // the later strings null and leadTime 0.
            info = new SectionInfo();
            info.type = object.getString("__type");
            info.sectionId = object.getString("SectionId");
            info.sectionTitle = object.getString("SectionTitle");
            info.subTitle = object.getString("SubTitle");
            info.serviceImage = object.getString("ServiceImage");
            info.sectionIcon = object.getString("SectionIcon");
            info.confirmTitle = object.getString("ConfirmTitle");
            info.confirmSubTitle = object.getString("ConfirmSubTitle");
            info.systemFunction = object.getString("SystemFunction");
            String leadTimeString = object.getString("LeadTime");
            // An empty LeadTime means 0. A non-numeric value throws NumberFormatException, which
            // is not caught here.
            if(leadTimeString != null && !leadTimeString.isEmpty()) {
                // Example: "30" gives 30.
                info.leadTime = Integer.parseInt(leadTimeString);
            } else {
                info.leadTime = 0;
            }

            // BackgroundImages is looked up again for each size. These reads come after leadTime,
            // so a missing image object leaves every image field null but keeps leadTime.
            info.backgroundImageOriginal = object.getJSONObject("BackgroundImages").getString("original");
            info.backgroundImageXLarge = object.getJSONObject("BackgroundImages").getString("x_large");
            info.backgroundImageLarge = object.getJSONObject("BackgroundImages").getString("large");
            info.backgroundImageMedium = object.getJSONObject("BackgroundImages").getString("medium");
            info.backgroundImageSmall = object.getJSONObject("BackgroundImages").getString("small");
        } catch (JSONException e) {
            // The partly filled info is still returned below.
            IceLogger.debug("SectionInfo", e.getMessage());
        }

        return info;
    }

    /**
     * Returns null only when the text is not a JSON object.
     */
    public static SectionInfo fromJson(String json) {
        SectionInfo info = null;

        try {
            JSONObject object = new JSONObject(json);
            // Key errors are caught inside fromJsonObject, so the catch here sees only text that
            // does not parse as a JSON object.
            info = fromJsonObject(object);
        } catch (JSONException e) {
            IceLogger.debug("SectionInfo", e.getMessage());
        }

        return info;
    }
}
