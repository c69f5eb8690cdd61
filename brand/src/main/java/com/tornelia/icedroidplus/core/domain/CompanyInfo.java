/*
 * Parses a JSON array of company info menu entries into a list, each element parsed separately
 * from its string form. IsAllEvent must equal 1 for allEvent to be set.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Company information for Company Info section */
public class CompanyInfo
{
	public String	menuId;
	public String	menuName;
	public String	menuImage;
	public boolean	allEvent;

	public static List<CompanyInfo> parseList(String jsonArray)
	{
		List<CompanyInfo> list = new ArrayList<CompanyInfo>();
		try
		{
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++)
			{
				CompanyInfo item = parse(array.getString(i));
				// All-event entries are inserted at the front, so with several of them the last
				// one parsed comes first; entries with flags 0, 1, 1 end up in the order third,
				// second, first.
				if (item.allEvent)
				{
					list.add(0, item);
				}
				else
				{
					list.add(item);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	private static CompanyInfo parse(String jsonObject)
	{
		CompanyInfo companyInfo = new CompanyInfo();
		try
		{
			JSONObject object = new JSONObject(jsonObject);
			companyInfo.menuId = object.getString("MenuId");
			companyInfo.menuName = object.getString("MenuName");
			companyInfo.menuImage = object.getString("MenuImage");
			companyInfo.allEvent = object.getInt("IsAllEvent") == 1;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return companyInfo;
	}
}
