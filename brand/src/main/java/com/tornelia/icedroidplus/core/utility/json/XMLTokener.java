/*
 * Splits XML text into the pieces XML.parse asks for. It shares JSONTokener's single read
 * position, so each call continues where the last one stopped and back() undoes one character.
 * Inside a tag, parse calls nextToken for names, quoted values and marks. Between tags it calls
 * nextContent, which returns XML.LT after consuming '<' so that parse can recurse into the
 * element. nextCDATA and nextEntity finish constructs whose opening has already been read.
 */
package com.tornelia.icedroidplus.core.utility.json;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads XML text as tags, names, attribute values and content, for {@link XML}.
 */
public class XMLTokener extends JSONTokener {

    /** The five entities XML defines. */
    static final Map<String, Character> ENTITIES = new HashMap<String, Character>();

    static {
        // Only these names resolve; any other named entity is kept as written.
        ENTITIES.put("amp", '&');
        ENTITIES.put("apos", '\'');
        ENTITIES.put("gt", '>');
        ENTITIES.put("lt", '<');
        ENTITIES.put("quot", '"');
    }

    public XMLTokener(String source) {
        super(source);
    }

    /** The text of a CDATA section whose "<![CDATA[" has been read, up to "]]>". */
    public String nextCDATA() {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            // At the end next() returns 0, which is reported as an error rather than appended.
            char c = next();
            if (c == 0) {
                throw syntaxError("Unclosed CDATA");
            }
            sb.append(c);
            int end = sb.length() - 3;
            // Checks the last three characters after each append, so "a]]>" gives "a" and "]]>"
            // alone gives empty text.
            if (end >= 0 && sb.charAt(end) == ']' && sb.charAt(end + 1) == ']' && sb.charAt(end + 2) == '>') {
                // Cuts off the "]]>" terminator.
                sb.setLength(end);
                return sb.toString();
            }
        }
    }

    /**
     * The next content: XML.LT for the start of a tag, the text up to the next tag (trimmed,
     * entities resolved), or null at the end.
     */
    public Object nextContent() {
        char c;
        do {
            c = next();
        } while (c != 0 && Character.isWhitespace(c));
        if (c == 0) {
            return null;
        }
        if (c == '<') {
            // The '<' is consumed, so parse starts reading at the tag name.
            return XML.LT;
        }
        StringBuilder sb = new StringBuilder();
        for (;;) {
            if (c == '<' || c == 0) {
                // Puts the '<' back so that the next call returns XML.LT for it.
                back();
                // Trimmed, so white space just before a tag is dropped.
                return sb.toString().trim();
            }
            if (c == '&') {
                // The entity's text is inserted in place of the reference.
                sb.append(nextEntity());
            } else {
                sb.append(c);
            }
            c = next();
        }
    }

    /** The character of an entity whose '&' has been read, e.g. "amp;" gives '&'. */
    public String nextEntity() {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            char c = next();
            // Reads the name up to ';'; any other character, including the end of the text, is an
            // error.
            if (Character.isLetterOrDigit(c) || c == '#') {
                sb.append(c);
            } else if (c == ';') {
                break;
            } else {
                throw syntaxError("Missing ';' in XML entity: &" + sb);
            }
        }
        String name = sb.toString();
        if (name.startsWith("#")) {
            try {
                // "#x41" and "#65" both give code 65, i.e. "A".
                int code = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
                        ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                // toChars gives a surrogate pair for code points above 0xFFFF, hence a String
                // rather than a char.
                return new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                throw syntaxError("Bad character reference: &" + name + ";");
            }
        }
        Character known = ENTITIES.get(name);
        // "&nbsp;" comes back unchanged.
        return known != null ? known.toString() : "&" + name + ";";
    }

    /**
     * The next token inside a tag: one of the XML marks (GT, SLASH, EQ, BANG, QUEST), a quoted
     * value or a name.
     */
    public Object nextToken() {
        char c;
        do {
            // isWhitespace(0) is false, so the end of the text stops this loop and reaches case 0.
            c = next();
        } while (Character.isWhitespace(c));
        switch (c) {
        case 0:
            throw syntaxError("Misshaped element");
        case '<':
            throw syntaxError("Misplaced '<'");
        case '>':
            // Returns the shared XML constants, so parse can compare tokens with ==.
            return XML.GT;
        case '/':
            return XML.SLASH;
        case '=':
            return XML.EQ;
        case '!':
            return XML.BANG;
        case '?':
            return XML.QUEST;
        case '"':
        case '\'':
            char quote = c;
            StringBuilder value = new StringBuilder();
            for (;;) {
                c = next();
                if (c == 0) {
                    throw syntaxError("Unterminated string");
                }
                if (c == quote) {
                    // Quoted values keep their white space and may hold any character but their
                    // own quote; entities in them are resolved.
                    return value.toString();
                }
                if (c == '&') {
                    value.append(nextEntity());
                } else {
                    value.append(c);
                }
            }
        default:
            StringBuilder name = new StringBuilder();
            for (;;) {
                name.append(c);
                c = next();
                // White space ends a name and is consumed.
                if (c == 0 || Character.isWhitespace(c)) {
                    return name.toString();
                }
                switch (c) {
                case '>':
                case '/':
                case '=':
                case '!':
                case '?':
                case '[':
                case ']':
                    // A mark ends the name and is pushed back to become the next token: "b/>"
                    // gives "b", then SLASH, then GT. A '[' ends "CDATA" in "<![CDATA[", and parse
                    // then reads that '[' itself.
                    back();
                    return name.toString();
                case '<':
                case '"':
                case '\'':
                    throw syntaxError("Bad character in a name");
                default:
                    break;
                }
            }
        }
    }
}
