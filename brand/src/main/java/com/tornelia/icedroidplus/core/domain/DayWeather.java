/*
 * Parses a JSON array of daily forecasts into a list, substituting "0.0" for empty temperatures
 * and an empty string for a missing or null location.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayWeather
{
	public String	maxTemp;
	public String	minTemp;
	public String	weatherType;
	public String	weatherIcon;
	public String	location;

	public static List<DayWeather> parseList(String jsonArray)
	{
		List<DayWeather> list = new ArrayList<DayWeather>();
		try
		{
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				DayWeather item = new DayWeather();
				
				item.maxTemp = jsonObject.getString("MaxT");
				// An empty string becomes "0.0"; a missing key instead throws, ending the loop
				// with the days parsed so far.
				if (item.maxTemp.isEmpty())
				{
					item.maxTemp = "0.0";
				}
				item.minTemp = jsonObject.getString("MinT");
				if (item.minTemp.isEmpty())
				{
					item.minTemp = "0.0";
				}
				item.weatherType = jsonObject.getString("weatherType");
				item.weatherIcon = jsonObject.getString("WeatherIcon");

				// isNull is true both for an absent key and for JSON null, so either case stores
				// an empty string.
				if (!jsonObject.isNull("Location"))
					item.location = jsonObject.optString("Location","");
				else
					item.location = "";
				list.add(item);
				IceLogger.debug("DayWeather", array.toString());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}
}
