package com.obvavan.mobile.utilities.listeners;

/**
 * Reports whether an action (sign in, sending feedback...) succeeded, with no details.
 */
public interface OnSuccessListener {
    public void successful();
    public void unsuccessful();
}
