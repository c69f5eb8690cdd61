/*
 * Marks the credential fields invalid on the UI thread, reaching the fragment through the submit
 * runnable's owner. Name and room errors appear only when name authentication is on, and the
 * access-code error only when code authentication is on; all use the same invalid-label text. It
 * then hides the progress bar, shows the content again and re-enables the submit button.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

class ValidationErrorRunnable implements Runnable {
    final RequestSubmitRunnable owner;

    ValidationErrorRunnable(RequestSubmitRunnable parent) {
        owner = parent;
    }

    public void run() {
        if (GlobalSettings.getInstance().authNameEnabled) {
            owner.owner.nameError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
            owner.owner.nameError.setVisibility(View.VISIBLE);
            owner.owner.roomError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
            owner.owner.roomError.setVisibility(View.VISIBLE);
        }
        if (GlobalSettings.getInstance().authCodeEnabled) {
            owner.owner.accessCodeError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
            owner.owner.accessCodeError.setVisibility(View.VISIBLE);
        }
        // Whichever errors were shown, the form always returns to an editable state so the user
        // can correct it and submit again.
        owner.owner.progressBar.setVisibility(View.GONE);
        owner.owner.contentLayout.setVisibility(View.VISIBLE);
        owner.owner.submitButton.setEnabled(true);
    }
}
