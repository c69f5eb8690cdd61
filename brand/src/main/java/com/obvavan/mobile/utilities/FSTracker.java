package com.obvavan.mobile.utilities;

import android.content.Context;

import com.obvavan.mobile.FSApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the app's named events. Event names, attribute names and attribute values are given as
 * string resource ids (R.string.event_*, R.string.label_*) and sent as their text. Keys set with
 * addKey (language, property code...) are kept for the session and sent with every later event.
 * Events go to the analytics service through AnalyticsProxy.action.
 */
public class FSTracker {

    public static final String TAG = "FSTracker";

    private static final Map<String, String> sKeys = new HashMap<>();

    /** Tracks an event with no attributes of its own. */
    public static void addEvent(int eventResId) {
        track(string(eventResId), null);
    }

    /** Tracks an event with one attribute whose value is a string resource too. */
    public static void addEvent(int eventResId, int attributeResId, int valueResId) {
        addEvent(eventResId, attributeResId, string(valueResId));
    }

    /** Tracks an event with one attribute. */
    public static void addEvent(int eventResId, int attributeResId, String value) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put(string(attributeResId), value);
        track(string(eventResId), attributes);
    }

    /** Tracks an event with several attributes (names and values as text). */
    public static void addEventWithMultiAttributes(int eventResId, Map<String, String> attributes) {
        track(string(eventResId), attributes);
    }

    /**
     * Sets a key sent with every later event; a null value removes it.
     */
    public static void addKey(int keyResId, String value) {
        synchronized (sKeys) {
            if (value == null) {
                sKeys.remove(string(keyResId));
            } else {
                sKeys.put(string(keyResId), value);
            }
        }
    }

    private static void track(String event, Map<String, String> attributes) {
        Map<String, Object> contextData = new HashMap<>();
        synchronized (sKeys) {
            contextData.putAll(sKeys);
        }
        if (attributes != null) {
            contextData.putAll(attributes);
        }
        AnalyticsProxy.action(event, contextData);
    }

    private static String string(int resId) {
        Context context = FSApplication.getAppContext();
        return context.getString(resId);
    }
}
