/*
 * Applies a choice from the options popup to the fragment. The chosen text goes into optionsField,
 * and smsProviderName gets a value that depends on the request type.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.android.widget.OptionsPicker.OnOptionSelectedListener;
import com.tornelia.icedroidplus.core.enums.RequestType;

class RequestOptionSelectedListener implements
		OnOptionSelectedListener {
	final RequestOptionClickListener owner;

	RequestOptionSelectedListener(RequestOptionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onOptionSelected(String option) {
		// For wake-up calls the label is mapped to minutes; for example, text matching
		// snoozeTenLabel gives "10". Matching ignores case, and a label that matches none of the
		// four leaves smsProviderName unchanged.
		if (owner.owner.requestType == RequestType.WAKE_UP_CALL) {
			if (option.equalsIgnoreCase(owner.owner.snoozeNoneLabel)) {
				owner.owner.smsProviderName = "0";
			} else if (option.equalsIgnoreCase(owner.owner.snoozeFiveLabel)) {
				owner.owner.smsProviderName = "5";
			} else if (option.equalsIgnoreCase(owner.owner.snoozeTenLabel)) {
				owner.owner.smsProviderName = "10";
			} else if (option
					.equalsIgnoreCase(owner.owner.snoozeFifteenLabel)) {
				owner.owner.smsProviderName = "15";
			}
		} else {
			owner.owner.smsProviderName = option;
		}

		owner.owner.optionsField.setText(option);
		owner.owner.optionsError.setVisibility(View.GONE);
		owner.owner.optionsField.setActivated(false);
		owner.owner.errorPopup.dismiss();
	}
}
