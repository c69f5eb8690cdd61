/*
 * Opens the request-date popup for the date field in the same way as the arrival-date popup, but
 * the result goes to requestDateTime. Each click closes other popups, builds a new dp-sized picker
 * popup and stores it in the fragment's datePopup. It then attaches RequestDateChangedListener and
 * the shade and dismiss listeners, which reach the fragment through this object.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tornelia.android.widget.DatePicker;
import com.tornelia.icedroidplus.core.R;

class RequestDateClickListener implements View.OnClickListener {
	final RequestDialogFragment owner;

	RequestDateClickListener(RequestDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Dismiss other popups
		owner.dismissPopups();

		// Set the background checked
		owner.dateFieldBg.setActivated(true);

		// inflate the layout of the popup window
		LayoutInflater minflater = (LayoutInflater) owner.getActivity()
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View popupView = minflater.inflate(R.layout.date_picker_popup_layout,
				null, false);

		// create the popup window
		int width = owner.getActivity().getResources()
				.getInteger(R.integer.date_picker_popup_width);
		int height = owner.getActivity()
				.getResources()
				.getInteger(R.integer.date_picker_popup_height);
		// Converts dp to pixels for the current density; for example, 280 dp at density 1.5 gives
		// 420 px, and the cast truncates any fraction.
		int widthInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, owner.getActivity()
						.getResources().getDisplayMetrics());
		int heightInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, height, owner.getActivity()
						.getResources().getDisplayMetrics());
		owner.datePopup = new PopupWindow(popupView, widthInPixels,
				heightInPixels, true);

		DatePicker datePicker = (DatePicker) popupView
				.findViewById(R.id.datePickerPopupLayout_datePicker);
		datePicker.setContext(owner.getActivity());

		// The picker is seeded from requestDateTime only once the date field shows text, so an
		// empty field leaves the picker's date unset here.
		if (owner.dateField.getText().toString().length() != 0) {
			datePicker.setDate(owner.requestDateTime);
		}

		datePicker.shadowView.setOnClickListener(new RequestDateShadeClickListener(this));

		// show the popup window
		// which view you pass in doesn't matter, it is only used for the
		// window token
		owner.datePopup.setClippingEnabled(false);
		owner.datePopup.setBackgroundDrawable(new BitmapDrawable());
		owner.datePopup.showAtLocation(owner.rootView, Gravity.CENTER, 0, 0);

		owner.datePopup.setOnDismissListener(new RequestDatePopupDismissListener(this));

		// Reset the error flag
		owner.dateError.setVisibility(View.GONE);

		// Picks go to RequestDateChangedListener, which writes the field and dismisses the
		// datePopup stored above.
		datePicker.setOnDateChangedListener(new RequestDateChangedListener(this, datePicker));
	}
}
