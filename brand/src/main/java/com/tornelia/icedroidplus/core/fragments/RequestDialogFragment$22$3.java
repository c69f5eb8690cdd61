package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the request-time popup closes, its field loses the highlight it got when the popup opened.
 */
class RequestDialogFragment$22$3 implements PopupWindow.OnDismissListener {
	final RequestDialogFragment$22 owner;

	RequestDialogFragment$22$3(RequestDialogFragment$22 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.timeFieldBg.setActivated(false);
	}
}
