/*
 * Turns a JSON array into a list of generic menus, one per element, where each menu holds only
 * that element's SystemFunction as its action.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransportationInfo {
	public List<GenericMenu> menus = null;

	public TransportationInfo() {
	}

	public static TransportationInfo parse(String str) {
		TransportationInfo transportationInfo = new TransportationInfo();
		transportationInfo.menus = new ArrayList<GenericMenu>();
		
		try {
			JSONArray arr = new JSONArray(str);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				
				GenericMenu menu = new GenericMenu();
				menu.menuAction = obj.getString("SystemFunction");
				
				transportationInfo.menus.add(menu);
				
			}
		} catch (Exception ex) {
			// Any failure, including a missing SystemFunction on a single element, discards the
			// whole list and returns null, so callers must check for null.
			IceLogger.error("TransportationInfo", ex.getMessage());
			transportationInfo = null;
		}

		return transportationInfo;
	}
}
