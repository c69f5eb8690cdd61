/*
 * Collects key/value pairs in two parallel lists and renders them, in insertion order, as one flat
 * JSON object; toString reflects every put made so far.
 */
package com.tornelia.icedroidplus.core.global.utility;

import java.util.ArrayList;
import java.util.List;

public class JSONBuilder {
    private List<String> keys = new ArrayList<>();
    private List<Object> values = new ArrayList<>();

    /**
     * Null keys are dropped so both lists stay the same length; duplicate keys are kept, each
     * producing its own entry.
     */
    public final void put(String key, Object value) {
        if (key != null) {
            keys.add(key);
            if (value == null)
                value="";
            values.add(value);
        }
    }

    // escapes characters that would otherwise end or break a JSON string literal
    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    @Override
    public String toString() {
        String json = "{";
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                json += ", ";
            }
            
            json += "\"" + escape(keys.get(i)) + "\"";
            json += ":";
            
            // Strings are quoted and escaped; anything else is appended in its string form, e.g.
            // put("n", 5) gives "n":5.
            if (values.get(i) instanceof String) {
                json += "\"" + escape((String) values.get(i)) + "\"";
            }
            else {
                json += values.get(i);
            }
        }
        json += "}";
        return json;
    }
}
