package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.icedroidplus.core.R;

/**
 * The request could not be saved for a reason other than bad credentials: the form comes back with
 * the error text above it, and submit is enabled again so the guest can retry.
 */
class RequestSaveFailedRunnable implements Runnable {
	final RequestSubmitRunnable owner;

	RequestSaveFailedRunnable(RequestSubmitRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.rootView.findViewById(R.id.requestdialog_error).setVisibility(View.VISIBLE);
		owner.owner.progressBar.setVisibility(View.GONE);
		owner.owner.contentLayout.setVisibility(View.VISIBLE);
		owner.owner.submitButton.setEnabled(true);
	}
}
