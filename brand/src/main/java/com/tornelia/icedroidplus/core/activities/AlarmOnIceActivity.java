/*
 * Shows the full-screen screen for a ringing alarm, plays its sound in a loop at full alarm volume
 * and lets the user stop or snooze it. onCreate reads the time zone and locale extras, then calls
 * the base initActivity, which runs initViews, setListeners and applyStrings; only after that are
 * alarmNumber and soundResId known. A full wake lock, the media player and the saved stream
 * volumes are held for the screen's life and given back in onDestroy. Screen timeout alarms are
 * cancelled while it shows and may be rescheduled when it is destroyed.
 */
package com.tornelia.icedroidplus.core.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.LinearLayout;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.DateViewPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.utility.IceAlarmManager;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.IceTimeoutManager;

import java.util.TimeZone;

public class AlarmOnIceActivity extends BaseIceActivity {

	MediaPlayer mediaPlayer;
	AudioManager audioManager;
	protected PowerManager.WakeLock wakeLock;
	int alarmNumber;
	
	long alarmTime;
	
	private String timeZone;
	private String locale;
	
	int previousAlarmVolume;
	int previousMusicVolume;
	int maxAlarmVolume;
	
	int soundResId;
	
	private ButtonPlus stopButton;
	private LinearLayout snoozeLayout;
	
	private TextViewPlus alarmLabel;
	private TextViewPlus snoozeLabel;
	private TextViewPlus snoozeDurationLabel;
	
	private DateViewPlus timeView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before initActivity so the locale is in GlobalSettings before the views and strings
		// are built.
		timeZone = getIntent().getStringExtra("timeZone");
		locale = getIntent().getStringExtra("locale");
		GlobalSettings.getInstance().setLocale(locale);
		initActivity(savedInstanceState, R.layout.alarm_on_layout);
		
		// alarmNumber is only set inside initViews, which initActivity has just run. Any number
		// other than 1, including the default 0, uses the second alarm's cached time.
		if (alarmNumber == 1) {
			alarmTime = IceCache.get(this, "AlarmMSTime1", 0l);
		} else {
			alarmTime = IceCache.get(this, "AlarmMSTime2", 0l);
		}
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, so the alarm shows
		// even if the device was asleep. onDestroy releases the lock.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
        		| PowerManager.ACQUIRE_CAUSES_WAKEUP, "AlarmOnIceActivity");
		wakeLock.acquire();
		
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		mediaPlayer.setLooping(true);
		// Volumes are saved and changed only once the player is prepared. If preparing fails,
		// audioManager stays null and onDestroy skips the volume restore.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer m) {
		        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		        previousAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		        previousMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		        maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		        // The alarm stream is raised to its maximum and music is muted, so other audio
		        // does not mask the alarm.
		        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxAlarmVolume, 0);
		        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		        
		        mediaPlayer.start();
			}
			
		});
		
		try {
			// Builds an android.resource URI from the raw resource id taken from the intent extra,
			// or R.raw.digital when the extra is missing.
			mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + soundResId));
			mediaPlayer.prepare();			
		} catch (Exception e) {
			e.printStackTrace();			
		}	
		
		// Stops the screen timeout from firing while the alarm is ringing.
		IceTimeoutManager.getInstance().cancelTimeoutAlarms(this);		
	}

	@Override
	protected void onDestroy() {
    	if (wakeLock.isHeld()) {
    		wakeLock.release();
    	}
		
		// stop is only valid while playing. reset and release then free the player whatever state
		// it is in.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		
		if (audioManager != null) {
			// Puts back the volumes saved in onPrepared, reversing the change made there.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousMusicVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, previousAlarmVolume, 0);
		}
		
		super.onDestroy();
		
		// This runs after super.onDestroy has updated the GlobalSettings flags, so it reads their
		// state after teardown.
		if (GlobalSettings.getInstance().activityRunning) {
			IceTimeoutManager.getInstance().scheduleTimeoutAlarms(this);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflating replaces the view hierarchy, so every view reference, listener and string
		// must be bound again.
		setContentView(R.layout.alarm_on_layout);
		
        initViews();
        setListeners();
        applyStrings();
	}
	
    @Override
    protected final void initViews() {
        // Both values come from the launching intent. With no extras, alarmNumber is 0 and the
        // sound is R.raw.digital.
        alarmNumber = getIntent().getIntExtra("AlarmNumKey", 0);
        soundResId = getIntent().getIntExtra("AlarmSoundKey", R.raw.digital);
        
        stopButton = (ButtonPlus) findViewById(R.id.alarmonlayout_stop);
        stopButton.setBackgroundDrawable(IceThemeUtils.createStateDrawable(IceThemeUtils.getButtonDrawable(context, 10), IceThemeUtils.getButtonPressedDrawable(context, 10)));
        
        snoozeLayout = (LinearLayout) findViewById(R.id.alarmonlayout_snooze);
        // Gradient background plus a solid-colour variant, combined into one state drawable
        GradientDrawable snoozeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{IceThemeUtils.getColor(context, R.color.default_button_bg_top),
                IceThemeUtils.getColor(context, R.color.default_button_bg_bottom)});
        snoozeDrawable.setCornerRadius(IceThemeUtils.dpToPx(context, 10));
        // Theme colours must be loaded before buttonPressedColor is read for the pressed drawable.
        themeUtils.loadThemeColors(context);
        GradientDrawable snoozePressedDrawable = new GradientDrawable();
        snoozePressedDrawable.setColor(themeUtils.buttonPressedColor);
        snoozePressedDrawable.setCornerRadius(IceThemeUtils.dpToPx(context, 10));
        snoozeLayout.setBackgroundDrawable(IceThemeUtils.createStateDrawable(snoozeDrawable, snoozePressedDrawable));
        
        snoozeLabel = (TextViewPlus) findViewById(R.id.alarmonlayout_snoozelabel);
        snoozeLabel.setTextColor(themeUtils.getButtonTextColor(context));
        
        snoozeDurationLabel = (TextViewPlus) findViewById(R.id.alarmonlayout_snoozedurationlabel);
        snoozeDurationLabel.setTextColor(themeUtils.getButtonTextColor(context));
        
        alarmLabel = (TextViewPlus) findViewById(R.id.alarmonlayout_alarmlabel);
        // Placeholder text. applyStrings replaces it with the localized label straight afterwards.
        alarmLabel.setText("Alarm " + alarmNumber);
        
        timeView = (DateViewPlus) findViewById(R.id.alarmonlayout_time);
        // With no timeZone extra, the clock uses the device's default zone.
        if (timeZone != null) {
        	timeView.setTimeZone(TimeZone.getTimeZone(timeZone));
        } else {
        	timeView.setTimeZone(TimeZone.getDefault());
        }
    }

    @Override
    protected final void setListeners() {
    	stopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IceLogger.debug("AlarmOnIceActivity", "stopping alarm " + Integer.toString(alarmNumber));
				// clearAlarm and setAlarm take no alarm number, so it is set on the shared manager
				// just before each call.
				IceAlarmManager.getInstance().setAlarmNumber(alarmNumber);
				IceAlarmManager.getInstance().clearAlarm(AlarmOnIceActivity.this);	
				finish();
			}
		});
    	
    	snoozeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IceLogger.debug("AlarmOnIceActivity", "extending alarm " + Integer.toString(alarmNumber));
				IceAlarmManager.getInstance().setAlarmNumber(alarmNumber);
				// 540000 ms is 9 minutes, added to the cached alarm time rather than to now. An
				// alarm cached for 07:00 snoozes to 07:09, even if it is pressed at 07:05. If no
				// time was cached, alarmTime is 0.
				IceAlarmManager.getInstance().setAlarm(AlarmOnIceActivity.this, soundResId, alarmTime + 540000l);
				finish();
			}
		});    	
    }	
    
    @Override
    protected final void applyStrings() {
    	stopButton.setText(IceDescriptions.getDescription("dashboard", "alarmStopLabel"));
    	snoozeLabel.setText(IceDescriptions.getDescription("dashboard", "alarmSnoozeLabel"));
    	snoozeDurationLabel.setText(IceDescriptions.getDescription("dashboard", "alarmSnoozeDurationLabel"));
    	
    	// Mirrors the check in onCreate: only 1 selects the first label, and any other number
    	// shows the second.
    	if (alarmNumber == 1) {
        	alarmLabel.setText(IceDescriptions.getDescription("dashboard", "alarm1Label"));    		
    	} else {
    		alarmLabel.setText(IceDescriptions.getDescription("dashboard", "alarm2Label"));
    	}
    }	
	
}
