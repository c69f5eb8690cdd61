/*
 * Builds a tree of menus from JSON. parseList reads the top-level array, and fromJson recursively
 * fills each menu's base fields, its child menus and its service times. Each child records its
 * parent's id and name, taken from menuId and menuType. A JSONException inside fromJson stops that
 * menu's parsing but still returns the partly filled menu, never null.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreMenu extends GenericMenu {

	public String parentMenuId;
	public String parentMenuName;
	public List<GenericMenu> childMenus;
	public List<StoreMenuTime> menuTimes;

	public static List<GenericMenu> parseList(String json) {

		List<GenericMenu> storeMenuList = new ArrayList<GenericMenu>();
		try {
			JSONArray jsonObject = new JSONArray(json);
			for (int i = 0; i < jsonObject.length(); i++) {
				// The cast holds because fromJson always starts from a StoreMenu and relies on
				// applyJson handing back a StoreMenu.
				StoreMenu storeMenu = (StoreMenu) fromJson(jsonObject
						.getString(i));
				storeMenuList.add(storeMenu);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return storeMenuList;
	}

	private static GenericMenu fromJson(String json) {

		StoreMenu storeMenu = new StoreMenu();

		try {
			JSONObject response = new JSONObject(json);

			storeMenu.menuId = response.getString("MenuId");
			// MenuName is stored as menuType and MenuTitle as menuIcon; children later take
			// menuType as their parent name.
			storeMenu.menuType = response.getString("MenuName");
			storeMenu.menuIcon = response.getString("MenuTitle");
			storeMenu = (StoreMenu) GenericMenu.applyJson(response, storeMenu);

			// A key that is present but null or empty is skipped, which leaves childMenus null
			// rather than an empty list.
			if (response.has("ChildMenus")
					&& !Utility.isStringNullOrEmpty(response.getString("ChildMenus"))) {
				JSONArray jsonArr = response.getJSONArray("ChildMenus");

				storeMenu.childMenus = new ArrayList<GenericMenu>();

				for (int i = 0; i < jsonArr.length(); i++) {
					storeMenu.childMenus.add(fromJson(jsonArr.getString(i)));
					// This loop runs after each child is added, so earlier children are assigned
					// their parent again on every pass; all of them end with the same parent id
					// and name.
					for (GenericMenu menu : storeMenu.childMenus) {
						((StoreMenu) menu).parentMenuId = storeMenu.menuId;
						((StoreMenu) menu).parentMenuName = storeMenu.menuType;
					}
				}
			}

			if (response.has("MenuTimes")
					&& !Utility.isStringNullOrEmpty(response.getString("MenuTimes"))) {
				JSONArray jsonArr = response.getJSONArray("MenuTimes");

				// Times are kept in array order; StoreMenuTime.fromJson never returns null, so a
				// bad entry becomes a time object with missing fields.
				storeMenu.menuTimes = new ArrayList<StoreMenuTime>();
				for (int i = 0; i < jsonArr.length(); i++) {
					StoreMenuTime time = StoreMenuTime.fromJson(jsonArr.getString(i));
					storeMenu.menuTimes.add(time);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return storeMenu;
	}


}
