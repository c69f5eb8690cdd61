package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the options popup closes, its field loses the highlight it got when the popup opened.
 */
class RequestOptionPopupDismissListener implements PopupWindow.OnDismissListener {
	final RequestOptionClickListener owner;

	RequestOptionPopupDismissListener(RequestOptionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.optionsField.setActivated(false);
	}
}
