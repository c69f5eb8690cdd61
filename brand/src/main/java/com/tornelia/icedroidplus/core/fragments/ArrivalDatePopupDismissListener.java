package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the arrival-date popup closes, its field loses the highlight it got when the popup opened.
 */
class ArrivalDatePopupDismissListener implements PopupWindow.OnDismissListener {
	final ArrivalDateClickListener owner;

	ArrivalDatePopupDismissListener(ArrivalDateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.arrivalDateBg.setActivated(false);
	}
}
