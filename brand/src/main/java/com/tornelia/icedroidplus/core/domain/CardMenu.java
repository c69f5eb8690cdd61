/*
 * Turns JSON menu records into CardMenu entries in three ways: one at a time with parseMenu, as a
 * flat list with parseList, or by walking nested ChildMenus with parseMenuTree. Each record's base
 * fields map onto GenericMenu fields and applyJson fills the rest. The subtitle comes from Video
 * when present, else from VideoId. Failures are printed and the partial result is returned rather
 * than thrown.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardMenu extends GenericMenu {

    public static List<GenericMenu> parseList(String json) {
        List<GenericMenu> menus = new ArrayList<GenericMenu>();

        try {
            JSONArray ary = new JSONArray(json);

            for(int i = 0; i < ary.length(); i++) {
                JSONObject c = ary.getJSONObject(i);

                // Elements are re-serialized and parsed one by one. An exception stops the loop,
                // so the list holds only the elements before the failing one.
                menus.add((CardMenu) parseMenu(c.toString()));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return menus;
    }

    public static GenericMenu parseMenu(String json) {
        CardMenu menu = new CardMenu();

        try {
            JSONObject obj = new JSONObject(json);

            menu.menuName = obj.getString("__type");
            menu.menuIcon = obj.getString("MenuTitle");
            menu.menuType = obj.getString("MenuName");
            menu.menuId = obj.getString("MenuId");
            menu.menuAction = obj.getString("SystemFunction");
            menu.menuDescription = obj.getString("Link");

            // applyJson runs before the subtitle and menuKey assignments below, so those two
            // values are the ones that end up on the menu.
            menu = (CardMenu) applyJson(obj, menu);

            if (obj.has("Video"))
                menu.menuSubtitle = obj.getString("Video");
            else
                menu.menuSubtitle = obj.getString("VideoId");

            if (obj.has("LinksMenuId"))
                menu.menuKey = obj.getString("LinksMenuId");
        }
        catch(JSONException e) {
            // On a JSONException the partly filled menu is still returned, never null.
            e.printStackTrace();
        }

        return menu;
    }

    // Flattens the menu tree, keeping only premium entries
    public static List<GenericMenu> parseMenuTree(String json) {
        List<GenericMenu> menus = new ArrayList<GenericMenu>();

        try {
            IceLogger.debug("CardMenu", "parsing json: " + json);
            JSONArray ary = new JSONArray(json);

            for(int i = 0; i < ary.length(); i++) {
                JSONObject c = ary.getJSONObject(i);
                CardMenu menu = new CardMenu();

                menu.menuName = c.getString("__type");
                menu.menuIcon = c.getString("MenuTitle");
                menu.menuType = c.getString("MenuName");
                menu.menuId = c.getString("MenuId");
                menu.menuAction = c.getString("SystemFunction");
                menu.menuDescription = c.getString("Link");

                menu = (CardMenu) applyJson(c, menu);

                if (c.has("Video"))
                    menu.menuSubtitle = c.getString("Video");
                else
                    menu.menuSubtitle = c.getString("VideoId");

                // premiumContent is read after applyJson has run on this record.
                if (menu.premiumContent)
                    menus.add(menu);

                // Recursing after the parent's own check puts each parent before its children. The
                // nested call catches its own failures, but a missing ChildMenus key throws into
                // this loop's catch and drops the remaining siblings.
                menus.addAll(parseMenuTree(c.getString("ChildMenus")));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return menus;
    }
}
