/*
 * Shows the confirmation once a request is submitted, reaching the dialog fragment through
 * owner.owner. On phones it opens a separate confirmation dialog carrying the current confirm
 * title and subtitle texts, then posts a close step on rootView after 100 ms. On tablets it
 * switches the same dialog to its submitted layout.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.View;

import com.tornelia.icedroidplus.core.global.utility.Utility;

class RequestSubmittedRunnable implements Runnable {
    final RequestSubmitRunnable owner;

    RequestSubmittedRunnable(RequestSubmitRunnable parent) {
        owner = parent;
    }

    public void run() {
        if (Utility.isTabletDevice(owner.owner.getActivity()) == false) {
            Bundle bundle = new Bundle();
            // The texts come from the confirm views, which the details load filled from the
            // service reply.
            bundle.putString("confirmationTitle", owner.owner.confirmTitle.getText().toString());
            bundle.putString("confirmationSubtitle", owner.owner.confirmSubtitle.getText().toString());
            PhoneRequestSubmittedDialogFragment submittedFragment = new PhoneRequestSubmittedDialogFragment();
            submittedFragment.setArguments(bundle);
            submittedFragment.show(owner.owner.getFragmentManager(), "TermsAndConditionsDialogFragment");
            // postDelayed runs the close step on the UI thread no sooner than 100 ms after the
            // confirmation dialog is shown.
            owner.owner.rootView.postDelayed(new PhoneConfirmationCloseRunnable(this), 100L);
        } else {
            // The tablet path hides the spinner, the fields and the submit button, then shows the
            // submitted layout inside the visible content layout.
            owner.owner.progressBar.setVisibility(View.GONE);
            owner.owner.fieldWrapper.setVisibility(View.GONE);
            owner.owner.submitButton.setVisibility(View.INVISIBLE);
            owner.owner.submittedLayout.setVisibility(View.VISIBLE);
            owner.owner.contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
