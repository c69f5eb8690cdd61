package com.tornelia.icedroidplus.core.global.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reservation a guest opens the guest services with. It travels in the intent extra
 * "guestReservation" and is sent in the getUserAccess request. Check-in and check-out are the
 * dates as the reservation gives them.
 */
public class GuestReservation implements Parcelable {
	public String gnr;
	public String reservationId;
	public String accessCode;
	public String firstName;
	public String lastName;
	public String checkIn;
	public String checkOut;

	public GuestReservation() {
	}

	protected GuestReservation(Parcel in) {
		gnr = in.readString();
		reservationId = in.readString();
		accessCode = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		checkIn = in.readString();
		checkOut = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gnr);
		dest.writeString(reservationId);
		dest.writeString(accessCode);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(checkIn);
		dest.writeString(checkOut);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GuestReservation> CREATOR = new Creator<GuestReservation>() {
		@Override
		public GuestReservation createFromParcel(Parcel in) {
			return new GuestReservation(in);
		}

		@Override
		public GuestReservation[] newArray(int size) {
			return new GuestReservation[size];
		}
	};
}
