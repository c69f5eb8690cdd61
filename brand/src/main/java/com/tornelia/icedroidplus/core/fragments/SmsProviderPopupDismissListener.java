package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the SMS provider popup closes, its field loses the highlight it got when the popup opened.
 */
class SmsProviderPopupDismissListener implements PopupWindow.OnDismissListener {
	final SmsProviderClickListener owner;

	SmsProviderPopupDismissListener(SmsProviderClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.smsProviderField.setActivated(false);
	}
}
