/*
 * Applies a date picked in the request-date popup. It shows the date in the date field, stores it
 * as requestDateTime, clears the field's highlight and closes the popup, then runs the fragment's
 * combined date and time check on the new value.
 */
package com.tornelia.icedroidplus.core.fragments;

import com.tornelia.android.widget.DatePicker;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

class RequestDateChangedListener implements DatePicker.OnDateChangedListener {
	final RequestDateClickListener owner;
	final DatePicker picker;

	RequestDateChangedListener(RequestDateClickListener owner, DatePicker picker) {
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public final void onDateChanged() {
		owner.owner.dateField.setText(IceCalendarManager
				.formatDate(picker.selectedDate));

		owner.owner.requestDateTime = picker.selectedDate;
		owner.owner.dateFieldBg.setActivated(false);
		owner.owner.datePopup.dismiss();

		// Validate the date / time picker together
		owner.owner.validateDateTime(owner.owner.requestDateTime);
	}
}
