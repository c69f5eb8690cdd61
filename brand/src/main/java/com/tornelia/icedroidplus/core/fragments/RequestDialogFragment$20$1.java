package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

/**
 * Tapping the shade around the request-date picker closes its popup.
 */
class RequestDialogFragment$20$1 implements View.OnClickListener {
	final RequestDialogFragment$20 owner;

	RequestDialogFragment$20$1(RequestDialogFragment$20 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.datePopup.dismiss();
	}
}
