/*
 * Holds one message's text, its property code and property, and its date as string and Date.
 */
package com.obvavan.mobile.domain;

import java.util.Date;

public class SmoochMessage {

    public String mText;

    public String mPropertyCode;
    public String mMessageDate;
    public Property mProperty;
    public Date mDate;

    public SmoochMessage(){

    }
}
