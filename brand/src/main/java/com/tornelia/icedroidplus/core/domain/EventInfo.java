/*
 * Parses a JSON array of events into a list of plain event records with titles, company, function,
 * location, date, and start and end times split into hour, minute and AM/PM strings. The array is
 * parsed first and each element is re-parsed from its string form; a bad element still yields an
 * event carrying the fields read before the error, while an invalid array keeps the events added
 * so far.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo
{
	public String	title;
	public String	subTitle;
	public String	company;
	public String	companyImage;
	public String	eventFunction;
	public String	eventLocation;
	public String	eventDate;
	public String	startHour;
	public String	startMinute;
	public String	startAmPm;
	public String	endHour;
	public String	endMinute;
	public String	endAmPm;

	public static List<EventInfo> parseList(String jsonArray)
	{
		List<EventInfo> list = new ArrayList<EventInfo>();
		try
		{
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++)
			{
				list.add(parse(array.getString(i)));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	private static EventInfo parse(String jsonObject)
	{
		EventInfo item = new EventInfo();
		try
		{
			JSONObject object = new JSONObject(jsonObject);
			item.title = object.getString("Title");
			item.subTitle = object.getString("SubTitle");
			item.company = object.getString("Company");
			item.companyImage = object.getString("CompanyImage");
			item.eventFunction = object.getString("EventFunction");
			item.eventLocation = object.getString("EventLocation");
			item.eventDate = object.getString("EventDate");
			// Times stay as separate strings; EventInfoRow joins them into text such as "9:05 AM"
			// for display.
			item.startHour = object.getString("StartHour");
			item.startMinute = object.getString("StartMinute");
			item.startAmPm = object.getString("StartAMPM");
			item.endHour = object.getString("EndHour");
			item.endMinute = object.getString("EndMinute");
			item.endAmPm = object.getString("EndAMPM");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return item;
	}
}
