/*
 * Opens the arrival-date popup when the arrival field is tapped. Each click builds a new picker
 * popup, sized from dp resource values, and seeds it with the fragment's current arrivalDateTime.
 * The popup is stored in the fragment's datePopup, where ArrivalDateChangedListener and the shade
 * and dismiss listeners reach it through this object. The fragment's other popups are closed first
 * so that only one picker is shown.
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

class ArrivalDateClickListener implements View.OnClickListener {
	/**
	 * Fragment whose fields the popup reads and writes; the nested listeners reach it as
	 * owner.owner.
	 */
	final RequestDialogFragment owner;

	ArrivalDateClickListener(RequestDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
        // Dismiss other popups
        owner.dismissPopups();

        // Set the background checked
        owner.arrivalDateBg.setActivated(true);

        // inflate the layout of the popup window
        LayoutInflater minflater = (LayoutInflater) owner.getActivity()
        .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View popupView = minflater.inflate(R.layout.date_picker_popup_layout, null, false);

        // create the popup window
        int width = owner.getActivity().getResources().getInteger(R.integer.date_picker_popup_width);
        int height = owner.getActivity().getResources().getInteger(R.integer.date_picker_popup_height);
        // Converts the dp resource value to pixels for this screen's density; for example, 300 dp
        // at density 2.0 gives 600 px, and the cast drops any fraction.
        int widthInPixels =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, owner.getActivity().getResources().getDisplayMetrics());
        int heightInPixels =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, owner.getActivity().getResources().getDisplayMetrics());
        // The final true makes the popup focusable, so it takes touch and key input while it is
        // shown.
        owner.datePopup = new PopupWindow(popupView, widthInPixels, heightInPixels, true);

        final DatePicker datePicker = (DatePicker) popupView.findViewById(R.id.datePickerPopupLayout_datePicker);
        datePicker.setContext(owner.getActivity());
        datePicker.selectedDate = owner.arrivalDateTime;

        datePicker.shadowView.setOnClickListener(new ArrivalDateShadeClickListener(this));

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        owner.datePopup.setClippingEnabled(false);
        owner.datePopup.setBackgroundDrawable(new BitmapDrawable());
        owner.datePopup.showAtLocation(owner.rootView, Gravity.CENTER, 0, 0);

        owner.datePopup.setOnDismissListener(new ArrivalDatePopupDismissListener(this));

        // Reset the error flag
        owner.arrivalDateError.setVisibility(View.GONE);
        
        datePicker.setOnDateChangedListener(new ArrivalDateChangedListener(this, datePicker));
    }
}
