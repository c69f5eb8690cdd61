package com.tornelia.icedroidplus.core.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One flight of the flight history, with its airline, airports and times. The times are kept as
 * the server sends them ("M/d/yyyy h:mm:ss a"); a time at or before the epoch means unknown. A
 * header entry only names an airline and has no flight.
 */
public class FlightHistoryInfo implements Serializable
{
	public FlightHistoryAirlineInfo			airlineInfo;
	public FlightHistoryOriginInfo			originAirport;
	public FlightHistoryDestinationInfo		destinationAirport;
	public String							flightNumber;
	/** Mapped from 'Status', e.g. "Scheduled", "Landed" or "Cancelled" */
	public String							status;
	public String							scheduledDeparture;
	public String							estimatedDeparture;
	public String							actualDeparture;
	public String							scheduledArrival;
	public String							estimatedArrival;
	public String							actualArrival;
	/** True for the airline header rows the list inserts; never set by parsing. */
	public boolean							header;

	/**
	 * Never returns null. A missing key stops parsing, and the list keeps the flights parsed
	 * before it.
	 */
	public static List<FlightHistoryInfo> parseList(String json)
	{
		List<FlightHistoryInfo> flights = new ArrayList<FlightHistoryInfo>();
		try
		{
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonFlight = array.getJSONObject(i);
				FlightHistoryInfo flight = new FlightHistoryInfo();
				flight.airlineInfo = FlightHistoryAirlineInfo.fromJson(jsonFlight.getString("Airline"));
				flight.originAirport = FlightHistoryOriginInfo.fromJson(jsonFlight.getString("Origin"));
				flight.destinationAirport = FlightHistoryDestinationInfo.fromJson(jsonFlight.getString("Destination"));
				flight.flightNumber = jsonFlight.getString("FlightNumber");
				flight.status = jsonFlight.getString("Status");
				flight.scheduledDeparture = jsonFlight.getString("ScheduledDeparture");
				flight.estimatedDeparture = jsonFlight.getString("EstimatedDeparture");
				flight.actualDeparture = jsonFlight.getString("ActualDeparture");
				flight.scheduledArrival = jsonFlight.getString("ScheduledArrival");
				flight.estimatedArrival = jsonFlight.getString("EstimatedArrival");
				flight.actualArrival = jsonFlight.getString("ActualArrival");
				flights.add(flight);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return flights;
	}
}
