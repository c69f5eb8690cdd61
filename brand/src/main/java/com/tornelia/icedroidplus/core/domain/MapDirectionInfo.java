/*
 * Holds a map location, its name, address, city, zip and two coordinate strings, together with a
 * list of direction items parsed from JSON. It finds the item that matches a map marker. It can be
 * sent between Android components as a Parcelable, and the direction items travel through their
 * own CREATOR.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDirectionInfo  implements Parcelable {
	public String locationName;
	public String address;
	public String city;
	public String zip;
	public String coordinates;
	public String coordinatesGcj02;
	public boolean optimizeForChinaMapping;
	public List<DirectionItemInfo> directionItems;
	
	
	/**
	 * Coordinates and CoordinatesGCJ02 are optional and become empty strings when absent. Every
	 * other key is required. A JSONException keeps the fields read before it and sets
	 * directionItems to an empty list.
	 */
	public static MapDirectionInfo fromJson(String json) {
		MapDirectionInfo result = new MapDirectionInfo();
		try {
			JSONObject json_ = new JSONObject(json);
			result.locationName = json_.getString("LocationName");
			result.address = json_.getString("Address");
			result.city = json_.getString("City");
			result.zip = json_.getString("Zip");
			result.coordinates = json_.optString("Coordinates");
			result.coordinatesGcj02 = json_.optString("CoordinatesGCJ02");
			result.optimizeForChinaMapping = json_
					.getBoolean("OptimizeForMappingInChina");
			result.directionItems = DirectionItemInfo.fromJsonArray(json_.getString("DirectionItems")); 
		} catch (JSONException e) {
			e.printStackTrace();
			result.directionItems = new ArrayList<DirectionItemInfo>();
		}
		return result;
	}
	
	/**
	 * An item matches only if its name and address equal the marker's title and snippet, which the
	 * map sets from them. Returns null when nothing matches or the items were never set.
	 */
	public final DirectionItemInfo findItemByMarker(Marker marker) {
		if(directionItems != null) {
			for(DirectionItemInfo item : directionItems) {
	        	if(item.name.equals(marker.getTitle()) && item.address.equals(marker.getSnippet()))
	        		return item;
	        }
			// The first matching item is returned, so a later item with the same name and address
			// is never found.
			return null;
		} else
			return null;
	}
	
	public MapDirectionInfo() {}
	

	/**
	 * The fields are read in the order writeToParcel writes them. optimizeForChinaMapping is not
	 * carried, so a copy has it false. A null item list written by writeTypedList comes back null.
	 */
	public MapDirectionInfo(Parcel source) {
		this.locationName = source.readString();
		this.address = source.readString();
		this.city = source.readString();
		this.zip = source.readString();
		this.coordinates = source.readString();
		this.coordinatesGcj02 = source.readString();
		this.directionItems = source.createTypedArrayList(DirectionItemInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor.
		dest.writeString(this.locationName);
		dest.writeString(this.address);
		dest.writeString(this.city);
		dest.writeString(this.zip);
		dest.writeString(this.coordinates);
		dest.writeString(this.coordinatesGcj02);
		dest.writeTypedList(this.directionItems);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<MapDirectionInfo>() {
		public MapDirectionInfo createFromParcel(Parcel in) {
			return new MapDirectionInfo(in);
		}
		@Override
		public MapDirectionInfo[] newArray(int size) {
			return null;
		}
	
	};
	
}
