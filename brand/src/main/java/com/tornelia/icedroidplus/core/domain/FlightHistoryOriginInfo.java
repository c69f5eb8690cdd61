/*
 * Holds the airport data for a flight-history origin, parsed from one JSON object with the same
 * capitalised keys as the destination type. It is filled field by field and returned even when
 * parsing stops early.
 */
package com.tornelia.icedroidplus.core.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightHistoryOriginInfo implements Serializable {
	public String airportCode;
	public String FAACode;
	public String IATACode;
	public String ICAOCode;
	public String name;
	public String city;
	public String state;
	public String country;
	
	/**
	 * The fields are read in declaration order. A missing key stops the reading, leaving that
	 * field and every later one null. Malformed text yields an object whose fields are all null
	 * rather than null itself.
	 */
	public static FlightHistoryOriginInfo fromJson(String json) {
		FlightHistoryOriginInfo result = new FlightHistoryOriginInfo();
		try {
			JSONObject json_ = new JSONObject(json);
			result.airportCode = json_.getString("AirportCode");
			result.FAACode = json_.getString("FAACode");
			result.IATACode = json_.getString("IATACode");
			result.ICAOCode = json_.getString("ICAOCode");
			result.name = json_.getString("Name");
			result.city = json_.getString("City");
			result.state = json_.getString("State");
			result.country = json_.getString("Country");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
