package com.obvavan.mobile.utilities;

/**
 * One button of the menu: the key its click handler switches on, the label shown and the icon.
 */
public class MenuButtonItem {

    private String mId;

    private String mName;

    private int mDrawableResId;

    public MenuButtonItem(String id, String name, int drawableResId) {
        mId = id;
        mName = name;
        mDrawableResId = drawableResId;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }
}
