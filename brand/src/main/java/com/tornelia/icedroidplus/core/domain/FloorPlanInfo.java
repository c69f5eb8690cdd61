/*
 * Turns a JSON array of floor plans into a list of plain records, each holding titles, a
 * description and image URLs in five sizes. The public array method hands each element to the
 * private per-object parser as text. A failure inside one element still yields an item; a failure
 * in the array stops the list at the items parsed so far.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorPlanInfo {
	public String planName;
	public String mainTitle;
	public String subTitle;
	public String planDescription;
	public String detailImage;
	public String originalImage;
	public String xLargeImage;
	public String largeImage;
	public String mediumImage;
	public String smallImage;
	

	/**
	 * An empty array gives an empty list. Unreadable text also gives an empty list, because the
	 * catch returns the list as it stands.
	 */
	public static List<FloorPlanInfo> fromJsonArray(String jsonArray) {
		List<FloorPlanInfo> result = new ArrayList<FloorPlanInfo>();
		try {
			JSONArray jsons = new JSONArray(jsonArray);
			for(int i=0;i<jsons.length();i++){
				// getString turns an object element back into its JSON text, which fromJson then
				// parses again.
				result.add(FloorPlanInfo.fromJson(jsons.getString(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The text keys are read first and then the "Images" object, which is looked up again for each
	 * size. If "Images" is missing, the title and description fields are kept and all five image
	 * fields stay null.
	 */
	private static FloorPlanInfo fromJson(String json) {
		FloorPlanInfo result = new FloorPlanInfo();
		try {
			JSONObject json_ = new JSONObject(json);
			result.planName = json_.getString("FloorPlanName");
			result.mainTitle = json_.getString("MainTitle");
			result.subTitle = json_.getString("SubTitle");
			result.planDescription = json_.getString("PlanDescription");
			result.detailImage = json_.getString("DetailImage");
			result.originalImage = json_.getJSONObject("Images").getString("original");
			result.xLargeImage = json_.getJSONObject("Images").getString("x_large");
			result.largeImage = json_.getJSONObject("Images").getString("large");
			result.mediumImage = json_.getJSONObject("Images").getString("medium");
			result.smallImage = json_.getJSONObject("Images").getString("small");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
