/*
 * Parses one section of generic content: its type, title, name, image, four background image sizes
 * and a list of subsections. The result is kept in a static field shared by every call. As a
 * result, a later parse replaces what earlier callers got back from this method, and parse errors
 * are logged rather than thrown.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericInformation {
	public String type;
	public String sectionTitle;
	public String sectionName;
	public String sectionImage;
	public String backgroundXLargeImage;
	public String backgroundLargeImage;
	public String backgroundMediumImage;
	public String backgroundSmallImage;
	public ArrayList<GenericSubSection> subSections;
	/**
	 * Shared across calls. When the input is not valid JSON, fromJson returns whatever this held
	 * before, or null if no parse has succeeded yet.
	 */
	static GenericInformation instance;

	public static GenericInformation fromJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// The new object is created only after the text has parsed as JSON. A missing key
			// after this point returns a partly filled new section rather than the old one.
			instance = new GenericInformation();
			instance.type = obj.getString("__type");
			instance.sectionTitle = obj.getString("SectionTitle");
			instance.sectionName = obj.getString("SectionName");
			instance.sectionImage= obj.getString("SectionImage");
			instance.backgroundXLargeImage= obj.getJSONObject("BackgroundImages").getString("x_large");
			instance.backgroundLargeImage= obj.getJSONObject("BackgroundImages").getString("large");
			instance.backgroundMediumImage= obj.getJSONObject("BackgroundImages").getString("medium");
			instance.backgroundSmallImage= obj.getJSONObject("BackgroundImages").getString("small");
			JSONArray subArray = obj.getJSONArray("SubSections");
			// The list capacity matches the array length. Each entry is handed to
			// GenericSubSection.parse as its JSON text.
			instance.subSections = new ArrayList<GenericSubSection>(subArray.length());
			for (int j = 0; j < subArray.length(); j++) {
				instance.subSections.add(GenericSubSection.parse(subArray
						.getString(j)));
			}
		} catch (JSONException e) {
			// The error is logged under the "GenericInformation" tag and not rethrown. Subsections
			// parsed before a failing entry stay in the list.
			IceLogger.error("GenericInformation", e.getMessage());
		}
		return instance;
	}
}
