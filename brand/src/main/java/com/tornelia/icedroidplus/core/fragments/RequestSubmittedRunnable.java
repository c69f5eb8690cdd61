package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.View;

import com.tornelia.icedroidplus.core.global.utility.Utility;

class RequestSubmittedRunnable implements Runnable {
    final RequestDialogFragment$19 owner;

    RequestSubmittedRunnable(RequestDialogFragment$19 parent) {
        owner = parent;
    }

    /**
     * Phones show the confirmation in a separate dialog, built from the current confirm texts.
     * Tablets swap the form for the submitted layout inside this dialog.
     */
    public void run() {
        if (Utility.isTabletDevice(owner.fragment.getActivity()) == false) {
            Bundle bundle = new Bundle();
            bundle.putString("confirmationTitle", owner.fragment.confirmTitle.getText().toString());
            bundle.putString("confirmationSubtitle", owner.fragment.confirmSubtitle.getText().toString());
            PhoneRequestSubmittedDialogFragment submittedFragment = new PhoneRequestSubmittedDialogFragment();
            submittedFragment.setArguments(bundle);
            submittedFragment.show(owner.fragment.getFragmentManager(), "TermsAndConditionsDialogFragment");
            // The follow-up step runs 100 ms later on the UI thread, through the root view's
            // message queue.
            owner.fragment.rootView.postDelayed(new RequestDialogFragment$19$1$1(this), 100L);
        } else {
            owner.fragment.progressBar.setVisibility(View.GONE);
            owner.fragment.fieldWrapper.setVisibility(View.GONE);
            owner.fragment.submitButton.setVisibility(View.INVISIBLE);
            owner.fragment.submittedLayout.setVisibility(View.VISIBLE);
            owner.fragment.contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
