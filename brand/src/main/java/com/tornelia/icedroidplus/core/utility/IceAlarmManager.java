/*
 * Schedules, replaces and cancels wake-up alarms that open AlarmOnIceActivity, and silences a
 * ringing one. The singleton works on one of two alarms at a time. setAlarmNumber picks that
 * alarm's PendingIntent request code and its IceCache keys for time, status and sound, which
 * setAlarm and clearAlarm then use, so it must be called first; until then the code is 0 and the
 * keys are null. setAlarm and clearAlarm each cancel any PendingIntent already held under that
 * code, update the cache and tell alarmSetListener. stopAlarmSound frees the media player, cancels
 * timer and puts back any saved volumes.
 */
package com.tornelia.icedroidplus.core.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.AlarmOnIceActivity;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.Date;
import java.util.Timer;

public class IceAlarmManager {
	private static IceAlarmManager instance;

	public static long defaultTimeoutMillis = 10 * 1000;
	/**
	 * -1 means no volume is saved; stopAlarmSound restores only other values and then sets the
	 * field back to -1.
	 */
	public int savedAlarmVolume = -1;
	public int savedMusicVolume = -1;

	public Timer timer;
	public MediaPlayer mediaPlayer;
	public AudioManager audioManager;
	int maxVolume;

	public String timeKey;
	private String statusKey;
	public String soundKey;

	public int alarmNumber;
	private int requestCode;

	public OnAlarmSetListener alarmSetListener;

	public static IceAlarmManager getInstance() {
		if(instance == null) {
			instance = new IceAlarmManager();
		}

		return instance;
	}

	public final void setAlarm(Context context, int soundId, long when) {
		context.getSharedPreferences(context.getString(R.string.general_preferences), Context.MODE_PRIVATE);

		Intent intent;
		AlarmManager alarmManager;
		PendingIntent cancelPendingIntent;

		IceLogger.debug("IceAlarmManager", "Setting alarm");

		// Attempt to clear a previous alarm with this request code
		// The no-create flag makes the intent nullable
		intent = new Intent(context, AlarmOnIceActivity.class);
		// The activity receives the alarm number, sound id, device time-zone id and current
		// language code as extras.
		intent.putExtra("AlarmNumKey", alarmNumber);
		intent.putExtra("AlarmSoundKey", soundId);
		intent.putExtra("timeZone", IceCalendarManager.deviceTimeZone().getID());
		intent.putExtra("locale", PropertyLanguage.getInstance().findLanguage(
				PropertyLanguage.getInstance().getLanguageId(context)).mCode);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cancelPendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		if(null != cancelPendingIntent) {
			IceLogger.debug("IceAlarmManager", "Pending intent exists");
			// Cancelling both the scheduled alarm and the PendingIntent itself makes a later
			// no-create lookup return null.
			alarmManager.cancel(cancelPendingIntent);
			cancelPendingIntent.cancel();
			IceCache.remove(context, timeKey);
		} else {
			IceLogger.debug("IceAlarmManager", "Pending intent didn't exist");
		}

		IceLogger.debug("IceAlarmManager", "Storing time: " + when + ", " + new Date(when).toString());
		IceLogger.debug("IceAlarmManager", "Storing sound: " + Integer.toHexString(soundId));
		// The cache then gets the time in epoch milliseconds, status true and the sound id, and
		// the alarm below is built with FLAG_CANCEL_CURRENT so its PendingIntent carries this
		// call's extras.
		IceCache.put(context, timeKey, when);
		IceCache.put(context, statusKey, true);
		IceCache.put(context, soundKey, soundId);

		// Set an alarm which starts the Activity at the time specified
		alarmManager.set(AlarmManager.RTC_WAKEUP, when, PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT));

		if(alarmSetListener != null) {
			alarmSetListener.onAlarmSet();
		}
	}

	public final void clearAlarm(Context context) {
		AlarmManager alarmManager;
		PendingIntent cancelPendingIntent;
		Intent intent;

		IceLogger.debug("IceAlarmManager", "Clearing alarm");

		// Attempt to clear a previous alarm with this request code
		// The "no-create" flag makes the intent/pending alarm nullable
		intent = new Intent(context, AlarmOnIceActivity.class);
		// Extras are left off because PendingIntent matching ignores them; the component and
		// request code are enough to find the alarm that setAlarm made.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cancelPendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		if(null != cancelPendingIntent) {
			IceLogger.debug("IceAlarmManager", "Pending intent exists");
			alarmManager.cancel(cancelPendingIntent);
			cancelPendingIntent.cancel();
			IceCache.remove(context, timeKey);
		} else {
			IceLogger.debug("IceAlarmManager", "Pending intent didn't exist");
		}

		// Status is written as false rather than removed, while time and sound are dropped,
		// whether or not an alarm was pending.
		IceCache.put(context, statusKey, false);
		IceCache.remove(context, timeKey);
		IceCache.remove(context, soundKey);

		// The listener is told on clears as well as on sets.
		if(alarmSetListener != null) {
			alarmSetListener.onAlarmSet();
		}
	}

	public final void setAlarmNumber(int alarmNumber) {
		this.alarmNumber = alarmNumber;

		// Only 1 selects the first alarm; 0, 2 or any other value selects the second, though
		// alarmNumber keeps the value given.
		if(alarmNumber == 1) {
			IceLogger.debug("IceAlarmManager", "Working on alarm 1");
			// Each alarm has its own fixed request code, so cancelling one never finds the other's
			// PendingIntent.
			requestCode = -1149394566;
			// The cache key for the alarm time
			timeKey = "AlarmMSTime1";
			// The key for Alarm status
			statusKey = "AlarmStatus1";
			// Key for alarm sound
			soundKey = "AlarmSound1";
		} else {
			IceLogger.debug("IceAlarmManager", "Working on alarm 2");
			requestCode = -1088086862;
			// The cache key for the alarm time
			timeKey = "AlarmMSTime2";
			// The cache key for alarm status
			statusKey = "AlarmStatus2";
			// The cache key for alarm sound
			soundKey = "AlarmSound2";
		}
	}

	public final void stopAlarmSound(Context context) {
		// Release the media player and restore the saved stream volumes
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		// stop is called only while the player is playing; nulling the field makes later calls
		// skip this block.
		if (null != mediaPlayer) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if(timer != null) {
			timer.cancel();
		}

		if(-1 != savedMusicVolume) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
			savedMusicVolume = -1;
		}

		if(-1 != savedAlarmVolume) {
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedAlarmVolume, 0);
			savedAlarmVolume = -1;
		}
	}

	/**
	 * Told when the current alarm was set or cleared.
	 */
	public interface OnAlarmSetListener
	{
		void onAlarmSet();
	}
}
