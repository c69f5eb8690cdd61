/*
 * Parses the valet parking screen's texts, lead time and background image sizes from one JSON
 * object. Fields are read in order into a new object, parseCommonFields then layers on the common
 * request fields, and any exception stops reading but keeps whatever was already set. The result
 * is null when the text is not a JSON object; otherwise a partly filled object may come back.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.json.JSONObject;

public class ValetParkingInfo extends CommonRequestInfo {

	public String type;
	public String mainTitle;
	public String subTitle;
	public String valetImage;
	public String noticeText;
	public String confirmTitle;
	public String confirmSubTitle;
	public String thanksTitle;
	public String thanksSubTitle;
	public String requestMsgLabel;
	public String fieldDescription;
	/**
	 * Parsed from the LeadTime string; an empty string maps to 0.
	 */
	public int leadTime;

	public ValetParkingInfo() {

	}

	public static ValetParkingInfo parse(String str) {
		ValetParkingInfo valetParkingInfo = null;
		try {
			JSONObject obj = new JSONObject(str);
			valetParkingInfo = new ValetParkingInfo();
			valetParkingInfo.type = obj.getString("__type");
			valetParkingInfo.mainTitle = obj.getString("MainTitle");
			valetParkingInfo.subTitle = obj.getString("SubTitle");
			valetParkingInfo.valetImage = obj.getString("ValetImage");
			valetParkingInfo.noticeText = obj.getString("NoticeText");
			valetParkingInfo.confirmTitle = obj.getString("ConfirmTitle");
			valetParkingInfo.confirmSubTitle = obj.getString("ConfirmSubTitle");
			valetParkingInfo.thanksTitle = obj.getString("ThanksTitle");
			valetParkingInfo.thanksSubTitle = obj.getString("ThanksSubTitle");
			valetParkingInfo.requestMsgLabel = obj.getString("RequestMsgLabel");
			valetParkingInfo.fieldDescription = obj.getString("FieldDescription");

			// parseCommonFields runs after the fields above, and its return value replaces the reference.
			valetParkingInfo = (ValetParkingInfo) parseCommonFields(obj,
					valetParkingInfo);
			// getString throws when the key is absent, so a missing LeadTime ends parsing here and
			// leaves the image fields unset; a non-numeric value throws from parseInt with the
			// same effect.
			String leadtime=obj.getString("LeadTime");
			if(leadtime!=null && !leadtime.isEmpty()){
				valetParkingInfo.leadTime=Integer.parseInt(obj.getString("LeadTime"));
			}
			else{
				valetParkingInfo.leadTime=0;
			}
			// All five sizes come from the BackgroundImages object; if that key is missing, the
			// first lookup throws and none of them is set.
			valetParkingInfo.backgroundImageOriginal = obj.getJSONObject("BackgroundImages").getString(
					"original");
			valetParkingInfo.backgroundImageXLarge = obj.getJSONObject("BackgroundImages").getString(
					"x_large");
			valetParkingInfo.backgroundImageLarge = obj.getJSONObject("BackgroundImages").getString(
					"large");
			valetParkingInfo.backgroundImageMedium = obj.getJSONObject("BackgroundImages").getString(
					"medium");
			valetParkingInfo.backgroundImageSmall = obj.getJSONObject("BackgroundImages").getString(
					"small");
		} catch (Exception ex) {
			// Exceptions are only logged, so callers receive the object as far as parsing got
			// rather than null.
			IceLogger.error("ValetRequest", ex.getMessage());
		}

		return valetParkingInfo;
	}

}
