/*
 * Keeps one shared weather snapshot, which fetchWeather refreshes by posting a five-day request to
 * the staff service. The shared instance is replaced only when the call succeeds and parsing
 * returns a result, so a failed fetch leaves the last good data, or the empty defaults, in place.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo {

	/**
	 * These defaults give readers non-null text before any fetch succeeds; parse never sets
	 * summary.
	 */
	public String currentTemp = "";
	public String summary = "";
	public List<DayWeather> dayWeathers;
	public String scale = "";

	private static WeatherInfo instance;

	public static WeatherInfo getInstance() {
		if (instance == null)
			instance = new WeatherInfo();

		return instance;
	}

	public static void fetchWeather() {

		JSONBuilder postData = new JSONBuilder();
		JSONBuilder jsonBuilder = postData;

		jsonBuilder.put("days", "5");

		ServiceResponse response = Utility.post(
				GlobalSettings.getInstance().staffIcsUrl
						+ "WSSystemFunction.asmx/getWeather",
				jsonBuilder.toString());

		// A failed call or a null parse keeps the previous instance, so getInstance keeps
		// returning the older data.
		if (response.isSuccess()) {
			WeatherInfo parsed = parse(response.body);
			if (parsed != null)
				instance = parsed;
		}
	}

	/**
	 * On a JSONException it returns null.
	 */
	private static WeatherInfo parse(String json) {
		WeatherInfo weatherInfo = new WeatherInfo();

		try {
			JSONObject response = new JSONObject(json);
			
			weatherInfo.currentTemp = response.getString("CurrentT");
			// An empty CurrentT is replaced so that a missing reading shows as "0.0" rather than
			// blank.
			if (weatherInfo.currentTemp.isEmpty())
				weatherInfo.currentTemp = "0.0";
			weatherInfo.scale = response.getString("Scale");
			weatherInfo.dayWeathers = DayWeather.parseList(response.getString("Dayweathers"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return weatherInfo;
	}
}
