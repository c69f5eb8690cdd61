package com.obvavan.mobile.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.utilities.listeners.OnIceDescriptionsLoadedListener;
import com.google.gson.JsonObject;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to return ICE descriptions. Provides some additional functionality to the FSIceCache which only caches
 * the string itself.
 * This class also keeps the loaded ICE descriptions in memory for quick retrieval.
 */
public class BrandIceDescriptions {
    public static final String TAG = "BrandIceDescriptions";
    private static boolean iceDescriptionsLoaded=false;
    private static Map<String,String> iceDescriptionMap= new HashMap<>();
    /**
     * Copy-on-write lets a listener add or remove listeners while notifications are running.
     */
    private static List<OnIceDescriptionsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    /**
     * Stays true while listeners are notified and turns false only afterwards.
     */
    public static boolean usingCache=true;

    /**
     * Take the localizations.json which is stored locally as an Object representation, parse the json and save it into FSIceCache
     */
    public static void parseAndSaveLocalizationStrings(JsonObject json)
    {
        try
        {


            // Iterates a fresh parse, so iterator.remove() never alters the caller's json.
            JSONObject jsonObject = new JSONObject(json.toString());
            Iterator<?> iterator=jsonObject.keys();

            SharedPreferences.Editor editor= FSIceCache.getEditor(FSApplication.getAppContext());
            while( iterator.hasNext())
            {
                String key= (String)iterator.next();
                // Memory is filled first so lookups succeed before the background write of the
                // editor finishes.
                iceDescriptionMap.put(key, jsonObject.getString(key));
                editor.putString(key, jsonObject.getString(key));
                iterator.remove();
            }
            editor.apply();
            IceCache.put(FSApplication.getAppContext(),"/localizations.json",true);

            // Only from this point do missing keys resolve to "" instead of "...".
            iceDescriptionsLoaded=true;
            notifyICEDescriptionsUpdated();
            usingCache=false;

        }
        catch(JSONException e)
        {
            // On a parse error, keys already read stay in memory, but nothing is persisted and the
            // loaded flag is left unchanged.
            FSLogger.e(TAG,e.toString());
        }


    }

    /**
     * Returns the localized description from memory or cache, or the key in braces when GlobalSettings.getInstance().isDebugEnabled() is set
     */
    public static String get(String section, String name) {
        return get(FSApplication.getAppContext(), section, name);
    }

    public static String get(Context context, String section, String name) {
        // getPlain already ran Html.fromHtml, so the text is decoded only once there.
        return getPlain(context, section, name);
    }

    /**
     * The key is section.name, or just section when name is null. In key mode a null name shows as
     * "{home.null}".
     */
    public static String getPlain(Context context, String section, String name) {
        String description = "";
        if (GlobalSettings.getInstance().isDebugEnabled()) {
            // return the key itself
            description += "{";
            description += section;
            description += ".";
            description += name;
            description += "}";
        }
        else {
            description += section;
            if (name != null) {
                description += ".";
                description += name;
            }
            String key = description;
            description = iceDescriptionMap.get(key);
            // Lookup order is memory, then IceCache, then a placeholder: "..." while loading, ""
            // once loaded.
            if(description == null) {
                if (null != context)
                    description = IceCache.get(context, key, iceDescriptionsLoaded ? "" : "...");
                else
                    description = iceDescriptionsLoaded ? "" : "...";
            }
        }


        return Html.fromHtml(description).toString();
    }


    public static  void notifyICEDescriptionsUpdated()
    {
        for(OnIceDescriptionsLoadedListener listener: loadedListeners)
            listener.onIceDescriptionsLoaded();
    }

    public static void addOnIceDescriptionLoadedListener(OnIceDescriptionsLoadedListener listener)
    {
        loadedListeners.add(listener);
    }
    public static void removeOnIceDescriptionLoadedListener(OnIceDescriptionsLoadedListener listener)
    {
        loadedListeners.remove(listener);
    }
}
