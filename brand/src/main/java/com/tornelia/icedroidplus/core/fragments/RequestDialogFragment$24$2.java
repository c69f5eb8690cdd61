package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the SMS provider popup closes, its field loses the highlight it got when the popup opened.
 */
class RequestDialogFragment$24$2 implements PopupWindow.OnDismissListener {
	final RequestDialogFragment$24 owner;

	RequestDialogFragment$24$2(RequestDialogFragment$24 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.smsProviderField.setActivated(false);
	}
}
