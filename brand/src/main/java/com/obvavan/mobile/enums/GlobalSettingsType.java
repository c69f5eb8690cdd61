/*
 * Pairs each settings section with a position and a title; fromPosition turns a position back into
 * its section, so 0, 1 and 2 give MAIN, SETTINGS and DEVELOPMENT, and any other number, such as 3,
 * gives UNKNOWN.
 */
package com.obvavan.mobile.enums;

public enum GlobalSettingsType {
    UNKNOWN(-1, "(╯°□°）╯︵ ┻━┻"),
    MAIN(0, "Main"),
    SETTINGS(1, "Settings"),
    DEVELOPMENT(2, "Development");

    private int mPosition;
    private String mTitle;

    GlobalSettingsType(int position, String title) {
        mPosition = position;
        mTitle = title;
    }

    public final int getPosition() {
        return mPosition;
    }

    public final String getTitle() {
        return mTitle;
    }

    public static GlobalSettingsType fromPosition(final int position) {
        for (GlobalSettingsType type : values()) {
            if (position == type.getPosition()) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
