/*
 * Parses the wake-up screen's texts, default time, lead time and background images from one JSON
 * object, using the same steps and the same partial-result behaviour as the valet parking parser.
 * A failure is logged, and the object is returned as far as it was filled, or null if the text was
 * not a JSON object.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.json.JSONObject;

public class WakeupInfo extends CommonRequestInfo {

	public String type;
	public String mainTitle;
	public String subTitle;
	public String wakeupImage;
	public int defaultTime;
	public String confirmTitle;
	public String confirmSubTitle;
	public int leadTime;

	public WakeupInfo() {

	}

	public static WakeupInfo parse(String str) {
		WakeupInfo wakupinfo = null;
		try {
			JSONObject obj = new JSONObject(str);
			wakupinfo = new WakeupInfo();
			wakupinfo.type = obj.getString("__type");
			wakupinfo.mainTitle = obj.getString("MainTitle");
			wakupinfo.subTitle = obj.getString("SubTitle");
			wakupinfo.wakeupImage = obj.getString("WakeupImage");
			// getInt accepts a number or a numeric string and throws otherwise, which ends the
			// parse before the confirm texts are read.
			wakupinfo.defaultTime = obj.getInt("DefaultTime");
			wakupinfo.confirmTitle = obj.getString("ConfirmTitle");
			wakupinfo.confirmSubTitle = obj.getString("ComfirmSubTitle");
			wakupinfo = (WakeupInfo) parseCommonFields(obj, wakupinfo);
			// An empty LeadTime gives 0. For example, "15" gives 15, while "abc" throws from
			// parseInt and leaves the background images unset.
			String leadtime=obj.getString("LeadTime");
			if(leadtime!=null && !leadtime.isEmpty()){
				wakupinfo.leadTime=Integer.parseInt(obj.getString("LeadTime"));
			}
			else{
				wakupinfo.leadTime=0;
			}
			wakupinfo.backgroundImageOriginal = obj.getJSONObject("BackgroundImages").getString(
					"original");
			wakupinfo.backgroundImageXLarge = obj.getJSONObject("BackgroundImages").getString(
					"x_large");
			wakupinfo.backgroundImageLarge = obj.getJSONObject("BackgroundImages").getString(
					"large");
			wakupinfo.backgroundImageMedium = obj.getJSONObject("BackgroundImages").getString(
					"medium");
			wakupinfo.backgroundImageSmall = obj.getJSONObject("BackgroundImages").getString(
					"small");
		} catch (Exception ex) {
			IceLogger.error("WakeUpRequest", ex.getMessage());
		}

		return wakupinfo;
	}

}
