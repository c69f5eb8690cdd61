package com.tornelia.icedroidplus.core.utility.json;

/**
 * Reads JSON text one character or one value at a time.
 */
public class JSONTokener {
    private final String source;
    private int index;

    public JSONTokener(String source) {
        this.source = source == null ? "" : source;
    }

    /** Steps back one character. */
    public void back() {
        if (index > 0) {
            index--;
        }
    }

    public boolean more() {
        return index < source.length();
    }

    /** The next character, or 0 at the end. */
    public char next() {
        return more() ? source.charAt(index++) : 0;
    }

    /** The next n characters. */
    public String next(int n) {
        if (index + n > source.length()) {
            throw syntaxError("Substring bounds error");
        }
        String text = source.substring(index, index + n);
        index += n;
        return text;
    }

    /** The next character that isn't white space, or 0 at the end. */
    public char nextClean() {
        for (;;) {
            char c = next();
            if (c == 0 || c > ' ') {
                return c;
            }
        }
    }

    /** The rest of a string whose opening quote has been read, up to the closing one. */
    public String nextString(char quote) {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            char c = next();
            switch (c) {
            case 0:
            case '\n':
            case '\r':
                throw syntaxError("Unterminated string");
            case '\\':
                c = next();
                switch (c) {
                case 'b': sb.append('\b'); break;
                case 't': sb.append('\t'); break;
                case 'n': sb.append('\n'); break;
                case 'f': sb.append('\f'); break;
                case 'r': sb.append('\r'); break;
                case 'u':
                    try {
                        sb.append((char) Integer.parseInt(next(4), 16));
                    } catch (NumberFormatException e) {
                        throw syntaxError("Illegal escape.");
                    }
                    break;
                case '"':
                case '\'':
                case '\\':
                case '/':
                    sb.append(c);
                    break;
                default:
                    throw syntaxError("Illegal escape.");
                }
                break;
            default:
                if (c == quote) {
                    return sb.toString();
                }
                sb.append(c);
            }
        }
    }

    /**
     * The next value: a JSONObject, a JSONArray, a String, a Boolean, a number or
     * JSONObject.NULL.
     */
    public Object nextValue() {
        char c = nextClean();
        switch (c) {
        case '"':
        case '\'':
            return nextString(c);
        case '{':
            back();
            return new JSONObject(this);
        case '[':
            back();
            return new JSONArray(this);
        default:
            break;
        }
        StringBuilder sb = new StringBuilder();
        while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            sb.append(c);
            c = next();
        }
        if (c != 0) {
            back();
        }
        String text = sb.toString().trim();
        if (text.length() == 0) {
            throw syntaxError("Missing value");
        }
        return JSONObject.stringToValue(text);
    }

    /** Skips to just after the given text; false when it never comes. */
    public boolean skipPast(String to) {
        int at = source.indexOf(to, index);
        if (at < 0) {
            index = source.length();
            return false;
        }
        index = at + to.length();
        return true;
    }

    public JSONException syntaxError(String message) {
        return new JSONException(message + " at " + index + " [character " + (index + 1) + "]");
    }

    @Override
    public String toString() {
        return " at " + index;
    }
}
