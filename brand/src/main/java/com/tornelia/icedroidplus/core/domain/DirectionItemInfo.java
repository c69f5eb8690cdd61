package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place the map can give directions to. geoLocation is the "lat,lng" text for a geo: URI;
 * pointWkt is the point for the web map, e.g. "(39.9,116.4)". Both may be empty.
 */
public class DirectionItemInfo implements Parcelable {
	public String name;
	public String address;
	public String geoLocation;
	public String pointWkt;

	/**
	 * Name and Address are required; a missing one stops parsing and the list keeps the items
	 * parsed before it. GeoLocation and PointWkt become empty strings when absent.
	 */
	public static List<DirectionItemInfo> fromJsonArray(String json) {
		List<DirectionItemInfo> items = new ArrayList<DirectionItemInfo>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json_ = array.getJSONObject(i);
				DirectionItemInfo item = new DirectionItemInfo();
				item.name = json_.getString("Name");
				item.address = json_.getString("Address");
				item.geoLocation = json_.optString("GeoLocation");
				item.pointWkt = json_.optString("PointWkt");
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	public DirectionItemInfo() {}

	/**
	 * Must read in the same order as writeToParcel.
	 */
	public DirectionItemInfo(Parcel source) {
		this.name = source.readString();
		this.address = source.readString();
		this.geoLocation = source.readString();
		this.pointWkt = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.address);
		dest.writeString(this.geoLocation);
		dest.writeString(this.pointWkt);
	}

	public static final Parcelable.Creator<DirectionItemInfo> CREATOR = new Parcelable.Creator<DirectionItemInfo>() {
		public DirectionItemInfo createFromParcel(Parcel in) {
			return new DirectionItemInfo(in);
		}

		@Override
		public DirectionItemInfo[] newArray(int size) {
			return new DirectionItemInfo[size];
		}
	};
}
