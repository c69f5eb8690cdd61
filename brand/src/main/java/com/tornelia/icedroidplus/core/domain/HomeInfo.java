package com.tornelia.icedroidplus.core.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeInfo {
	private static HomeInfo instance;
	public List<HomeImageInfo> homeImages;
	public String welcomeMessage;
	public String weatherZip;
	/**
	 * The slideshow images, one per entry of homeImages and in the same order; filled by
	 * loadImages.
	 */
	public List<BitmapDrawable> currentImages = new ArrayList<BitmapDrawable>();
	/** How long each slideshow image stays, in milliseconds. */
	public long imageDuration = 5000;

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
	 * Blocking download of the home images (x-large on tablets, large on phones). An image that
	 * cannot be loaded is kept as a blank one, so currentImages stays index for index with
	 * homeImages.
	 */
	public final void loadImages(Context context) {
		List<BitmapDrawable> images = new ArrayList<BitmapDrawable>();
		if (homeImages != null) {
			boolean tablet = Utility.isTabletDevice(context);
			for (HomeImageInfo image : homeImages) {
				Bitmap bitmap = IceImageManager.getInstance().loadBitmap(context,
						tablet ? image.xLargeImage : image.largeImage);
				if (bitmap == null)
					bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
				images.add(new BitmapDrawable(context.getResources(), bitmap));
			}
		}
		this.currentImages = images;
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
