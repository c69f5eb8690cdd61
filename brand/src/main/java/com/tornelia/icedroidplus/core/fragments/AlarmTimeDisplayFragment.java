package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tornelia.android.widget.DateViewPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceAlarmManager;
import com.tornelia.icedroidplus.core.utility.IceAlarmManager.OnAlarmSetListener;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import org.joda.time.DateTime;

/**
 * Dashboard clock: the hotel's time and date, and the state of the two alarms. Tapping an alarm
 * opens AlarmSettingDialogFragment for it. The alarm times are read from the IceCache keys that
 * IceAlarmManager writes.
 */
public class AlarmTimeDisplayFragment extends BaseIceFragment {

	private DateViewPlus timeView;
	private TextViewPlus dateView;
	private TextViewPlus alarm1Label, alarm1Time, alarm2Label, alarm2Time;
	private LinearLayout alarm1Layout, alarm2Layout;

	/** The clock type the alarm times are shown in; the dashboard sets it on every resume. */
	private boolean is24HourTime;

	private final Handler handler = new Handler();

	/**
	 * Redraws the date and the alarm states once a minute while the fragment is resumed, so the
	 * date turns over at midnight and a rung alarm shows as off.
	 */
	private final Runnable minuteTick = new Runnable() {
		@Override
		public void run() {
			refreshDisplay();
			handler.postDelayed(this, 60000);
		}
	};

	private final OnAlarmSetListener alarmSetListener = new OnAlarmSetListener() {
		@Override
		public void onAlarmSet() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshDisplay();
				}
			});
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.createFragmentView(inflater, container, R.layout.alarm_time_display_fragment_layout);
	}

	@Override
	protected final void setupViews() {
		timeView = (DateViewPlus) rootView.findViewById(R.id.alarmtimedisplay_time);
		timeView.setTimeZone(IceCalendarManager.deviceTimeZone());
		dateView = (TextViewPlus) rootView.findViewById(R.id.alarmtimedisplay_date);

		alarm1Layout = (LinearLayout) rootView.findViewById(R.id.alarmtimedisplay_alarm1);
		alarm1Label = (TextViewPlus) rootView.findViewById(R.id.alarmtimedisplay_alarm1label);
		alarm1Time = (TextViewPlus) rootView.findViewById(R.id.alarmtimedisplay_alarm1time);
		alarm2Layout = (LinearLayout) rootView.findViewById(R.id.alarmtimedisplay_alarm2);
		alarm2Label = (TextViewPlus) rootView.findViewById(R.id.alarmtimedisplay_alarm2label);
		alarm2Time = (TextViewPlus) rootView.findViewById(R.id.alarmtimedisplay_alarm2time);

		alarm1Layout.setOnClickListener(new AlarmClickListener(1));
		alarm2Layout.setOnClickListener(new AlarmClickListener(2));

		is24HourTime = GlobalSettings.getInstance().is24HourTime();
		IceAlarmManager.getInstance().alarmSetListener = alarmSetListener;
		refreshDisplay();
	}

	@Override
	protected final void setLabels() {
		alarm1Label.setText(IceDescriptions.getDescription("dashboard", "alarm1Label"));
		alarm2Label.setText(IceDescriptions.getDescription("dashboard", "alarm2Label"));
		refreshDisplay();
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.removeCallbacks(minuteTick);
		minuteTick.run();
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(minuteTick);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only this fragment's listener is dropped; a newer screen may have set its own.
		if (IceAlarmManager.getInstance().alarmSetListener == alarmSetListener) {
			IceAlarmManager.getInstance().alarmSetListener = null;
		}
	}

	/**
	 * Switches the clock and the alarm times between 24-hour (true) and 12-hour display.
	 */
	public void setClockType(boolean is24HourTime) {
		this.is24HourTime = is24HourTime;
		// Before the view exists there is nothing to redraw; setupViews reads the setting itself.
		if (timeView != null) {
			// Setting the zone again makes the clock redraw with the current clock type.
			timeView.setTimeZone(IceCalendarManager.deviceTimeZone());
			refreshDisplay();
		}
	}

	private void refreshDisplay() {
		if (dateView == null || getActivity() == null) {
			return;
		}
		DateTime now = IceCalendarManager.currentDeviceTime();
		dateView.setText(IceCalendarManager.formatWithPattern(now, "EEEE, MMMM d"));
		alarm1Time.setText(alarmText(1, now));
		alarm2Time.setText(alarmText(2, now));
	}

	/**
	 * The alarm's time, or the off label when it is not set or has already rung.
	 */
	private String alarmText(int alarmNumber, DateTime now) {
		boolean on = IceCache.get(context, "AlarmStatus" + alarmNumber, false);
		long time = IceCache.get(context, "AlarmMSTime" + alarmNumber, 0L);

		if (on && time > now.getMillis()) {
			return IceCalendarManager.formatWithPattern(new DateTime(time), is24HourTime ? "H:mm" : "h:mm a");
		}

		String offLabel = IceDescriptions.getDescription("dashboard", "alarmOffLabel");
		return Utility.isStringNullOrEmpty(offLabel) ? "--:--" : offLabel;
	}

	/**
	 * Opens the setting dialog of one alarm.
	 */
	private class AlarmClickListener implements View.OnClickListener {
		private final int alarmNumber;

		AlarmClickListener(int alarmNumber) {
			this.alarmNumber = alarmNumber;
		}

		@Override
		public void onClick(View v) {
			Bundle args = new Bundle();
			args.putInt("alarmNumber", alarmNumber);
			AlarmSettingDialogFragment dialog = new AlarmSettingDialogFragment();
			dialog.setArguments(args);
			// The dashboard dismisses the dialog by this tag when it is reset.
			dialog.show(getFragmentManager(), "AlarmSettingDialogFragment");
		}
	}
}
