/*
 * Holds an engineering item's id and name read from a JSON object, and is Serializable with a
 * fixed serialVersionUID. A missing key is logged and the item is still returned, keeping ItemName
 * if only ItemId is absent.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** Engineering item object for engineering section */
public class EngineeringItem implements Serializable
{
	private static final long	serialVersionUID	= 4102212367087202099L;

	public String				ItemId;
	public String				ItemName;

	public static EngineeringItem fromJson(JSONObject object)
	{
		EngineeringItem item = null;
		try
		{
			item = new EngineeringItem();
			item.ItemName = object.getString("ItemName");
			item.ItemId = object.getString("ItemId");
		}
		catch (JSONException e)
		{
			IceLogger.error("EngineeringItem", e.getMessage());
		}
		return item;
	}
}
