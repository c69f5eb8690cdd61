/*
 * Builds an engineering service section from JSON: section texts, common request fields, a lead
 * time, optional engineering items and background images in five sizes. A JSONException is logged
 * and swallowed; invalid JSON returns null, while a missing key returns the object filled up to
 * that key.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Engineering information for section info */
public class EngineeringInfo extends SectionInfo
{
	public List<EngineeringItem>	items;

	public static EngineeringInfo fromJson(String json)
	{
		EngineeringInfo info = null;
		try
		{
			JSONObject jsonInfo = new JSONObject(json);

			info = new EngineeringInfo();

			info.type = jsonInfo.getString("__type");
			info.sectionId = jsonInfo.getString("SectionId");
			info.sectionTitle = jsonInfo.getString("SectionTitle");
			info.subTitle = jsonInfo.getString("SubTitle");
			info.serviceImage = jsonInfo.getString("ServiceImage");
			info.sectionIcon = jsonInfo.getString("SectionIcon");
			info.confirmTitle = jsonInfo.getString("ConfirmTitle");
			info.confirmSubTitle = jsonInfo.getString("ConfirmSubTitle");
			info.systemFunction = jsonInfo.getString("SystemFunction");
			// Cast back after parseCommonFields, which has to return the EngineeringInfo it was
			// given.
			info = (EngineeringInfo) CommonRequestInfo.parseCommonFields(jsonInfo, info);
			// LeadTime is read as text; an empty value becomes 0 and "48" becomes 48.
			String leadTime = jsonInfo.getString("LeadTime");
			if (leadTime != null && !leadTime.isEmpty())
			{
				info.leadTime = Integer.parseInt(leadTime);
			}
			else
			{
				info.leadTime = 0;
			}

			// EngineeringItems may be absent or null, in which case items stays null rather than
			// an empty list.
			if (!jsonInfo.isNull("EngineeringItems"))
			{
				JSONArray engineJsonArray = jsonInfo.getJSONArray("EngineeringItems");

				final int len = engineJsonArray.length();
				info.items = new ArrayList<EngineeringItem>(len);
				for (int i = 0; i < len; i++)
				{
					// Each item is built from its JSON object; EngineeringItem.fromJson catches
					// its own JSON errors.
					info.items.add(EngineeringItem.fromJson(engineJsonArray.getJSONObject(i)));
				}
			}

			info.backgroundImageOriginal = jsonInfo.getJSONObject("BackgroundImages").getString("original");
			info.backgroundImageXLarge = jsonInfo.getJSONObject("BackgroundImages").getString("x_large");
			info.backgroundImageLarge = jsonInfo.getJSONObject("BackgroundImages").getString("large");
			info.backgroundImageMedium = jsonInfo.getJSONObject("BackgroundImages").getString("medium");
			info.backgroundImageSmall = jsonInfo.getJSONObject("BackgroundImages").getString("small");
		}
		catch (JSONException e)
		{
			IceLogger.error("EngineeringInfo", e.getMessage());
		}
		return info;
	}
}
