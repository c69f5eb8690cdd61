package com.tornelia.icedroidplus.core.domain;

import org.json.JSONObject;

/**
 * Fields every request page shares: the contact field settings, the header image for tablets and
 * phones, and the five background image sizes.
 */
public class CommonRequestInfo {
	public boolean contactVisible;
	public boolean contactRequired;
	/** The x_large background image, shown on tablets. */
	public String tabletImageUrl;
	/** The large background image, shown on phones. */
	public String phoneImageUrl;
	public String backgroundImageOriginal;
	public String backgroundImageXLarge;
	public String backgroundImageLarge;
	public String backgroundImageMedium;
	public String backgroundImageSmall;

	/**
	 * Fills the shared fields onto the same info that is returned. Absent contact keys read as
	 * false; a missing BackgroundImages object leaves both image URLs null.
	 */
	protected static CommonRequestInfo parseCommonFields(JSONObject json, CommonRequestInfo info) {
		info.contactVisible = json.optBoolean("ContactVisible");
		info.contactRequired = json.optBoolean("ContactRequired");

		JSONObject images = json.optJSONObject("BackgroundImages");
		if (images != null) {
			info.tabletImageUrl = images.optString("x_large", null);
			info.phoneImageUrl = images.optString("large", null);
		}
		return info;
	}
}
