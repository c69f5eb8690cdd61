/*
 * Collects XML fragments in call order, and toString then wraps them all in a single ResRequest
 * root element.
 */
package com.tornelia.icedroidplus.core.utility;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class XMLBuilder
{
    private List<String> elements = new ArrayList<>();

    public final XMLBuilder addElement(String name, String value)
    {
        String element = "<" + name + ">";

        if(value != null) {
            // Only the value is escaped, while tag names go in as written; a null value gives an
            // empty element such as <Id></Id>.
            element += TextUtils.htmlEncode(value);
        }

        element += "</" + name + ">";

        elements.add(element);
        return this;
    }

    /**
     * Nothing checks that open and close tags pair up, so callers must balance them.
     */
    public final XMLBuilder openTag(String element)
    {
        element = "<" + element + ">";
        elements.add(element);
        return this;
    }

    public final XMLBuilder closeTag(String element)
    {
        element = "</" + element + ">";
        elements.add(element);
        return this;
    }

    @Override
    public String toString()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<ResRequest>");

        for (int i = 0; i < elements.size(); i++)
        {
            xml.append("" + elements.get(i));
        }

        xml.append("</ResRequest>");

        return xml.toString();
    }
}
