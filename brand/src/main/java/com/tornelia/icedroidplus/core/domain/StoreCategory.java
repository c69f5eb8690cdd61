/*
 * Store category list parsed from a JSON array; each element becomes a StoreCategory returned as a
 * GenericMenu.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreCategory extends GenericMenu {
    /**
     * Invalid JSON gives an empty list; an error midway keeps the categories parsed before it.
     */
    public static List<GenericMenu> parseList(String json) {
        ArrayList categories = new ArrayList();

        try {
            JSONArray array = new JSONArray(json);

            for(int index = 0; index < array.length(); ++index) {
                categories.add(parseCategory(array.getString(index)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }

    private static GenericMenu parseCategory(String json) {
        StoreCategory category = new StoreCategory();

        try {
            JSONObject object = new JSONObject(json);
            category.menuId = object.getString("CategoryId");
            category.menuType = object.getString("CategoryName");
            category.menuIcon = object.getString("CategoryName");
            // applyJson's result is cast back, so it must return a StoreCategory; if any lookup
            // throws, the partly filled category is still returned.
            category = (StoreCategory)applyJson(object, category);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return category;
    }
}
