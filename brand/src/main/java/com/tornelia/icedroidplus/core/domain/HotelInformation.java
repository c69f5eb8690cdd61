package com.tornelia.icedroidplus.core.domain;

/**
 * The hotel this app serves, as loaded from getHotelInfo when the session is created. One shared
 * instance; the session fills it and the rest of the app reads it.
 */
public class HotelInformation {
	private static HotelInformation instance;
	public String typeName;
	public String hotelName;
	public String hotelCountry;
	public String hotelAddress;
	public String hotelCity;
	public String hotelState;
	public String hotelZip;
	public String hotelLevel;
	public String hotelType;
	public String hotelSize;
	public String logoUrl;
	/** Idle time-out in minutes, as text. */
	public String loginTimeOut;
	/** loginTimeOut in milliseconds; it decides when an idle in-room tablet dims. */
	public long loginTimeoutMillis;
	/**
	 * The hotel's time zone as a custom TimeZone ID such as "GMT-05:00", or null before the hotel
	 * info has loaded.
	 */
	public String timeZoneOffset;
	public boolean appUseReminder;
	public String premiumUnlockPrice;
	public double latitude;
	public double longitude;
	/** Radius of the hotel geofence around latitude and longitude. */
	public int radius;

	public static HotelInformation getInstance() {
		if (instance == null)
			instance = new HotelInformation();
		return instance;
	}
}
