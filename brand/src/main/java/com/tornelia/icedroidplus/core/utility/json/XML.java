package com.tornelia.icedroidplus.core.utility.json;

/**
 * Turns XML text into a JSONObject. Each element becomes a key holding its child elements and
 * attributes as a JSONObject, or its text alone as a value; repeated elements become a
 * JSONArray; text beside child elements is kept under "content". Texts that read as numbers or
 * booleans become those values. Comments, processing instructions and declarations are skipped.
 */
public class XML {

    public static final Character AMP = '&';
    public static final Character APOS = '\'';
    public static final Character BANG = '!';
    public static final Character EQ = '=';
    public static final Character GT = '>';
    public static final Character LT = '<';
    public static final Character QUEST = '?';
    public static final Character QUOT = '"';
    public static final Character SLASH = '/';

    /**
     * Converts an XML document, e.g. {@code <a><b>1</b><b>x</b></a>} gives {"a":{"b":[1,"x"]}}.
     */
    public static JSONObject toJSONObject(String string) {
        JSONObject jo = new JSONObject();
        XMLTokener x = new XMLTokener(string);
        while (x.more() && x.skipPast("<")) {
            parse(x, jo, null);
        }
        return jo;
    }

    /**
     * Reads one element, or one closing tag, whose '<' has been read, into the context.
     * @return true when a closing tag of the named element was read.
     */
    private static boolean parse(XMLTokener x, JSONObject context, String name) {
        Object token = x.nextToken();

        if (token == BANG) {
            char c = x.next();
            if (c == '-') {
                if (x.next() == '-') {
                    x.skipPast("-->");
                    return false;
                }
                x.back();
            } else if (c == '[') {
                token = x.nextToken();
                if ("CDATA".equals(token) && x.next() == '[') {
                    String text = x.nextCDATA();
                    if (text.length() > 0) {
                        context.accumulate("content", text);
                    }
                    return false;
                }
                throw x.syntaxError("Expected 'CDATA['");
            }
            // A declaration such as <!DOCTYPE ...>, which may hold nested <...>.
            int depth = 1;
            do {
                c = x.next();
                if (c == 0) {
                    throw x.syntaxError("Missing '>' after '<!'");
                } else if (c == '<') {
                    depth++;
                } else if (c == '>') {
                    depth--;
                }
            } while (depth > 0);
            return false;
        }

        if (token == QUEST) {
            x.skipPast("?>");
            return false;
        }

        if (token == SLASH) {
            token = x.nextToken();
            if (name == null) {
                throw x.syntaxError("Mismatched close tag " + token);
            }
            if (!token.equals(name)) {
                throw x.syntaxError("Mismatched " + name + " and " + token);
            }
            if (x.nextToken() != GT) {
                throw x.syntaxError("Misshaped close tag");
            }
            return true;
        }

        if (token instanceof Character) {
            throw x.syntaxError("Misshaped tag");
        }

        String tagName = (String) token;
        JSONObject element = new JSONObject();
        token = null;
        for (;;) {
            if (token == null) {
                token = x.nextToken();
            }
            if (token instanceof String) {
                // An attribute.
                String attribute = (String) token;
                token = x.nextToken();
                if (token == EQ) {
                    token = x.nextToken();
                    if (!(token instanceof String)) {
                        throw x.syntaxError("Missing value");
                    }
                    element.accumulate(attribute, stringToValue((String) token));
                    token = null;
                } else {
                    element.accumulate(attribute, "");
                }
            } else if (token == SLASH) {
                // An empty element: <a/>.
                if (x.nextToken() != GT) {
                    throw x.syntaxError("Misshaped tag");
                }
                context.accumulate(tagName, element.length() > 0 ? element : "");
                return false;
            } else if (token == GT) {
                // Content, up to the closing tag.
                for (;;) {
                    Object content = x.nextContent();
                    if (content == null) {
                        throw x.syntaxError("Unclosed tag " + tagName);
                    } else if (content instanceof String) {
                        String text = (String) content;
                        if (text.length() > 0) {
                            element.accumulate("content", stringToValue(text));
                        }
                    } else if (content == LT) {
                        if (parse(x, element, tagName)) {
                            if (element.length() == 0) {
                                context.accumulate(tagName, "");
                            } else if (element.length() == 1 && element.opt("content") != null) {
                                context.accumulate(tagName, element.opt("content"));
                            } else {
                                context.accumulate(tagName, element);
                            }
                            return false;
                        }
                    }
                }
            } else {
                throw x.syntaxError("Misshaped tag");
            }
        }
    }

    /** XML text as a value: true, false, null and numbers become those values. */
    public static Object stringToValue(String string) {
        return JSONObject.stringToValue(string);
    }

    /** Escapes the five XML special characters. */
    public static String escape(String string) {
        StringBuilder sb = new StringBuilder(string.length());
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
