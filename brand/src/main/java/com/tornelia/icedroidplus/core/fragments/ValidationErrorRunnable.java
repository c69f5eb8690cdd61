package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

class ValidationErrorRunnable implements Runnable {
    final RequestDialogFragment$19 owner;

    ValidationErrorRunnable(RequestDialogFragment$19 parent) {
        owner = parent;
    }

    /**
     * Does the same failure handling as ValidateAccessTask.onPostExecute. Name and room are both
     * flagged because a failed result doesn't say which one was wrong. Submit is enabled again so
     * the guest can retry.
     */
    public void run() {
        if (GlobalSettings.getInstance().authNameEnabled) {
            owner.fragment.nameError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
            owner.fragment.nameError.setVisibility(View.VISIBLE);
            owner.fragment.roomError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
            owner.fragment.roomError.setVisibility(View.VISIBLE);
        }
        if (GlobalSettings.getInstance().authCodeEnabled) {
            owner.fragment.accessCodeError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
            owner.fragment.accessCodeError.setVisibility(View.VISIBLE);
        }
        owner.fragment.progressBar.setVisibility(View.GONE);
        owner.fragment.contentLayout.setVisibility(View.VISIBLE);
        owner.fragment.submitButton.setEnabled(true);
    }
}
