/*
 * Applies a date chosen in the arrival-date popup to the fragment. It stores the date, shows it
 * formatted in the arrival field, clears the field's highlight and closes the popup that
 * ArrivalDateClickListener opened.
 */
package com.tornelia.icedroidplus.core.fragments;

import com.tornelia.android.widget.DatePicker;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

class ArrivalDateChangedListener implements DatePicker.OnDateChangedListener {
	final ArrivalDateClickListener owner;
	final DatePicker picker;

	ArrivalDateChangedListener(ArrivalDateClickListener owner,
			DatePicker picker) {
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public final void onDateChanged() {
		owner.owner.arrivalDateTime = picker.selectedDate;
        owner.owner.arrivalDateField.setText(
        	IceCalendarManager.formatDate(owner.owner.arrivalDateTime)
        );
        owner.owner.arrivalDateBg.setActivated(false);
        owner.owner.datePopup.dismiss();
	}
}
