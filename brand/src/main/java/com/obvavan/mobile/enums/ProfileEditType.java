/*
 * Three bare constants naming the profile fields that an edit can target.
 */
package com.obvavan.mobile.enums;

public enum ProfileEditType {
    EMAIL, PHONE, ADDRESS
}
