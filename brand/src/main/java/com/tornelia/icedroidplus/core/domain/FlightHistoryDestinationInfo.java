/*
 * Holds the airport data for a flight-history destination, parsed from one JSON object whose keys
 * are capitalised names such as "AirportCode" and "Country". Parsing never returns null.
 */
package com.tornelia.icedroidplus.core.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightHistoryDestinationInfo implements Serializable {
	public String airportCode;
	public String FAACode;
	public String IATACode;
	public String ICAOCode;
	public String name;
	public String city;
	public String state;
	public String country;
	
	/**
	 * Each getString throws when its key is missing. The catch then returns the object as it
	 * stands, so the fields read before the failing key are set and all later ones stay null. Text
	 * that is not valid JSON leaves every field null.
	 */
	public static FlightHistoryDestinationInfo fromJson(String json) {
		FlightHistoryDestinationInfo result = new FlightHistoryDestinationInfo();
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
