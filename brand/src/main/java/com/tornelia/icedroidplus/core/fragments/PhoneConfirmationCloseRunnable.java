package com.tornelia.icedroidplus.core.fragments;

/**
 * Follow-up after the phone confirmation dialog is shown: the request dialog beneath it closes, so
 * dismissing the confirmation returns the guest to the screen the request was opened from.
 */
class PhoneConfirmationCloseRunnable implements Runnable {
	final RequestSubmittedRunnable owner;

	PhoneConfirmationCloseRunnable(RequestSubmittedRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.owner.dismiss();
	}
}
