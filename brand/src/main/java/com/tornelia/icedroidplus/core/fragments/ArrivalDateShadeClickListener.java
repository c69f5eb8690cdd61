package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

/**
 * Tapping the shade around the arrival-date picker closes its popup.
 */
class ArrivalDateShadeClickListener implements View.OnClickListener {
	final ArrivalDateClickListener owner;

	ArrivalDateShadeClickListener(ArrivalDateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.datePopup.dismiss();
	}
}
