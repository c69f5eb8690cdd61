package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the request-date popup closes, its field loses the highlight it got when the popup opened.
 */
class RequestDialogFragment$20$2 implements PopupWindow.OnDismissListener {
	final RequestDialogFragment$20 owner;

	RequestDialogFragment$20$2(RequestDialogFragment$20 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.dateFieldBg.setActivated(false);
	}
}
