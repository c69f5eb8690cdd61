package com.obvavan.mobile.utilities.listeners;

/**
 * Told when a dialog fragment has been dismissed.
 */
public interface OnDialogDismissListener {
    public void onDismiss();
}
