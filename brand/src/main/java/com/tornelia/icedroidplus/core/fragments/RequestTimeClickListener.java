package com.tornelia.icedroidplus.core.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tornelia.android.widget.TimePicker;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import org.joda.time.DateTimeComparator;

/**
 * Opens the request-time picker popup. When the request date is today, it limits choices to the
 * remaining part of the day.
 */
class RequestTimeClickListener implements View.OnClickListener {
	final RequestDialogFragment owner;

	RequestTimeClickListener(RequestDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Dismiss other popups
		owner.dismissPopups();

		// Set the background checked
		owner.timeFieldBg.setActivated(true);

		// inflate the layout of the popup window
		LayoutInflater minflater = (LayoutInflater) owner.getActivity()
				.getSystemService(
						android.content.Context.LAYOUT_INFLATER_SERVICE);
		View popupView = minflater.inflate(
				R.layout.time_picker_popup_layout, null, false);

		// create the popup window
		int width =
		owner.getActivity().getResources().getInteger(
				R.integer.time_picker_popup_width);
		int height =
		owner.getActivity().getResources().getInteger(
				R.integer.time_picker_popup_height);
		// The size is given in dp in resources and converted to pixels, truncated by the cast.
		int widthInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width,
				owner.getActivity().getResources()
						.getDisplayMetrics());
		int heightInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, height,
				owner.getActivity().getResources()
						.getDisplayMetrics());
		owner.timePopup = new PopupWindow(popupView,
				widthInPixels, heightInPixels, true);

		// Set the TimePicker
		TimePicker timePicker = (TimePicker) popupView
				.findViewById(R.id.timePickerPopupLayout_timePicker);
		timePicker.setContext(owner.getActivity());

		// The picker is seeded only once the field shows a time.
		if (owner.timeField.getText().toString().length() > 0) {
			timePicker.setTime(owner.requestDateTime);
		}

		timePicker.shadowView.setOnClickListener(new RequestTimeShadeClickListener(this));

		timePicker.doneButton.setOnClickListener(new RequestTimeDoneClickListener(this, timePicker));

		// When the selected date is today, limit the times from the
		// minimum time to the end of the day
		if (DateTimeComparator.getDateOnlyInstance().compare(owner.requestDateTime,
				IceCalendarManager.currentDeviceTime()) == 0) {
			// Add the minimum time
			timePicker.minTime = owner.minDateTime;

			// Max time
			timePicker.maxTime = owner.minDateTime.withTime(23, 59, 0, 0);

			// Must follow the min and max assignments for the new bounds to take effect.
			timePicker.updateTimeRange();
		}

		// show the popup window
		// which view you pass in doesn't matter, it is only used for the
		// window
		// token
		owner.timePopup.setClippingEnabled(false);
		// A background drawable is set so touching outside closes the popup.
		owner.timePopup.setBackgroundDrawable(new BitmapDrawable());
		owner.timePopup.showAtLocation(owner.rootView, Gravity.CENTER, 0,
				0);

		owner.timePopup
				.setOnDismissListener(new RequestTimePopupDismissListener(this));

		// Reset the error flag
		owner.timeError.setVisibility(View.GONE);
	}
}
