/*
 * Applies a provider chosen in the SMS provider popup. It keeps the option text as
 * selectedProviderId, shows it in the field, hides the error, clears the highlight and closes
 * confirmPopup.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.android.widget.OptionsPicker.OnOptionSelectedListener;

class SmsProviderSelectedListener implements
		OnOptionSelectedListener {
	final SmsProviderClickListener owner;

	SmsProviderSelectedListener(SmsProviderClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onOptionSelected(String option) {
		owner.owner.selectedProviderId = option;
		owner.owner.smsProviderField.setText(option);
		owner.owner.smsProviderError.setVisibility(View.GONE);
		owner.owner.smsProviderField.setActivated(false);
		owner.owner.confirmPopup.dismiss();
	}
}
