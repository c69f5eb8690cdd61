/*
 * Lets the user pick a date and a time for a store order inside an allowed window, then reports
 * the choice to a listener. onCreate may seed the window from "startTime" and "endTime" arguments,
 * while initViews wires the date field, time field and Done button and preselects a value, falling
 * back to the cart manager's menu times when either bound is missing. The fields selectedDateTime,
 * startDateTime, endDateTime, startsNextDay and timeDisabled are shared state that every click
 * handler reads and rewrites. isValidSelection is the single check used by the date popup, the
 * time popup and Done.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.DatePicker;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.android.widget.TimePicker;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.StoreMenuAvailability;
import com.tornelia.icedroidplus.core.domain.StoreMenuTime;
import com.tornelia.icedroidplus.core.enums.DayOfWeek;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

/**
 * Dialog fragment whose popups and buttons communicate only through the instance fields below, so
 * a change in one handler affects what the others see.
 */
public class StoreDateTimeDialogFragment extends BaseIceDialogFragment {
	private TextViewPlus dateHeader, timeHeader, descriptionLabel;
	private ImageButton closeButton;

	private ButtonPlus doneButton;
	/**
	 * Set by the caller. When it is null, Done still shows the prompt and dismisses but reports
	 * nothing.
	 */
	public OnDateTimeSelectedListener listener;
	LayoutInflater layoutInflater;

	TextViewPlus dateText, timeText, dateError, timeError;
	/**
	 * Set when a dining store has no menu time for the picked date. While true, isValidSelection
	 * rejects every candidate.
	 */
	boolean timeDisabled = false;
	/**
	 * A new popup is built on each tap of a field. The fields let the nested listeners dismiss the
	 * current one.
	 */
	PopupWindow datePopup, timePopup;
	/**
	 * selectedDateTime is the current choice. startDateTime and endDateTime bound the window;
	 * validation compares only their minute of day, apart from the clamp to now.
	 */
	DateTime selectedDateTime, startDateTime, endDateTime;
	/**
	 * Minutes added to the device time before any comparison with now. It stays 0 when there are
	 * no arguments or the key is absent.
	 */
	int leadTime = 0;
	// set when the selectable range starts on the next day
	boolean startsNextDay;

	/**
	 * Receives the date and time chosen in this dialog.
	 */
	public interface OnDateTimeSelectedListener {
		/**
		 * Called only from Done, and only after a non-null selection passes isValidSelection.
		 */
		void onDateTimeSelected(DateTime selectedDateTime);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, startDateTime and endDateTime stay null, so initViews derives the
		// window from menu times.
		if (getArguments() != null) {
			// get lead time
			leadTime = getArguments().getInt("leadTime");

			if (getArguments().getString("startTime") != null) {
				IceLogger.debug("StoreDateTimeDialogFrag", "startTime passed in: " + getArguments().getString("startTime"));
				// Only hour and minute are taken from the parsed "h:mm a" text and moved onto the
				// current device date-time. For example, "5:30 PM" gives today at 17:30, keeping
				// the current seconds. Text that does not match the pattern makes Joda throw
				// IllegalArgumentException.
				DateTime wrongDate = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(getArguments().getString("startTime"));
				startDateTime = IceCalendarManager.currentDeviceTime();
				startDateTime = startDateTime.withHourOfDay(wrongDate.getHourOfDay());
				startDateTime = startDateTime.withMinuteOfHour(wrongDate.getMinuteOfHour());
				IceLogger.debug("StoreDateTimeDialogFrag", "Corrected start: " + IceCalendarManager.formatTime(startDateTime));
			}

			// End bound built the same way as the start. Without a matching "startTime", only one
			// bound is set, and initViews then rebuilds both from menu times.
			if (getArguments().getString("endTime") != null) {
				IceLogger.debug("StoreDateTimeDialogFrag", "Endtime passed in: " + getArguments().getString("endTime"));
				DateTime wrongDate = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(getArguments().getString("endTime"));
				endDateTime = IceCalendarManager.currentDeviceTime();
				endDateTime = endDateTime.withHourOfDay(wrongDate.getHourOfDay());
				endDateTime = endDateTime.withMinuteOfHour(wrongDate.getMinuteOfHour());
				IceLogger.debug("StoreDateTimeDialogFrag", "Corrected end: " + IceCalendarManager.formatDate(endDateTime));
			}
		}
	}

	@Override
	protected final void updateLabels() {
		dateHeader.setText(IceDescriptions.getDescription("stores", "dateHeaderLabel"));
		timeHeader.setText(IceDescriptions.getDescription("stores", "timeHeaderLabel"));
		descriptionLabel.setText(IceDescriptions.getDescription("stores", "selectDateTimeText"));
		doneButton.setText(IceDescriptions.getDescription("stores", "doneLabel"));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		super.createContentView(inflater, R.layout.store_date_time_dialog_fragment_layout);

		// Set windows dimensions
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// On tablets the size comes from integer resources in dp, converted to pixels. For
		// example, 600 dp at density 2.0 becomes 1200 px.
		if (Utility.isTabletDevice(getActivity())) {
			int widthAsDp = getActivity().getResources().getInteger(R.integer.store_dialog_width);
			int heightAsDp = getActivity().getResources().getInteger(R.integer.store_dialog_height);
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthAsDp, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightAsDp, getActivity().getResources().getDisplayMetrics());
			params.dimAmount = .8f;

		} else {// phone
			// On phones the dialog takes the full display size. COMPLEX_UNIT_PX returns the value
			// unchanged.
			int widthAsPx = getActivity().getResources().getDisplayMetrics().widthPixels;
			int heightAsPx = getActivity().getResources().getDisplayMetrics().heightPixels;
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, widthAsPx, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, heightAsPx, getActivity().getResources().getDisplayMetrics());
			params.dimAmount = .8f;
		}
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touches outside the dialog do nothing, so only Done or the tablet close button dismiss
		// it.
		getDialog().setCanceledOnTouchOutside(false);

		rootView.setLayoutParams(params);
		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.storedatetimedialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		rootView.findViewById(R.id.storedatetimedialog_datebg).setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		dateHeader = ((TextViewPlus) rootView.findViewById(R.id.storedatetimedialog_dateheader));
		dateError = ((TextViewPlus) rootView.findViewById(R.id.storedatetimedialog_dateerror));
		dateText = ((TextViewPlus) rootView.findViewById(R.id.storedatetimedialog_date));
		dateText.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		// Each tap builds a fresh date popup that reflects the current startsNextDay and
		// selectedDateTime.
		dateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inflate the view from a predefined XML layout
				View timePickerLayout = layoutInflater.inflate(R.layout.date_picker_popup_layout, null, false);
				int widthAsDp = getActivity().getResources().getInteger(R.integer.date_picker_popup_width);
				int heightAsDp = getActivity().getResources().getInteger(R.integer.date_picker_popup_height);
				int widthAsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthAsDp, getActivity().getResources().getDisplayMetrics());
				int heightAsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightAsDp, getActivity().getResources().getDisplayMetrics());

				// The focusable flag lets the popup take touch and key input away from the dialog
				// beneath it.
				datePopup = new PopupWindow(timePickerLayout, widthAsPx, heightAsPx, true);

				final DatePicker picker = (DatePicker) timePickerLayout.findViewById(R.id.datePickerPopupLayout_datePicker);
				picker.setContext(getActivity());

				// When today's window has already passed, the picker's first allowed day moves
				// forward by one.
				if (startsNextDay) {
					picker.firstAvailableDay = picker.firstAvailableDay.plusDays(1);
				}
				// Reopening the picker shows the previous choice instead of its default.
				if (selectedDateTime != null) {
					// Set selected time

					picker.setDate(selectedDateTime);
				}

				// Tapping the shadow closes the popup and keeps the earlier selection.
				picker.shadowView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View shadowView) {
						datePopup.dismiss();
					}
				});

				datePopup.setClippingEnabled(false);
				// Two close methods
				datePopup.setBackgroundDrawable(new BitmapDrawable());
				datePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// do nothing
					}
				});
				// Clears any stale date error as soon as the picker opens.
				dateError.setVisibility(View.INVISIBLE);

				picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged() {
						boolean dateSelected = true;
						// The picked date replaces the whole selection, time included. The text
						// updates and the popup closes before validation runs.
						selectedDateTime = picker.selectedDate;
						dateText.setText(IceCalendarManager.formatDate(selectedDateTime));
						datePopup.dismiss();

						// Dining stores narrow the window to the menu time for the picked day. For
						// example, "11:00 AM" to "2:00 PM" makes start 11:00 and end 14:00 on that
						// date. If no menu time exists, the time field is disabled and
						// timeDisabled makes later validation fail.
						if (StoreIceActivity.storeType.equals(StoreType.DINING)) {
							StoreMenuTime theTime = StoreIceActivity.cartManager.findMenuTime(selectedDateTime);
							if (theTime != null) {
								DateTime tempTime = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(theTime.startTime);
								startDateTime = startDateTime.withHourOfDay(tempTime.getHourOfDay());
								startDateTime = startDateTime.withMinuteOfHour(tempTime.getMinuteOfHour());
								startDateTime = startDateTime.withYear(selectedDateTime.getYear());
								startDateTime = startDateTime.withDayOfYear(selectedDateTime.getDayOfYear());
								startDateTime = startDateTime.withMonthOfYear(selectedDateTime.getMonthOfYear());

								tempTime = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(theTime.endTime);
								endDateTime = endDateTime.withHourOfDay(tempTime.getHourOfDay());
								endDateTime = endDateTime.withMinuteOfHour(tempTime.getMinuteOfHour());
								endDateTime = endDateTime.withYear(selectedDateTime.getYear());
								endDateTime = endDateTime.withDayOfYear(selectedDateTime.getDayOfYear());
								endDateTime = endDateTime.withMonthOfYear(selectedDateTime.getMonthOfYear());

								IceLogger.debug("StoreDateTimeDialogFrag", "Setting start and end from menu time");
								IceLogger.debug("StoreDateTimeDialogFrag", "Start: " + IceCalendarManager.formatTime(startDateTime));
								IceLogger.debug("StoreDateTimeDialogFrag", "End: " + IceCalendarManager.formatTime(endDateTime));

								timeDisabled = false;
								timeText.setEnabled(true);

							} else {
								timeDisabled = true;
								timeText.setEnabled(false);
							}
						}

						// A null picker result marks both fields as required and skips validation.
						if (selectedDateTime == null) {
							dateError.setText(IceDescriptions.getDescription("stores", "requiredLabel"));
							dateError.setVisibility(View.VISIBLE);
							dateSelected = false;
						}
						if (selectedDateTime == null) {
							timeError.setText(IceDescriptions.getDescription("stores", "requiredLabel"));
							timeError.setVisibility(View.VISIBLE);
							dateSelected = false;
						}
						// Errors are shown under the fields, but the result is ignored here, so an
						// invalid date stays selected until Done checks it again.
						if (dateSelected) {
							isValidSelection(selectedDateTime, true);
						}
					}
				});

			}
		});

		rootView.findViewById(R.id.storedatetimedialog_timebg).setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		timeHeader = ((TextViewPlus) rootView.findViewById(R.id.storedatetimedialog_timeheader));
		timeError = ((TextViewPlus) rootView.findViewById(R.id.storedatetimedialog_timeerror));
		timeText = ((TextViewPlus) rootView.findViewById(R.id.storedatetimedialog_time));
		timeText.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		// Each tap builds a fresh time popup whose range comes from the current window.
		timeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inflate the view from a predefined XML layout
				View timePickerLayout = layoutInflater.inflate(R.layout.time_picker_popup_layout, null, false);
				int widthAsDp = getActivity().getResources().getInteger(R.integer.time_picker_popup_width);
				int heightAsDp = getActivity().getResources().getInteger(R.integer.time_picker_popup_height);
				int widthAsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthAsDp, getActivity().getResources().getDisplayMetrics());
				int heightAsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightAsDp, getActivity().getResources().getDisplayMetrics());

				timePopup = new PopupWindow(timePickerLayout, widthAsPx, heightAsPx, true);

				final TimePicker picker = (TimePicker) timePickerLayout.findViewById(R.id.timePickerPopupLayout_timePicker);
				picker.setContext(getActivity());
				// With an earlier choice the picker starts there. Otherwise it starts at now plus
				// lead time, so 14:07 with a lead of 30 starts at 14:37.
				if (selectedDateTime != null) {
					picker.setTime(selectedDateTime);
					picker.leadTime = leadTime;
				} else {
					DateTime staticDate = IceCalendarManager.currentDeviceTime();
					staticDate = staticDate.plusMinutes(leadTime);
					picker.leadTime = leadTime;
					picker.setTime(staticDate);
				}

				picker.cancelView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View closeButton) {
						timePopup.dismiss(); // dismissing the popup

					}
				});
				// For a next-day window both bounds are shifted one more day before the picker
				// computes its range.
				if (startsNextDay) {
					IceLogger.debug("StoreDateTimeDialogFrag", "TimePicker to evaluelate to tomorrow");
					picker.minTime = startDateTime.plusDays(1);
					picker.maxTime = endDateTime.plusDays(1);
				} else {
					picker.minTime = startDateTime;
					picker.maxTime = endDateTime;
				}
				// Called after both bounds are assigned, because it reads minTime and maxTime.
				picker.updateTimeRange();
				picker.doneButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View shadowView) {
						// accept the time and close the popup only when it is valid
						if (isValidSelection(picker.selectedTime, false)) {
							// The picker's value replaces the whole selection. An invalid time
							// fails silently because showErrors is false, and the popup stays
							// open.
							selectedDateTime = picker.selectedTime;
							timeText.setText(IceCalendarManager.formatTime(selectedDateTime));
							timeError.setVisibility(View.INVISIBLE);
							timePopup.dismiss();
						}
					}
				});

				timePopup.setClippingEnabled(false);
				// Two close methods
				timePopup.setBackgroundDrawable(new BitmapDrawable());
				timePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
				timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {

						// do nothing

					}
				});
				// Clears any stale time error as soon as the picker opens.
				timeError.setVisibility(View.INVISIBLE);
			}
		});
		descriptionLabel = ((TextViewPlus) rootView.findViewById(R.id.storedatetimedialog_description));

		doneButton = (ButtonPlus) rootView.findViewById(R.id.storedatetimedialog_done);
		doneButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		// Both fields must hold a value and pass a fresh validation. The listener is then notified
		// first, the prompt fragment is shown, and finally this dialog dismisses.
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean dateSelected = true;
				if (selectedDateTime == null) {
					dateError.setText(IceDescriptions.getDescription("stores", "requiredLabel"));
					dateError.setVisibility(View.VISIBLE);
					dateSelected = false;
				}

				if (selectedDateTime == null) {
					timeError.setText(IceDescriptions.getDescription("stores", "requiredLabel"));
					timeError.setVisibility(View.VISIBLE);
					dateSelected = false;
				}
				if (dateSelected && isValidSelection(selectedDateTime, true)) {
					if (listener != null) {
						listener.onDateTimeSelected(selectedDateTime);
					}

					StorePromptDialogFragment fragment = new StorePromptDialogFragment();
					fragment.show(((Activity) activityContext).getFragmentManager(), fragment.getTag());

					dismiss();
				}
			}
		});
		// Only tablets get a close button. Phones instead theme the Done container like the
		// header.
		if (Utility.isTabletDevice(getActivity())) {
			closeButton = (ImageButton) rootView.findViewById(R.id.storedatetimedialog_close);
			closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			rootView.findViewById(R.id.storedatetimedialog_donecontainer).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));

		}

		// Preselection is measured from now plus lead time.
		DateTime currentTime = IceCalendarManager.currentDeviceTime();
		currentTime = currentTime.plusMinutes(this.leadTime);

		// With a missing bound, up to seven days are searched, starting today. Joda numbers days 1
		// for Monday through 7 for Sunday. On each day the first entry in list order whose period
		// is "DAILY" or that day's name wins. For example, if only a Monday entry exists and today
		// is Saturday, the search stops on the third day.
		if (this.startDateTime == null || this.endDateTime == null) {
			StoreMenuAvailability theAvail = null;
			if (StoreIceActivity.cartManager.menuTimes != null) {
				if (StoreIceActivity.cartManager.menuTimes.size() > 0) {
					for (int d = 0; d < 7; d++) {
						DayOfWeek theDay = DayOfWeek.fromValue(currentTime.getDayOfWeek());
						for (StoreMenuTime time : StoreIceActivity.cartManager.menuTimes) {
							if (time.period.equals("DAILY") || theDay.getName().equals(time.period)) {
								theAvail = new StoreMenuAvailability(time, currentTime);
								break;
							}
						}
						// stop once a menu time was found for this day
						if (theAvail != null) {
							break;
						}
						// try the next day
						currentTime = currentTime.plusDays(1);
					}
				}
			}
			// With no menu time in the coming week nothing is pre-selected; Done then asks for a date.
			if (theAvail == null) {
				return;
			}
			DateTime tempTime;

			// Hour and minute come from the found menu time. The base date is today unless a bound
			// was already set from arguments.
			tempTime = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(theAvail.menuTime.startTime);
			if (this.startDateTime == null) {
				this.startDateTime = IceCalendarManager.currentDeviceTime();
			}
			this.startDateTime = this.startDateTime.withHourOfDay(tempTime.getHourOfDay());
			this.startDateTime = this.startDateTime.withMinuteOfHour(tempTime.getMinuteOfHour());

			tempTime = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(theAvail.menuTime.endTime);
			if (this.endDateTime == null) {
				this.endDateTime = IceCalendarManager.currentDeviceTime();
			}
			this.endDateTime = this.endDateTime.withHourOfDay(tempTime.getHourOfDay());
			this.endDateTime = this.endDateTime.withMinuteOfHour(tempTime.getMinuteOfHour());

			// The found day's date-time takes the start time of day. Start and end are then copied
			// onto that day's date.
			theAvail.dateTime = theAvail.dateTime.withHourOfDay(this.startDateTime.getHourOfDay());
			theAvail.dateTime = theAvail.dateTime.withMinuteOfHour(this.startDateTime.getMinuteOfHour());
			this.startDateTime = this.startDateTime.withDayOfMonth(theAvail.dateTime.getDayOfMonth());
			this.startDateTime = this.startDateTime.withMonthOfYear(theAvail.dateTime.getMonthOfYear());
			this.startDateTime = this.startDateTime.withYear(theAvail.dateTime.getYear());

			this.endDateTime = this.endDateTime.withDayOfMonth(theAvail.dateTime.getDayOfMonth());
			this.endDateTime = this.endDateTime.withMonthOfYear(theAvail.dateTime.getMonthOfYear());
			this.endDateTime = this.endDateTime.withYear(theAvail.dateTime.getYear());

			// The start of the window on the found day is preselected without validation.
			this.selectedDateTime = theAvail.dateTime;
			dateText.setText(IceCalendarManager.formatDate(selectedDateTime));
			timeText.setText(IceCalendarManager.formatTime(selectedDateTime));
		} else {

			// round up to the next five minutes
			currentTime = currentTime.plusMinutes(currentTime.getMinuteOfHour() / 5 * 5 + 5 - currentTime.getMinuteOfHour());

			DateTime start = startDateTime, end = endDateTime;
			// A window that has already opened starts at the rounded present time instead.
			if (startDateTime.isBefore(currentTime)) {
				start = currentTime;
				IceLogger.debug("StoreDateTimeDialogFrag", "start is before Now");
			}
			Log.d("StoreDateTimeDialogFrag", "comparing: " + IceCalendarManager.formatDateTimeStamp(start) + " <= " + IceCalendarManager.formatDateTimeStamp(end));
			// Full instants are compared here. For example, with a window of 11:00 to 14:00 and a
			// rounded now of 12:15, 12:15 today is preselected.
			if (start.getMillis() <= end.getMillis()) {
				// auto-select first day
				selectedDateTime = start;
				dateText.setText(IceCalendarManager.formatDate(selectedDateTime));
				timeText.setText(IceCalendarManager.formatTime(selectedDateTime));
			} else {
				// otherwise select the next day
				startsNextDay = true;
				DateTime firstDay = startDateTime.plusDays(1);

				// Dining stores replace the window with the next day's menu time, and the
				// preselection takes its start. Other stores keep the original start time on the
				// next day.
				if (StoreIceActivity.storeType.equals(StoreType.DINING)) {
					StoreMenuTime theTime = StoreIceActivity.cartManager.findMenuTime(firstDay);
					if (theTime != null) {
						IceLogger.debug("StoreDateTimeDialogFrag", "Changing start and end time for menu times");
						DateTime tempTime = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(theTime.startTime);
						startDateTime = startDateTime.withHourOfDay(tempTime.getHourOfDay());
						startDateTime = startDateTime.withMinuteOfHour(tempTime.getMinuteOfHour());
						startDateTime = startDateTime.plusDays(1);

						tempTime = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(theTime.endTime);
						endDateTime = endDateTime.withHourOfDay(tempTime.getHourOfDay());
						endDateTime = endDateTime.withMinuteOfHour(tempTime.getMinuteOfHour());
						endDateTime = endDateTime.plusDays(1);

						firstDay = firstDay.withHourOfDay(startDateTime.getHourOfDay());
						firstDay = firstDay.withMinuteOfHour(startDateTime.getMinuteOfHour());
					}
				}
				selectedDateTime = firstDay;

				dateText.setText(IceCalendarManager.formatDate(selectedDateTime));
				timeText.setText(IceCalendarManager.formatTime(selectedDateTime));
			}
		}
	}

	/**
	 * Checks whether the passed selection falls within the min-max range for the given store
	 * 
	 * @return valid
	 */
	private boolean isValidSelection(DateTime candidateSelection, boolean showErrors) {
		// There are three failure paths: a missing or disabled window, a date after checkout, or a
		// time outside the window.
		boolean isValid = true;

		// This failure shows the date error even when showErrors is false.
		if (!timeDisabled && startDateTime != null && endDateTime != null) {

			DateTime currentTime = IceCalendarManager.currentDeviceTime();
			currentTime = currentTime.plusMinutes(this.leadTime);

			DateTime start = startDateTime, end = endDateTime;
			// Only a window for today, with a candidate not after today, is clamped to now plus
			// lead time. A next-day window keeps its own start.
			if (startDateTime.isBefore(currentTime) && !startsNextDay && DateTimeComparator.getDateOnlyInstance().compare(candidateSelection, currentTime) <= 0) {
				start = currentTime;
				IceLogger.debug("StoreDateTimeDialogFrag", "Replaced start time");
			}

			IceLogger.debug("StoreDateTimeDialogFrag", "comparing: " + IceCalendarManager.formatDateTimeStamp(start) + " <= " + IceCalendarManager.formatDateTimeStamp(candidateSelection) + " <= " + IceCalendarManager.formatDateTimeStamp(end));
			// Only the dates are compared, so any time on the checkout day still passes this
			// check.
			if (DateTimeComparator.getDateOnlyInstance().compare(candidateSelection, GuestUserInfo.getInstance().checkoutDate) > 0) {
				isValid = false;
				if (showErrors) {
					dateError.setText(IceDescriptions.getDescription("stores", "invalidLabel"));
					dateError.setVisibility(View.VISIBLE);
				}
				IceLogger.debug("StoreDateTimeDialogFrag", "Failed validate 2");
			} else if (start.getMinuteOfDay() <= candidateSelection.getMinuteOfDay() && candidateSelection.getMinuteOfDay() <= end.getMinuteOfDay()) {
				isValid = true;
			} else {
				// The time error appears only when showErrors is true, as it does for the date and
				// Done paths.
				isValid = false;
				if (showErrors) {
					timeError.setText(IceDescriptions.getDescription("stores", "invalidLabel"));
					timeError.setVisibility(View.VISIBLE);
				}
				IceLogger.debug("StoreDateTimeDialogFrag", "Failed validate 3");
			}
		} else {
			isValid = false;
			dateError.setText(IceDescriptions.getDescription("stores", "invalidLabel"));
			dateError.setVisibility(View.VISIBLE);
			IceLogger.debug("StoreDateTimeDialogFrag", "Failed validate 1");
		}

		return isValid;
	}

}
