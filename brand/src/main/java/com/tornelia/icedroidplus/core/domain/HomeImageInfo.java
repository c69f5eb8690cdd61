/*
 * Parses the home-screen image list from a JSON array, keeping for each entry its name, file,
 * display order and URLs in five sizes. The list is returned sorted by ascending display order. A
 * bad entry stops the parsing, but the entries read before it are kept.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeImageInfo {
	public String imageName;
	public String fileName;
	public int imageOrder;
	public String imageFile;
	public String originalImage;
	public String xLargeImage;
	public String largeImage;
	public String mediumImage;
	public String smallImage;	
	
	public static List<HomeImageInfo> fromJsonArray(String jsonArray) {
		List<HomeImageInfo> result = new ArrayList<HomeImageInfo>();
		try {
			// An item is added only after all its keys are read. A failing entry is dropped along
			// with every entry after it.
			JSONArray jsonArray_ = new JSONArray(jsonArray);
			for (int i = 0; i < jsonArray_.length(); i++) {
				JSONObject json = jsonArray_.getJSONObject(i);
				HomeImageInfo item = new HomeImageInfo();
				item.imageName = json.getString("ImageName");
				item.fileName = json.getString("FileName");
				item.imageOrder = json.getInt("ImageOrder");
				item.imageFile = json.getString("ImageFile");
				item.originalImage = json.getJSONObject("Images").getString("original");
				item.xLargeImage = json.getJSONObject("Images").getString("x_large");
				item.largeImage = json.getJSONObject("Images").getString("large");
				item.mediumImage = json.getJSONObject("Images").getString("medium");
				item.smallImage = json.getJSONObject("Images").getString("small");
				result.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sort runs even after a failure. Orders 3, 1, 2 become 1, 2, 3. Collections.sort is
		// stable, so equal orders keep their array order.
		Collections.sort(result,new Comparator<HomeImageInfo>() {  
		    @Override  
		    public int compare(HomeImageInfo lhs, HomeImageInfo rhs) {  
		    	return lhs.imageOrder - rhs.imageOrder;
		    }  
	    });
		return result;
	}
}
