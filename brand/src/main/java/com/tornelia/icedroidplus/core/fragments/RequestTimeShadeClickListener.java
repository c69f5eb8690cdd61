package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

/**
 * Tapping the shade around the request-time picker closes its popup.
 */
class RequestTimeShadeClickListener implements View.OnClickListener {
	final RequestTimeClickListener owner;

	RequestTimeShadeClickListener(RequestTimeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.timePopup.dismiss();
	}
}
