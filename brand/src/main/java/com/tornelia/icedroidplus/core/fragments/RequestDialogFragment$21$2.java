package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the arrival-date popup closes, its field loses the highlight it got when the popup opened.
 */
class RequestDialogFragment$21$2 implements PopupWindow.OnDismissListener {
	final RequestDialogFragment$21 owner;

	RequestDialogFragment$21$2(RequestDialogFragment$21 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.arrivalDateBg.setActivated(false);
	}
}
