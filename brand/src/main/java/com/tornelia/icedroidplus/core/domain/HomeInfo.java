package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.List;

import org.json.JSONObject;

public class HomeInfo {
	private static HomeInfo instance;
	public List<HomeImageInfo> homeImages;
	public String welcomeMessage;
	public String weatherZip;

	public static HomeInfo getInstance() {
		if (instance == null)
			instance = new HomeInfo();
		return instance;
	}

	/**
	 * This is a blocking POST, and fields change only on a successful response. A missing key
	 * partway through leaves the fields read before it updated and the rest at their old values.
	 */
	public final void loadFromServer(String languageId) {
		JSONBuilder builder = new JSONBuilder();
		builder.put("languageId", languageId);
		builder.put("device", "android");
		ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
				+ "WSSystemFunction.asmx/getHomeInfo", builder.toString());
		if (response.isSuccess()) {
			String json = response.body;
			try {
				JSONObject json_ = new JSONObject(json);
				this.welcomeMessage = json_.getString("WelcomeMessage");
				this.weatherZip = json_.getString("WeatherZip");
				this.homeImages = HomeImageInfo.fromJsonArray(json_
						.getString("HomeImageInfo"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when there are no images or the x-large URL is empty. imageIndex must be within
	 * the list, or get throws IndexOutOfBoundsException.
	 */
	public final String getImageUrl(int imageIndex) {
		if (homeImages == null || homeImages.size() <= 0)
			return null;
		IceLogger.debug("HomeInfo","retrieving image: "+homeImages.get(imageIndex).xLargeImage);
		return Utility.isStringNullOrEmpty(homeImages.get(imageIndex).xLargeImage) ? null : homeImages
				.get(imageIndex).xLargeImage;
	}
}
