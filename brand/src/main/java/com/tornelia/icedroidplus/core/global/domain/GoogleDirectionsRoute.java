/*
 * Builds one route per element of a routes JSON array. Distance, duration, addresses, coordinates
 * and steps come from the first leg only, and the overview polyline is trimmed. The steps array is
 * handed to GoogleDirectionsRouteStep.parseList as raw JSON text. endLocationName is never set
 * here.
 */
package com.tornelia.icedroidplus.core.global.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleDirectionsRoute {
	/** The destination's name, set by the screen that asked for the route. */
	public String endLocationName;
	public String copyrights;
	public String summary;
	public String distanceText;
	public String durationText;
	public String startAddress;
	public double startLat;
	public double startLng;
	public String endAddress;
	public double endLat;
	public double endLng;
	public String overviewPolyline;
	public List<GoogleDirectionsRouteStep> steps;

	public static List<GoogleDirectionsRoute> parseList(String jsonString) {
		List<GoogleDirectionsRoute> routes = new ArrayList<GoogleDirectionsRoute>();

		try {
			JSONArray routesJSON = new JSONArray(jsonString);
			for (int i = 0; i < routesJSON.length(); i++) {
				JSONObject routeJSON = routesJSON.getJSONObject(i);
				GoogleDirectionsRoute route = new GoogleDirectionsRoute();

				route.copyrights = routeJSON.getString("copyrights");
				route.summary = routeJSON.getString("summary");
				// Every leg-based field reads index 0 of "legs", so later legs of a multi-leg
				// route are ignored, and an empty legs array throws.
				route.distanceText = routeJSON.getJSONArray("legs").getJSONObject(0)
						.getJSONObject("distance").getString("text");
				route.durationText = routeJSON.getJSONArray("legs").getJSONObject(0)
						.getJSONObject("duration").getString("text");

				route.startAddress = routeJSON.getJSONArray("legs").getJSONObject(0)
						.getString("start_address");
				route.startLat = routeJSON.getJSONArray("legs").getJSONObject(0)
						.getJSONObject("start_location").getDouble("lat");
				route.startLng = routeJSON.getJSONArray("legs").getJSONObject(0)
						.getJSONObject("start_location").getDouble("lng");

				route.endAddress = routeJSON.getJSONArray("legs").getJSONObject(0)
						.getString("end_address");
				route.endLat = routeJSON.getJSONArray("legs").getJSONObject(0)
						.getJSONObject("end_location").getDouble("lat");
				route.endLng = routeJSON.getJSONArray("legs").getJSONObject(0)
						.getJSONObject("end_location").getDouble("lng");

				route.overviewPolyline = routeJSON.getJSONObject("overview_polyline")
						.getString("points").trim();

				// getString on an array returns its JSON text, which parseList parses again.
				route.steps = GoogleDirectionsRouteStep.parseList(routeJSON
						.getJSONArray("legs").getJSONObject(0).getString("steps"));

				routes.add(route);
			}

		} catch (JSONException e) {
			// A JSONException ends the whole loop. Routes completed before the bad element stay in
			// the list, so a failure yields a shorter or empty list, never null.
			e.printStackTrace();
		}

		return routes;
	}
}
