/*
 * Opens an options popup for choosing an SMS provider. The list shows the fragment's
 * extraFieldLabels and preselects the entry that matches the provider field's current text. The
 * popup is stored in confirmPopup; SmsProviderSelectedListener dismisses it after a pick, and
 * SmsProviderPopupDismissListener watches it. Other popups are closed first so that only this one
 * is open.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tornelia.android.widget.OptionsPicker;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.OptionsListAdapter;

class SmsProviderClickListener implements View.OnClickListener {
	final RequestDialogFragment owner;

	SmsProviderClickListener(RequestDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Dismiss other popups
		owner.dismissPopups();

		// Set the background checked
		owner.smsProviderField.setActivated(true);

		// inflate the layout of the popup window
		LayoutInflater minflater = (LayoutInflater) owner.getActivity()
				.getSystemService(
						android.content.Context.LAYOUT_INFLATER_SERVICE);
		View popupView = minflater.inflate(
				R.layout.options_picker_popup_layout, null, false);

		// create the popup window
		int width = owner.getActivity().getResources().getInteger(
				R.integer.option_picker_popup_width);
		int height = owner.getActivity().getResources().getInteger(
				R.integer.option_picker_popup_height);
		// Both dp sizes become pixels for this screen; for example, at density 3.0, 250 dp gives
		// 750 px.
		int widthInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, owner.getActivity()
						.getResources().getDisplayMetrics());
		int heightInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, height, owner.getActivity()
						.getResources().getDisplayMetrics());
		owner.confirmPopup = new PopupWindow(popupView,
				widthInPixels, heightInPixels, true);

		// Initialize the picker
		OptionsPicker picker = (OptionsPicker) popupView
				.findViewById(R.id.optionspicker_picker);

		// Passing the current field text lets the adapter compute selectedIndex, so reopening the
		// list starts on the provider chosen last.
		OptionsListAdapter adapter = new OptionsListAdapter(owner.getActivity(),
				owner.extraFieldLabels, owner.smsProviderField.getText()
						.toString());

		picker.setItems(adapter, adapter.selectedIndex);

		picker.setOnOptionSelectedListenerListener(new SmsProviderSelectedListener(this));
		// show the popup window
		// which view you pass in doesn't matter, it is only used for the
		// window
		// token
		owner.confirmPopup.setClippingEnabled(false);
		owner.confirmPopup.setBackgroundDrawable(new BitmapDrawable());
		// Gravity.CENTER with zero offsets places the popup in the middle of the window.
		owner.confirmPopup.showAtLocation(owner.timeField, Gravity.CENTER, 0,
				0);

		owner.confirmPopup
				.setOnDismissListener(new SmsProviderPopupDismissListener(this));

		// Any earlier provider error is hidden as soon as the list opens, before a choice is made.
		owner.smsProviderError.setVisibility(View.GONE);
	}
}
