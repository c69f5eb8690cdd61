/*
 * Submits the fragment's request form to the staff service and reports the outcome on the UI
 * thread. run() builds an XML body with XMLBuilder from views and fields of the owning
 * RequestDialogFragment. It posts the body with Utility.makeCallXML to staffIcsUrl plus the
 * request type's submit path, then hands the response to one of three runnables through
 * runOnUiThread. Because run() reads form values as it goes, they must hold the user's final input
 * when it starts.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceXmlResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.XMLBuilder;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

class RequestSubmitRunnable implements Runnable {
	final RequestDialogFragment owner;

	RequestSubmitRunnable(RequestDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		XMLBuilder xBuilder = new XMLBuilder();

		// GuestId is sent unconditionally. The name and room elements that follow depend on guest
		// mode and on where the app runs.
		xBuilder.addElement("GuestId", owner.guestUserInfo.guestUserId);

		// Guest mode hides the guest label and sends what was typed. Otherwise the label, when
		// present, shows the name being sent.
		if (owner.guestMode) {
			hideGuestLabel();

			// With authentication overridden there is no room, so RoomID is "Unknown" and the name
			// carries the request date in MMM.dd.yy form. The typed name is kept in the
			// GuestUserInfo instance's guestLevel and the arrival date in lastSyncTime.
			if (owner.overrideAuthentication) {
				xBuilder.addElement(
						"GuestName",
						owner.nameField.getText().toString()
								+ " ("
								+ IceCalendarManager.createJodaFormatter(
										"MMM.dd.yy").print(owner.requestDateTime)
								+ ")");
				xBuilder.addElement("RoomID", "Unknown");

				GuestUserInfo.getInstance().guestLevel = owner.nameField.getText().toString();
				GuestUserInfo.getInstance().lastSyncTime = owner.arrivalDateTime;
			} else {
				xBuilder.addElement("GuestName", owner.nameField.getText()
						.toString());
				xBuilder.addElement("RoomID", owner.roomField.getText()
						.toString());

				GuestUserInfo.getInstance().guestType = owner.nameField.getText()
						.toString();
				GuestUserInfo.getInstance().guestCategory = owner.roomField.getText()
						.toString();
			}

		} else {
			// In-room devices send the stored guest's name and room number from GuestUserInfo
			// instead of form input.
			if (GlobalSettings.getInstance().inRoom) {
				if (owner.guestLabel != null)
					setGuestLabel(GuestUserInfo.getInstance().guestName);
				xBuilder.addElement("GuestName",
						GuestUserInfo.getInstance().guestName);
				xBuilder.addElement("RoomID",
						GuestUserInfo.getInstance().roomNo);

			} else {
				// Elsewhere the typed name is suffixed with the arrival date, not the request date
				// as in the override branch. The label shows the same text when it exists.
				if (owner.guestLabel != null)
					setGuestLabel(owner.nameField.getText()
							.toString()
							+ " ("
							+ IceCalendarManager.createJodaFormatter("MMM.dd.yy").print(owner.arrivalDateTime) + ")");
				xBuilder.addElement("GuestName", owner.nameField.getText()
						.toString()
						+ " ("
						+ IceCalendarManager.createJodaFormatter("MMM.dd.yy").print(owner.arrivalDateTime) + ")");
				xBuilder.addElement("RoomID", "Unknown");
			}
		}

		// Both start empty, so when SMS settings are off the request still carries empty SmsPhone
		// and SmsProvider elements.
		String smsNumber = "";
		String smsProvider = "";

		if (GlobalSettings.getInstance().smsEnabled) {
			smsNumber = owner.smsField.getText().toString();
		}

		if (GlobalSettings.getInstance().smsLegacy) {
			smsProvider = owner.getSelectedSmsProviderCode();
		}

		// IfSmsRequest is "1" only when an SMS number was collected, so with smsEnabled off it is
		// always "0".
		xBuilder.addElement("IfSmsRequest",
				(Utility.isStringNullOrEmpty(smsNumber)) ? "0" : "1");
		xBuilder.addElement("SmsPhone", smsNumber);
		xBuilder.addElement("SmsProvider", smsProvider);
		xBuilder.addElement("LanguageId", PropertyLanguage.getInstance().getLanguageId(
				owner.activityContext));

		// Contact is added only when the field is shown, exists and has text; otherwise the
		// element is left out entirely.
		if (owner.contactVisible && owner.contactField != null
				&& !Utility.isStringNullOrEmpty(owner.contactField.getText().toString())) {
			xBuilder.addElement(
					"Contact", 
					owner.contactField.getText().toString()
			);
		}

		// One formatter serves every date element. It prints weekday, month, day, 24-hour time,
		// year and zone, converted to UTC, so the device's zone does not change the sent text.
		DateTimeFormatter dateFormatter = IceCalendarManager.createJodaFormatter("E MMM d H:mm:ss yyyy z").withZoneUTC();
		DateTime rDateTime = owner.requestDateTime;

		// Each request type adds its own elements. CUSTOM_CONCIERGE, CONCIERGE and MISCELLANEOUS
		// send no RequestDateTime, and a type without a case adds only the common elements.
		switch (owner.requestType) {
		case RENTAL_CAR:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));

			break;
		case WAKE_UP_CALL:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			// For wake-up calls, smsProviderName holds the snooze minutes set by
			// RequestOptionSelectedListener.
			xBuilder.addElement("SnoozeTime", owner.smsProviderName);
			xBuilder.addElement("IfSecondCall", "No");

			break;
		case TAXI:
		case LUXURY_TRANSPORTATION:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("PickUpAdd", owner.fromField.getText().toString());
			xBuilder.addElement("Destination", owner.toField.getText().toString());

			break;
		case AIRPORT_SHUTTLE:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));

			break;
		case RAILWAY:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("Departure", owner.fromField.getText().toString());
			xBuilder.addElement("Arrival", owner.toField.getText().toString());
			xBuilder.addElement("Passengers", 
					owner.quantityField.getText().toString()
			);
			xBuilder.addElement(
					"phoneLeftNumber", 
					owner.phoneField.getText().toString()
			);

			break;
		case CUSTOM_VALET:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("MenuId", owner.menuId);
			xBuilder.addElement("Ticket", owner.ticketField.getText().toString());

			break;
		case CUSTOM_CONCIERGE:

			xBuilder.addElement("Phone", owner.phoneField.getText().toString());
			// The option picked in the options popup, held in smsProviderName, is sent as the
			// request type.
			xBuilder.addElement("RequestType", owner.smsProviderName);
			xBuilder.addElement(
					"Description", 
					owner.commentField.getText().toString()
			);
			xBuilder.addElement("MenuId", owner.menuId);

			break;
		case RESTAURANT_RESERVATIONS:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("PeopleNumber", 
					owner.personsField.getText().toString()
			);
			xBuilder.addElement("RestaurantId", (String) owner.specialExtras.get("sectionId"));

			break;
		case CONCIERGE:

			xBuilder.addElement("Phone", owner.phoneField.getText().toString());
			xBuilder.addElement("RequestType", owner.smsProviderName);
			xBuilder.addElement(
					"Description", 
					owner.commentField.getText().toString()
			);

			break;
		case ENGINEERING:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("item", owner.smsProviderName);
			xBuilder.addElement(
					"Description", 
					owner.commentField.getText().toString()
			);

			break;
		case GOLF:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("Phone", owner.phoneField.getText().toString());
			xBuilder.addElement("Course", (String) owner.specialExtras.get("course"));
			xBuilder.addElement("Golfers", 
					owner.personsField.getText().toString()
			);
			xBuilder.addElement("Type", "Golf");
			xBuilder.addElement("pay", "");
			xBuilder.addElement("RecreationSection", (String) owner.specialExtras.get("sectionId"));
			xBuilder.addElement("startTime", dateFormatter.print(rDateTime));

			break;
		case VALET_PARKING:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("Ticket", owner.ticketField.getText().toString());

			break;
		case ROOM_CLEANING:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("systemFunction", owner.systemFunction);

			break;
		case TURN_DOWN:

			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("cleaningTime", "");
			xBuilder.addElement("systemFunction", owner.systemFunction);
			
			break;
		case PERSONAL_TRAINER:
			
			xBuilder.addElement("RequestDateTime", dateFormatter.print(rDateTime));
			xBuilder.addElement("Phone", owner.phoneField.getText().toString());
			xBuilder.addElement("fitnessID", (String) owner.specialExtras.get("sectionId"));
			
			break;
		case MISCELLANEOUS:

			xBuilder.addElement("Phone", owner.phoneField.getText().toString());
			xBuilder.addElement("RequestType", "");
			xBuilder.addElement(
					"Description", 
					owner.commentField.getText().toString()
			);
			xBuilder.addElement("MenuId", owner.menuId);
			xBuilder.addElement("Type", owner.serviceCode);

			// Each name in miscFieldNames becomes a name/value item. Its input view is looked up
			// by the id Math.abs(name.hashCode()), so the form's views must have been given that
			// same id for the lookup to find them.
			xBuilder.openTag("RequestTypes");
			for (String fieldName : owner.miscFieldNames) {
				EditTextPlus field = (EditTextPlus) owner.fieldLayout
						.findViewById(Math.abs((fieldName.hashCode())));

				xBuilder.openTag("item");
				xBuilder.addElement("name", fieldName);
				xBuilder.addElement("value", field.getText().toString());
				xBuilder.closeTag("item");
			}
			xBuilder.closeTag("RequestTypes");

			break;
		}
		
		// makeCallXML returns the response directly, so this thread waits for the network round
		// trip.
		ServiceXmlResponse xmlResponse = Utility
				.makeCallXML(GlobalSettings.getInstance().staffIcsUrl
						+ owner.requestType.getSubmitUrl(), xBuilder
						.toString());
		
		// A success result takes precedence. Otherwise a 401 status gets the validation error
		// runnable and any other outcome gets the save-failed one. Each outcome is dropped if the
		// fragment has no activity by the time the call returns.
		if (xmlResponse.result.success) {
			if (owner.getActivity() != null) {
				owner.getActivity().runOnUiThread(
						new RequestSubmittedRunnable(this));
			}
		}
		else if(xmlResponse.statusCode == 401) {
			if (owner.getActivity() != null) {
				owner.getActivity().runOnUiThread(
						new ValidationErrorRunnable(this));
			}
		}
		else {
			if (owner.getActivity() != null) {
				owner.getActivity().runOnUiThread(
						new RequestSaveFailedRunnable(this));
			}
		}
	}

	/**
	 * run() is on a worker thread, so the label, a view, is changed through its UI queue.
	 */
	private void setGuestLabel(final String text) {
		owner.guestLabel.post(new Runnable() {
			@Override
			public void run() {
				owner.guestLabel.setText(text);
			}
		});
	}

	/**
	 * Posts the hide so that it runs on the label's UI thread.
	 */
	private void hideGuestLabel() {
		owner.guestLabel.post(new Runnable() {
			@Override
			public void run() {
				owner.guestLabel.setVisibility(View.GONE);
			}
		});
	}
}
