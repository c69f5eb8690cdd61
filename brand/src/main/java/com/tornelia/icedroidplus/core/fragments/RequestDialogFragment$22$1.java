package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

/**
 * Tapping the shade around the request-time picker closes its popup.
 */
class RequestDialogFragment$22$1 implements View.OnClickListener {
	final RequestDialogFragment$22 owner;

	RequestDialogFragment$22$1(RequestDialogFragment$22 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.timePopup.dismiss();
	}
}
