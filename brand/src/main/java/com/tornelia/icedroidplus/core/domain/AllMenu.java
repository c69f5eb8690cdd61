/*
 * Groups a JSON array of menu entries into sections. Entries with child menus become their own
 * AllMenu holding those children, and the rest are collected as single cards into an untitled top
 * menu placed first. Each child in a group has its menuTitle replaced by the group's
 * SystemFunction.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMenu {
    public String title;
    public String systemFunction;
    public List<GenericMenu> childMenus = new ArrayList<GenericMenu>();

    public static List<AllMenu> parseAll(String json) {
        List<AllMenu> menus = new ArrayList<AllMenu>();
        AllMenu topMenu = new AllMenu();
        topMenu.title = "";

        try {
            JSONArray ary = new JSONArray(json);

            for(int i = 0; i < ary.length(); i++) {
                JSONObject c = ary.getJSONObject(i);
                AllMenu arrayItem = new AllMenu();

                // An entry whose SystemFunction is "Daily Events" stays a single top-level card
                // even when it has children. For example, [A with 2 children, B with none] returns
                // [top holding B, A holding 2]. A missing ChildMenus key throws into the catch.
                if (c.getJSONArray("ChildMenus").length() > 0 && !c.getString("SystemFunction").equals("Daily Events")) {
                    arrayItem.title = c.getString("MenuTitle");
                    arrayItem.systemFunction = c.getString("SystemFunction");
                    arrayItem.childMenus = CardMenu.parseList(c.getString("ChildMenus"));

                    for (GenericMenu g : arrayItem.childMenus) {
                        g.menuTitle = arrayItem.systemFunction;
                    }
                    menus.add(arrayItem);
                }
                else {
                    topMenu.childMenus.add(CardMenu.parseMenu(ary.getString(i)));
                }
            }
            // The top menu is inserted only after the whole array parsed. On a JSONException the
            // result holds the top menu and the groups built so far, and stays empty when nothing
            // was read.
            menus.add(0, topMenu);
        }
        catch (JSONException e) {
            e.printStackTrace();
            if (!menus.isEmpty() || !topMenu.childMenus.isEmpty()) {
                menus.add(0, topMenu);
            }
        }

        return menus;
    }
}
