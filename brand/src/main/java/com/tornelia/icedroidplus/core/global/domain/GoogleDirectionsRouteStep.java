/*
 * Parses a steps JSON array into objects holding start and end coordinates, instruction text,
 * distance and duration labels, and a trimmed encoded polyline. Every key is read as required.
 */
package com.tornelia.icedroidplus.core.global.domain;

import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleDirectionsRouteStep {
	public double startLat;
	public double startLng;
	public double endLat;
	public double endLng;
	public String instructions;
	public String distanceText;
	public String durationText;
	public String polyline;

	public static List<GoogleDirectionsRouteStep> parseList(String jsonString) {
		List<GoogleDirectionsRouteStep> steps = new ArrayList<GoogleDirectionsRouteStep>();

		try {
			JSONArray stepsJSON = new JSONArray(jsonString);
			for (int i = 0; i < stepsJSON.length(); i++) {
				JSONObject stepJSON = stepsJSON.getJSONObject(i);
				GoogleDirectionsRouteStep step = new GoogleDirectionsRouteStep();

				step.startLat = stepJSON.getJSONObject("start_location").getDouble("lat");
				step.startLng = stepJSON.getJSONObject("start_location").getDouble("lng");

				step.endLat = stepJSON.getJSONObject("end_location").getDouble("lat");
				step.endLng = stepJSON.getJSONObject("end_location").getDouble("lng");

				// The HTML instructions are converted to a Spanned by IceHtmlRenderer, then to
				// that Spanned's character text, trimmed.
				step.instructions = IceHtmlRenderer
						.toSpanned(stepJSON.getString("html_instructions")).toString().trim();
				step.distanceText = stepJSON.getJSONObject("distance").getString("text");
				step.durationText = stepJSON.getJSONObject("duration").getString("text");
				step.polyline = stepJSON.getJSONObject("polyline").getString("points").trim();

				steps.add(step);
			}

		} catch (JSONException e) {
			// The first missing key or bad element ends the loop, keeping the steps already added.
			e.printStackTrace();
		}

		return steps;
	}
}
