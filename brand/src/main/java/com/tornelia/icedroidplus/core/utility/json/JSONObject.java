/*
 * Holds a JSON object as an insertion-ordered map from String keys to values. The map is filled
 * either by put and accumulate or by the parsing constructor. That constructor pulls characters
 * and values from a JSONTokener, which builds a new JSONObject with it for each nested object.
 * Typed getters throw JSONException for a missing key or a wrong type, while the opt methods fall
 * back to null or a default. stringToValue turns bare words into Boolean, Integer, Long, Double or
 * NULL, and the tokener and XML use it too. toString writes compact text through valueToString and
 * quote.
 */
package com.tornelia.icedroidplus.core.utility.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An unordered set of name/value pairs, read from and written as JSON text. Values are
 * JSONObject, JSONArray, String, Boolean, Number or {@link #NULL}. Keys keep the order they were
 * added in.
 */
public class JSONObject {

    /** The JSON null, as distinct from a missing value. */
    private static final class Null {
        @Override
        public boolean equals(Object object) {
            // Also true for Java null, so NULL.equals(opt(key)) holds for a missing key as well as
            // for a stored NULL; isNull relies on this.
            return object == null || object == this;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    }

    /**
     * One shared instance; stored values are checked against it with equals.
     */
    public static final Object NULL = new Null();

    /**
     * LinkedHashMap iterates in first-insertion order, and overwriting a key keeps its original
     * position.
     */
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public JSONObject() {
    }

    public JSONObject(String source) {
        this(new JSONTokener(source));
    }

    public JSONObject(JSONTokener x) {
        // nextClean returns 0 at the end, so an empty source fails here with a syntax error.
        if (x.nextClean() != '{') {
            throw x.syntaxError("A JSONObject text must begin with '{'");
        }
        for (;;) {
            char c = x.nextClean();
            switch (c) {
            // 0 means the text ran out before the closing brace.
            case 0:
                throw x.syntaxError("A JSONObject text must end with '}'");
            case '}':
                return;
            default:
                // Steps back so that nextValue sees the key's first character; without it that
                // character would be lost.
                x.back();
                // The key is any value turned to text, so unquoted words and numbers also work:
                // {12:true} stores key "12".
                String key = x.nextValue().toString();
                if (x.nextClean() != ':') {
                    throw x.syntaxError("Expected a ':' after a key");
                }
                // A duplicate key replaces the earlier value; this put never removes, since
                // nextValue never returns null.
                put(key, x.nextValue());
            }
            switch (x.nextClean()) {
            case ';':
            case ',':
                // A separator directly before '}' is accepted, so {"a":1,} parses as one pair.
                if (x.nextClean() == '}') {
                    return;
                }
                // Pushes back the next key's first character for the next round of the loop.
                x.back();
                break;
            case '}':
                return;
            default:
                throw x.syntaxError("Expected a ',' or '}'");
            }
        }
    }

    /**
     * Adds a value under a key: the first value is stored as is, a second one turns the entry
     * into a JSONArray holding both, later ones are appended to it.
     */
    public JSONObject accumulate(String key, Object value) {
        // opt returns null only for a missing key, so a stored NULL counts as present:
        // accumulating 5 onto NULL gives [null,5].
        Object current = opt(key);
        if (current == null) {
            put(key, value);
        } else if (current instanceof JSONArray) {
            ((JSONArray) current).put(value);
        } else {
            // "x" then "y" gives ["x","y"]; a third value "z" takes the branch above and is
            // appended.
            put(key, new JSONArray().put(current).put(value));
        }
        return this;
    }

    public Object get(String key) {
        Object value = opt(key);
        if (value == null) {
            // A stored NULL passes, since it isn't Java null; only a missing key throws.
            throw new JSONException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    /** The value as text; objects and arrays give their JSON text. */
    public String getString(String key) {
        // A stored NULL gives "null".
        return get(key).toString();
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        // Accepts Boolean values and the strings "true" and "false" in any case; numbers such as 1
        // are rejected.
        Boolean result = toBoolean(value);
        if (result == null) {
            throw new JSONException("JSONObject[" + quote(key) + "] is not a Boolean.");
        }
        return result;
    }

    public int getInt(String key) {
        Object value = get(key);
        try {
            // Numbers are truncated by intValue, so 2.9 gives 2; text must be a plain integer, so
            // "2.9" or a stored NULL (text "null") ends in JSONException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            throw new JSONException("JSONObject[" + quote(key) + "] is not an int.");
        }
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONObject.");
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONArray.");
    }

    public boolean has(String key) {
        // True also for a key holding NULL.
        return map.containsKey(key);
    }

    public boolean isNull(String key) {
        // Also true when the key is missing, through Null.equals(null).
        return NULL.equals(opt(key));
    }

    public Iterator<String> keys() {
        // Iterates the live key set in insertion order; changing the map during iteration, other
        // than through this iterator, fails as with any LinkedHashMap.
        return map.keySet().iterator();
    }

    public int length() {
        return map.size();
    }

    /** The value, or null when the key is missing. */
    public Object opt(String key) {
        // A null key gives null without reaching the map.
        return key == null ? null : map.get(key);
    }

    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        Boolean result = toBoolean(opt(key));
        return result == null ? defaultValue : result;
    }

    public int optInt(String key, int defaultValue) {
        Object value = opt(key);
        if (value instanceof Number) {
            // A Double 7.8 gives 7.
            return ((Number) value).intValue();
        }
        try {
            // Text such as "42" parses to 42; "abc" or a stored NULL gives the default.
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String defaultValue) {
        Object value = opt(key);
        // A stored NULL counts as absent here, unlike in getString.
        return value == null || NULL.equals(value) ? defaultValue : value.toString();
    }

    /** Puts a value; a null value removes the key. */
    public JSONObject put(String key, Object value) {
        if (key == null) {
            throw new JSONException("Null key.");
        }
        if (value == null) {
            // put(key, null) is how callers delete a key; to store JSON null, pass NULL.
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return this;
    }

    public Object remove(String key) {
        return map.remove(key);
    }

    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return Boolean.FALSE;
            }
        }
        // Any other type, numbers included, is not a Boolean.
        return null;
    }

    /**
     * Text as a JSON string literal, with its quotes, e.g. a"b gives "a\"b".
     */
    public static String quote(String string) {
        if (string == null || string.length() == 0) {
            // Null and empty text both give two quote characters.
            return "\"\"";
        }
        // Leaves room for the two quotes plus a couple of escapes before the builder grows.
        StringBuilder sb = new StringBuilder(string.length() + 4);
        sb.append('"');
        char previous = 0;
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
            case '\\':
            case '"':
                sb.append('\\').append(c);
                break;
            case '/':
                // "</" would close a script element when the text is put in HTML.
                if (previous == '<') {
                    sb.append('\\');
                }
                sb.append(c);
                break;
            case '\b': sb.append("\\b"); break;
            case '\t': sb.append("\\t"); break;
            case '\n': sb.append("\\n"); break;
            case '\f': sb.append("\\f"); break;
            case '\r': sb.append("\\r"); break;
            default:
                if (c < ' ' || (c >= '\u0080' && c < '\u00a0') || (c >= '\u2000' && c < '\u2100')) {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u").append("0000", 0, 4 - hex.length()).append(hex);
                } else {
                    sb.append(c);
                }
            }
            // Remembers the character so the '/' case can see a preceding '<'.
            previous = c;
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * A bare JSON word as a value: true, false, null, a number, else the text itself.
     */
    public static Object stringToValue(String string) {
        // The string must be non-null; empty text is returned unchanged.
        if (string.length() == 0) {
            return string;
        }
        // Case-insensitive, so "TRUE" and "False" also become Booleans.
        if ("true".equalsIgnoreCase(string)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(string)) {
            return Boolean.FALSE;
        }
        if ("null".equalsIgnoreCase(string)) {
            return NULL;
        }
        char first = string.charAt(0);
        // Digits after a leading zero stay text, so codes such as room "0101" keep their zero.
        String digits = first == '-' ? string.substring(1) : string;
        // This also applies after a minus, so "-07" stays text, while "0", "0.5" and "-0" go on to
        // number parsing.
        if (digits.length() > 1 && digits.charAt(0) == '0' && Character.isDigit(digits.charAt(1))) {
            return string;
        }
        // Only text starting with a digit or '-' is tried as a number; "+1" and ".5" stay text.
        if ((first >= '0' && first <= '9') || first == '-') {
            try {
                // A '.', 'e' or 'E' picks Double: "1e3" gives 1000.0.
                if (string.indexOf('.') >= 0 || string.indexOf('e') >= 0 || string.indexOf('E') >= 0) {
                    Double d = Double.valueOf(string);
                    // An overflow such as "1e999" gives infinity and falls through to stay text.
                    if (!d.isInfinite() && !d.isNaN()) {
                        return d;
                    }
                } else {
                    Long l = Long.valueOf(string);
                    // Integer when the value fits in 32 bits: "42" gives Integer 42, while
                    // "3000000000" stays a Long.
                    if (l.longValue() == l.intValue()) {
                        return Integer.valueOf(l.intValue());
                    }
                    return l;
                }
            } catch (NumberFormatException ignore) {
                // Not a number: kept as text.
            }
        }
        // Reached for words, for failed numbers such as "-" or "12ab", and for infinite doubles.
        return string;
    }

    /** A value as JSON text. */
    static String valueToString(Object value) {
        // Java null and NULL are both written as the literal null.
        if (value == null || NULL.equals(value)) {
            return "null";
        }
        if (value instanceof Number) {
            String text = value.toString();
            // Drops a trailing ".0" so that whole doubles are written as integers: 1000.0 gives
            // 1000, while 1.0E10 doesn't end in ".0" and is kept as is.
            if (value instanceof Double && text.endsWith(".0")) {
                return text.substring(0, text.length() - 2);
            }
            return text;
        }
        if (value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        // Strings and any other object are written as the quoted text of their toString.
        return quote(value.toString());
    }

    /** The object as compact JSON text. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // The builder holds only "{" until the first pair, so a length above 1 means a comma
            // is needed.
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
        }
        return sb.append('}').toString();
    }
}
