/*
 * Fills the GuestUserInfo singleton from the guest-user web service and reports success as a
 * boolean. loadGuestUser posts a JSON body with the language, device name and session sid to
 * getUser; when the result has no room number, it posts the same body to getSidInfo and keeps that
 * reply's RoomNum in GuestSidInfo. loadGuestUserAccess posts reservation details as XML to a
 * tenant URL and converts the XML reply to JSON to read its GuestUserInfo entry. Both wait for
 * their posts and turn any exception into a printed stack trace and false.
 */
package com.tornelia.icedroidplus.core.utility;

import com.tornelia.icedroidplus.core.domain.GuestSidInfo;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.json.XML;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestUserInfoStorage {

	public static boolean loadGuestUser(String languageId) {
		boolean success = false;
		try {
			JSONBuilder jsonBuilder = new JSONBuilder();
			jsonBuilder.put("languageId", languageId);
			jsonBuilder.put("device", GlobalSettings.getInstance().deviceName);
			jsonBuilder.put("loginId", "");
			jsonBuilder.put("password", "");
			jsonBuilder.put("sid", GlobalSettings.getInstance().userSid);

			ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
					+ "WSGuestUser.asmx/getUser", jsonBuilder.toString());
			success = response.isSuccess();

			if(response.isSuccess()) {
				// The profile is updated before roomNo is checked, so the check sees the value
				// just received.
				GuestUserInfo.getInstance().updateFrom(response.body);

				//Call getSidInfo in case getUser returns a null or empty RoomNo
				if(Utility.isStringNullOrEmpty(GuestUserInfo.getInstance().roomNo)) {
					// The same JSON body is sent again, so getSidInfo gets the identical language,
					// device and sid.
					response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
							+ "WSGuestUser.asmx/getSidInfo", jsonBuilder.toString());

					// A failed getSidInfo call leaves success true from getUser; a reply that
					// won't parse only leaves roomNumber unchanged.
					if(response.isSuccess()) {
						GuestSidInfo guestSidInfo = GuestSidInfo.getInstance();
						try {
							// optString stores an empty string when RoomNum is absent.
							guestSidInfo.roomNumber = new JSONObject(response.body).optString("RoomNum");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						success = response.isSuccess();
					}
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			// An exception after a successful getUser, such as one from updateFrom, still makes
			// the result false.
			success = false;
		}

		return success;
	}

	public static boolean loadGuestUserAccess(GuestReservation guestReservation,
																						String serviceUrlWithTenant, String languageId) {
		boolean success = false;

		try {
			XMLBuilder xmlBuilder = new XMLBuilder();
			xmlBuilder.addElement("GNR", guestReservation.gnr);
			xmlBuilder.addElement("ReservationID", guestReservation.reservationId);
			xmlBuilder.addElement("AccessCode", guestReservation.accessCode);
			xmlBuilder.addElement("FirstName", guestReservation.firstName);
			xmlBuilder.addElement("LastName", guestReservation.lastName);
			xmlBuilder.addElement("CheckIn", guestReservation.checkIn);
			xmlBuilder.addElement("CheckOut", guestReservation.checkOut);
			xmlBuilder.addElement("LanguageId", languageId);
			xmlBuilder.addElement("Device", GlobalSettings.getInstance().deviceName);

			ServiceResponse response = Utility.postXML(serviceUrlWithTenant+
					"WSGuestUser.asmx/getUserAccess", xmlBuilder.toString());

			if(response.isSuccess()) {
				// The XML reply is converted to a JSON object whose GuestUserInfo string is both
				// logged and passed to updateFrom.
				com.tornelia.icedroidplus.core.utility.json.JSONObject guestUserInfoJSONObject = XML.toJSONObject(response.body);
				IceLogger.debug("GuestUserInfoStorage", guestUserInfoJSONObject.getString("GuestUserInfo"));
				GuestUserInfo.getInstance().updateFrom(guestUserInfoJSONObject.getString("GuestUserInfo"));
				success = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}
}
