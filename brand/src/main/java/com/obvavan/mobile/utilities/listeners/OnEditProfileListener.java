/*
 * Callback receiving name, mail, phone and three password strings, plus an OnDataLoadedListener
 * passed to the implementer.
 */
package com.obvavan.mobile.utilities.listeners;

public interface OnEditProfileListener {
    void editProfile(final String firstName, final String lastName, final String mail, final String phone, final String password, final String confirmPass, final String oldPass, final OnDataLoadedListener listener);
}
