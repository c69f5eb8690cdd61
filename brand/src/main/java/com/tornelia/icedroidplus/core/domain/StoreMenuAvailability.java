package com.tornelia.icedroidplus.core.domain;

import org.joda.time.DateTime;

/**
 * The menu period a store order can be placed in, paired with the date and time picked for it.
 */
public class StoreMenuAvailability {
	public StoreMenuTime menuTime;
	public DateTime dateTime;

	public StoreMenuAvailability(StoreMenuTime menuTime, DateTime dateTime) {
		this.menuTime = menuTime;
		this.dateTime = dateTime;
	}
}
