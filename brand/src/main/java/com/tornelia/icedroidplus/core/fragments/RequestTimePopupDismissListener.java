package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the request-time popup closes, its field loses the highlight it got when the popup opened.
 */
class RequestTimePopupDismissListener implements PopupWindow.OnDismissListener {
	final RequestTimeClickListener owner;

	RequestTimePopupDismissListener(RequestTimeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.timeFieldBg.setActivated(false);
	}
}
