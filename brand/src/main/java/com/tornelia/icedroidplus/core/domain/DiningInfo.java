/*
 * Reads the nested DiningInfo object from a JSON string into a dining section that also acts as a
 * generic menu entry. The menu id comes from the DiningInfo id, icon and type both come from the
 * section title, and the action depends on ShowOnlyInfo. Any JSON error is logged and null is
 * returned.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import org.json.JSONException;
import org.json.JSONObject;

/** DiningInfo object */

public class DiningInfo extends GenericMenu
{
	public String	sectionTitle;
	public String	subTitle;
	public String	sectionImage;
	public String	sectionDescription;
	public String	preOrderTitle;
	public String	preOrderMainDescription;
	public String	preOrderSubDescription;
	public String	timeSelectionDescription;
	public String	diningInfoId;
	public String	showOnlyInfo;

	public static DiningInfo fromJson(String json)
	{
		DiningInfo info = new DiningInfo();
		try
		{
			JSONObject object = new JSONObject(json);
			object = object.getJSONObject("DiningInfo");

			if (object != null)
			{
				info.sectionTitle = object.getString("SectionTitle");
				info.subTitle = object.getString("SubTitle");
				info.sectionImage = object.getString("SectionImage");
				info.sectionDescription = object.getString("SectionDescription");
				info.preOrderTitle = object.getString("PreOrderTitle");
				info.preOrderMainDescription = object.getString("PreOrderMainDescription");
				info.preOrderSubDescription = object.getString("PreOrderSubDescription");
				info.timeSelectionDescription = object.getString("TimeSelectionDescription");
				info.diningInfoId = object.getString("DiningInfoId");
				info.menuId = info.diningInfoId;
				info.showOnlyInfo = object.getString("ShowOnlyInfo");

				info.menuIcon = info.sectionTitle;
				info.menuType = info.sectionTitle;
				// ShowOnlyInfo "1" selects the DiningInfo action; any other value, such as "0",
				// selects DiningStore.
				if (info.showOnlyInfo.equalsIgnoreCase("1"))
				{
					info.menuAction = "DiningInfo";
				}
				else
				{
					info.menuAction = "DiningStore";
				}

				// Called after menuId, menuIcon, menuType and menuAction are set, so any of them
				// it writes replaces the value assigned here; the result is cast back to
				// DiningInfo.
				info = (DiningInfo) GenericMenu.applyJson(object, info);
			}
		}
		catch (JSONException e)
		{
			IceLogger.error("DiningInfo", e.getMessage());
			info = null;
		}
		return info;
	}
}
