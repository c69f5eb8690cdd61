package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the request-date popup closes, its field loses the highlight it got when the popup opened.
 */
class RequestDatePopupDismissListener implements PopupWindow.OnDismissListener {
	final RequestDateClickListener owner;

	RequestDatePopupDismissListener(RequestDateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.dateFieldBg.setActivated(false);
	}
}
