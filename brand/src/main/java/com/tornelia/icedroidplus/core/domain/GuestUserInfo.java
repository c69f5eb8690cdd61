/*
 * Keeps the logged-in guest as one shared object filled from a server JSON reply, and tracks the
 * guest's premium period. parseJson copies the profile fields and, while premium is active, hides
 * premium decoration on every registered adapter. It also schedules a Timer to show the decoration
 * again just after expiry. Adapters are held through weak references in a list capped at 30.
 * updateFrom wraps parseJson and clears the profile when parsing fails.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.adapters.BaseIceAdapter;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestUserInfo {
	private static GuestUserInfo instance;
	public String sessionId;
	public String guestUserId;
	public String loginId;
	public String guestName;
	public String telephone;
	public String phoneCarrier;
	public String roomNo;
	public String email;
	public String lastLoginDate;
	public String status;
	public String description;
	public String welcomeVideoUrl;
	public String welcomeVideoId;
	public String rateCode;
	public String welcomeMessage;
	public int messageNumber;
	public String errorMessage;
	public boolean premiumBlocked;
	public DateTime premiumExpireTime;
	public String guestType;
	public String guestCategory;
	public String guestLevel;
	public DateTime checkinDate;
	public DateTime checkoutDate;
	public DateTime lastSyncTime;
	/**
	 * A cancelled Timer cannot be reused, so parseJson cancels the old one and makes a fresh one
	 * each time premium is active.
	 */
	private Timer expiryTimer;
	/**
	 * Per-guest caches of the account screens' last answers (raw JSON). Session drops them when
	 * another guest is loaded.
	 */
	public String cachedProfile;
	public String cachedPreferences;
	public String cachedReservations;
	public String cachedRequests;

	/**
	 * Weak references keep registration from holding adapters in memory. The copy-on-write list
	 * lets the Timer thread iterate while other threads register adapters.
	 */
	List<WeakReference<BaseIceAdapter>> adapterListeners;

	public static GuestUserInfo getInstance() {
		if (instance == null) {
			instance = new GuestUserInfo();
		}
		return instance;
	}

	/**
	 * Catches any exception, including date-format errors. clear() leaves the check-in and
	 * check-out dates, the guest type fields, the cached JSON and the timer as they were.
	 */
	public final void updateFrom(String json) {
		try {
			parseJson(json);
		} catch (Exception e) {
			clear();
			e.printStackTrace();
		}
	}

	/**
	 * getInt("MessageNumber") and getBoolean("PremiumBlocked") throw when those keys are missing
	 * or of the wrong type. Fields assigned before that point already hold the new values.
	 */
	public final void parseJson(String json) throws JSONException {
		JSONObject json_ = new JSONObject(json);
		DateTimeFormatter formatter = IceCalendarManager
				.createUsFormatter("M/d/yyyy h:mm:ss a");
		// optString returns an empty string for an absent key, so a missing or empty date keeps
		// the previous value instead of resetting it.
		if (!Utility.isStringNullOrEmpty(json_.optString("CheckinDate"))) {
			this.checkinDate = formatter.parseDateTime(json_
					.optString("CheckinDate"));
		}
		if (!Utility.isStringNullOrEmpty(json_.optString("CheckoutDate"))) {
			this.checkoutDate = formatter.parseDateTime(json_
					.optString("CheckoutDate"));
		}
		this.guestUserId = json_.optString("GuestUserId");
		this.loginId = json_.optString("LoginId");
		this.guestName = json_.optString("GuestName");
		this.telephone = json_.optString("Telephone");
		this.phoneCarrier = json_.optString("PhoneCarrier");
		this.roomNo = json_.optString("RoomNo");
		this.email = json_.optString("Email");
		this.lastLoginDate = json_.optString("LastLoginDate");
		this.status = json_.optString("Status");
		this.description = json_.optString("Description");
		this.welcomeVideoUrl = json_.has("HomeVideo") ? json_.optString("HomeVideo")
				: "";
		this.welcomeVideoId = json_.has("HomeVideoId") ? json_
				.optString("HomeVideoId") : "";

		this.rateCode = json_.optString("RateCode");
		this.welcomeMessage = json_.optString("WelcomeMessage");
		this.messageNumber = json_.getInt("MessageNumber");
		this.errorMessage = json_.optString("ErrorMessage");
		this.premiumBlocked = json_.getBoolean("PremiumBlocked");
		this.premiumExpireTime = Utility.parseDateTime(json_
				.optString("PremiumExpireTime"));
		IceLogger.debug("GuestUserInfo","expires: "+IceCalendarManager.formatDateTimeStamp(premiumExpireTime));
		// The decoration logic runs only while the expiry is still ahead of the device clock.
		if (isPremiumActive()) {
			if (expiryTimer == null)
				expiryTimer = new Timer();
			else {
				expiryTimer.cancel();
				expiryTimer = new Timer();
			}

			// notify adapters once the premium period has passed
			expiryTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (adapterListeners == null)
						return;
					for (WeakReference<BaseIceAdapter> weakListener : adapterListeners) {
						BaseIceAdapter adapter = weakListener.get();
						if (adapter != null)
							adapter.setPremiumDecorationHidden(false);
					}
				}
			}, premiumExpireTime.plusMillis(1000).toDate());
			// With no adapters registered, only the timer is set up.
			if (adapterListeners == null)
				return;
			for (WeakReference<BaseIceAdapter> weakListener : adapterListeners) {
				BaseIceAdapter adapter = weakListener.get();
				if (adapter != null)
					adapter.setPremiumDecorationHidden(true);
			}
		}
	}

	/**
	 * The comparison is strict, so the moment of expiry itself already counts as inactive. No
	 * expiry time means no premium.
	 */
	public final boolean isPremiumActive() {
		if (premiumExpireTime == null)
			return false;
		return IceCalendarManager.currentDeviceTime().isBefore(
				premiumExpireTime);
	}

	public final void registerAdapter(BaseIceAdapter adapter) {
		if (adapterListeners == null)
			adapterListeners = new CopyOnWriteArrayList<WeakReference<BaseIceAdapter>>();
		// With 30 references already held, the oldest is dropped first: the 31st registration
		// evicts the first. Cleared references and repeated registrations of one adapter count
		// toward the 30.
		if (adapterListeners.size() >= 30)
			adapterListeners.remove(0);
		adapterListeners.add(new WeakReference<BaseIceAdapter>(adapter));
	}

	/**
	 * Resets the parsed profile fields to null, 0 or false. sessionId is reset here too, although
	 * parseJson never sets it.
	 */
	public final void clear() {
		this.sessionId = null;
		this.guestUserId = null;
		this.loginId = null;
		this.guestName = null;
		this.telephone = null;
		this.phoneCarrier = null;
		this.roomNo = null;
		this.email = null;
		this.lastLoginDate = null;
		this.status = null;
		this.description = null;
		this.welcomeVideoUrl = null;
		this.welcomeVideoId = null;
		this.rateCode = null;
		this.welcomeMessage = null;
		this.messageNumber = 0;
		this.errorMessage = null;
		this.premiumBlocked = false;
		this.premiumExpireTime = null;
	}
}
