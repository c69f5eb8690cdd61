/*
 * Turns a directions response JSON text into a status and, only when that status equals "OK" in
 * any letter case, a list of routes.
 */
package com.tornelia.icedroidplus.core.global.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleDirections {
	public String status;
	public List<GoogleDirectionsRoute> routes;

	public static GoogleDirections parse(String jsonString) {
		GoogleDirections directions = new GoogleDirections();
		try {
			JSONObject json = new JSONObject(jsonString);
			directions.status = json.getString("status");

			// parsing information
			if (directions.status.equalsIgnoreCase("OK")) {
				IceLogger.debug("GoogleDirections", "directions are OK");
				directions.routes = GoogleDirectionsRoute.parseList(json.getString("routes"));
			}
		} catch (JSONException e) {
			// On malformed JSON the partly filled object is still returned, so callers should
			// check status and allow for null routes.
			e.printStackTrace();
		}

		return directions;
	}
}
