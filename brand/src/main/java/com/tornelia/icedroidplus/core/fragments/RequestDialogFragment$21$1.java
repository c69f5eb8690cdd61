package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

/**
 * Tapping the shade around the arrival-date picker closes its popup.
 */
class RequestDialogFragment$21$1 implements View.OnClickListener {
	final RequestDialogFragment$21 owner;

	RequestDialogFragment$21$1(RequestDialogFragment$21 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.datePopup.dismiss();
	}
}
