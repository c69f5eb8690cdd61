/*
 * Gives IMAGE and VIDEO the numeric ids 0 and 1, with no reverse lookup.
 */
package com.obvavan.mobile.enums;

public enum MediaType {
    IMAGE(0), VIDEO(1);

    private int mId;

    MediaType(final int id) {
        mId = id;
    }

    public final int getId() {
        return mId;
    }
}
