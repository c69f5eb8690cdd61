/*
 * Handles the Done button of the time popup. The picked time is applied only if the fragment's
 * validateDateTime accepts it; otherwise nothing changes here and the popup stays open.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.android.widget.TimePicker;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

class RequestTimeDoneClickListener implements View.OnClickListener {
	final RequestTimeClickListener owner;
	final TimePicker picker;

	RequestTimeDoneClickListener(RequestTimeClickListener owner, TimePicker picker) {
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		if (owner.owner.validateDateTime(picker.selectedTime)) {
			owner.owner.timeError.setVisibility(View.GONE);
			// On success, the picked time replaces requestDateTime and is shown formatted in
			// timeField.
			owner.owner.requestDateTime = picker.selectedTime;

			owner.owner.timeField.setText(IceCalendarManager
					.formatTime(owner.owner.requestDateTime));
			owner.owner.timeFieldBg.setActivated(false);
			owner.owner.timePopup.dismiss();
		}
	}
}
