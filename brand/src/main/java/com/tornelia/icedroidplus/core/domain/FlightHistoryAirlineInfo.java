package com.tornelia.icedroidplus.core.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** Information of airlines used in flight history flow. */
public class FlightHistoryAirlineInfo implements Serializable
{
	/** Mapped from 'AirlineCode' */
	public String	airlineCode;
	/** Mapped from 'IATACode' */
	public String	IATACode;
	/** Mapped from 'ICAOCode' */
	public String	ICAOCode;
	/** Mapped from 'Name' */
	public String	name;

	/**
	 * Always returns an object. A missing key stops parsing there, leaving that field and the ones
	 * after it null.
	 */
	public static FlightHistoryAirlineInfo fromJson(String json)
	{
		FlightHistoryAirlineInfo airlineInfo = new FlightHistoryAirlineInfo();
		try
		{
			JSONObject jsonAirlineInfo = new JSONObject(json);
			airlineInfo.airlineCode = jsonAirlineInfo.getString("AirlineCode");
			airlineInfo.IATACode = jsonAirlineInfo.getString("IATACode");
			airlineInfo.ICAOCode = jsonAirlineInfo.getString("ICAOCode");
			airlineInfo.name = jsonAirlineInfo.getString("Name");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return airlineInfo;
	}
}
