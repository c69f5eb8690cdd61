package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

/**
 * Tapping the shade around the request-date picker closes its popup.
 */
class RequestDateShadeClickListener implements View.OnClickListener {
	final RequestDateClickListener owner;

	RequestDateShadeClickListener(RequestDateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.datePopup.dismiss();
	}
}
