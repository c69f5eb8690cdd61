/*
 * Bare constants for kinds of property, ending with UNKNOWN, with no values or lookup attached.
 */
package com.obvavan.mobile.enums;

public enum PropertyType {
    PRIVATE_RESIDENCE,
    RESIDENCE_CLUB,
    PRIVATE_RESIDENCE_CLUB,
    RESIDENCE_HOTEL,
    RESORT,
    URBAN,
    NEW_BUILD_RESIDENCE,
    UNKNOWN
}
