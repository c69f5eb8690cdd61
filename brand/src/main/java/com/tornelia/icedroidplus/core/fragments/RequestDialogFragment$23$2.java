package com.tornelia.icedroidplus.core.fragments;

import android.widget.PopupWindow;

/**
 * However the options popup closes, its field loses the highlight it got when the popup opened.
 */
class RequestDialogFragment$23$2 implements PopupWindow.OnDismissListener {
	final RequestDialogFragment$23 owner;

	RequestDialogFragment$23$2(RequestDialogFragment$23 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.optionsField.setActivated(false);
	}
}
