package com.tornelia.icedroidplus.core.domain;

public class GuestSidInfo {
	private static GuestSidInfo instance;
	public String sid;
	/** The room this device's SID belongs to, from getSidInfo's RoomNum. */
	public String roomNumber;
	
	/**
	 * The single shared instance is created on the first call.
	 */
	public static GuestSidInfo getInstance() {
		if (instance == null)
			instance = new GuestSidInfo();
		return instance;
	}
}
