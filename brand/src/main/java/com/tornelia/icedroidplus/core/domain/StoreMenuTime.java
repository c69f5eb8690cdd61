/*
 * Holds one named time window for a menu, parsed from JSON or passed through a Parcel. Equality
 * and hashing use the period alone, so two windows with the same period but different times count
 * as equal in sets and in list lookups.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StoreMenuTime implements Parcelable {

	public String period;
	public String startTime;
	public String endTime;

	public StoreMenuTime() {

	}
	
	public static StoreMenuTime fromJson(String json) {
		
		StoreMenuTime menuTime = new StoreMenuTime();
		try {
			JSONObject response = new JSONObject(json);
			menuTime.period = response.getString("Period");
			// leading zeros are stripped from the times
			menuTime.startTime=response.getString("StartTime");
			menuTime.endTime=response.getString("EndTime");
			// Only the first character is removed, and only when it is '0': "09:30" becomes
			// "9:30", while "00:15" becomes "0:15".
			if(menuTime.startTime!=null && menuTime.startTime.startsWith("0")){
				menuTime.startTime = menuTime.startTime.substring(1);
			}
			if(menuTime.endTime!=null && menuTime.endTime.startsWith("0")){
				menuTime.endTime = menuTime.endTime.substring(1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menuTime;
	}

	/* Parcelable implementation */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public StoreMenuTime createFromParcel(Parcel in) {
			return new StoreMenuTime(in);
		}

		public StoreMenuTime[] newArray(int size) {
			return new StoreMenuTime[size];
		}
	};

	/**
	 * Reads the three strings in the same order that writeToParcel writes them.
	 */
	public StoreMenuTime(Parcel in) {
		period = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(period);
		dest.writeString(startTime);
		dest.writeString(endTime);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false before any cast.
		if (!(o instanceof StoreMenuTime))
			return false;

		if (this == o)
			return true;

		String otherPeriod = ((StoreMenuTime) o).period;
		return otherPeriod == null ? this.period == null : otherPeriod.equals(this.period);
	}

	@Override
	public int hashCode() {
		return period == null ? 0 : period.hashCode();
	}
}
