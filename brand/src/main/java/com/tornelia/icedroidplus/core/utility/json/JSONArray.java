/*
 * Holds a JSON array as a list of values, built either by parsing text through a JSONTokener or by
 * put calls, and written back out by toString. The parsing constructor reads each element with the
 * tokener's nextValue and stores JSONObject.NULL for empty slots between commas. Accessors go
 * through opt, which returns null for an index out of range, so get and getJSONObject throw
 * JSONException instead of returning null.
 */
package com.tornelia.icedroidplus.core.utility.json;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered sequence of values, read from and written as JSON text.
 */
public class JSONArray {
    private final List<Object> list = new ArrayList<Object>();

    public JSONArray() {
    }

    public JSONArray(String source) {
        this(new JSONTokener(source));
    }

    public JSONArray(JSONTokener x) {
        if (x.nextClean() != '[') {
            throw x.syntaxError("A JSONArray text must start with '['");
        }
        if (x.nextClean() == ']') {
            return;
        }
        x.back();
        for (;;) {
            // A comma where a value should be marks an empty slot, so "[1,,2]" holds 1, NULL and
            // 2. The back() call leaves that comma for the switch below.
            if (x.nextClean() == ',') {
                x.back();
                list.add(JSONObject.NULL);
            } else {
                x.back();
                list.add(x.nextValue());
            }
            switch (x.nextClean()) {
            case ',':
                // A ']' right after a comma ends the array, so "[1,]" holds one element.
                if (x.nextClean() == ']') {
                    return;
                }
                x.back();
                break;
            case ']':
                return;
            default:
                throw x.syntaxError("Expected a ',' or ']'");
            }
        }
    }

    public Object get(int index) {
        Object value = opt(index);
        if (value == null) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        return value;
    }

    public JSONObject getJSONObject(int index) {
        Object value = get(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
    }

    public String getString(int index) {
        // Numbers and nested arrays or objects also come back as text here.
        return get(index).toString();
    }

    public int length() {
        return list.size();
    }

    public Object opt(int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    public JSONArray put(Object value) {
        list.add(value == null ? JSONObject.NULL : value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(JSONObject.valueToString(list.get(i)));
        }
        return sb.append(']').toString();
    }
}
