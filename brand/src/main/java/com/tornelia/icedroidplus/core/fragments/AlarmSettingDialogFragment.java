/*
 * Reads this alarm's saved state from IceCache under the keys "AlarmStatus", "AlarmMSTime" and
 * "AlarmSound" with the alarm number appended, and seeds the picker and the sound list from it.
 * The picker's listener keeps pickedMinutes current, and a list click keeps selectedSound current.
 * Set turns pickedMinutes into a date and time and hands it to IceAlarmManager; Off clears the
 * alarm there. Both first call setAlarmNumber, since neither setAlarm nor clearAlarm takes a
 * number. updateLabels relies on the views and on the selectedSound that initViews sets up.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tornelia.android.widget.AlarmTimePicker;
import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.AlarmSoundAdapter;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceAlarmManager;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Sets or clears one of the two dashboard alarms (argument "alarmNumber", 1 or 2): a time picker,
 * the alarm sounds, and Set and Off buttons. The alarm rings at the next occurrence of the picked
 * time through IceAlarmManager.
 */
public class AlarmSettingDialogFragment extends BaseIceDialogFragment {

	/** The alarm sounds offered, as raw resources, in the order of the sound list. */
	private static final int[] SOUNDS = { R.raw.digital };
	/** Description keys of the sounds' names, in the same order. */
	private static final String[] SOUND_KEYS = { "alarmSoundDigitalLabel" };
	/**
	 * Shown when a name's description is null or empty. SOUNDS, SOUND_KEYS and this array are read
	 * with the same index, so they must keep the same length and order.
	 */
	private static final String[] SOUND_DEFAULT_NAMES = { "Digital" };

	/**
	 * Stays 1 when no arguments are given; it is appended to every IceCache key read here.
	 */
	private int alarmNumber = 1;
	/** The picked time as minutes after midnight. */
	private int pickedMinutes;
	/**
	 * An index into SOUNDS, not a resource id; it is both the checked list row and the sound that
	 * Set passes on.
	 */
	private int selectedSound;

	private TextViewPlus titleView;
	private TextViewPlus soundHeader;
	private AlarmTimePicker timePicker;
	private ListView soundsList;
	private ButtonPlus setButton;
	private ButtonPlus clearButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			alarmNumber = getArguments().getInt("alarmNumber", 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fills rootView, which the code below and initViews use.
		super.createContentView(inflater, R.layout.alarm_setting_dialog_fragment_layout);

		// Tablets get the form dialog size (integer resources in dp); phones fill the screen.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		if (Utility.isTabletDevice(getActivity())) {
			int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
			// The cast truncates the dp-to-pixel result. For example, a width of 600 at density
			// 1.5 gives 900 pixels.
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
		} else {
			params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
			params.height = getActivity().getResources().getDisplayMetrics().heightPixels;
		}
		// The dim only takes effect with FLAG_DIM_BEHIND, which is added below.
		params.dimAmount = 0.8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touching outside does not close the dialog; the close button, Set and Off call dismiss.
		getDialog().setCanceledOnTouchOutside(false);
		// The content gets the same size as the window.
		rootView.setLayoutParams(params);

		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.alarmsettingdialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.alarmsettingdialog_title);

		ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.alarmsettingdialog_close);
		closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The picker starts at the alarm's current time when it is set, otherwise at the time now.
		DateTime start = IceCalendarManager.currentDeviceTime();
		// 0 means no time was saved, so it can never pass the check against now.
		long alarmTime = IceCache.get(activityContext, "AlarmMSTime" + alarmNumber, 0L);
		// An alarm that is off or has already rung starts the picker at the time now.
		if (IceCache.get(activityContext, "AlarmStatus" + alarmNumber, false) && alarmTime > start.getMillis()) {
			start = new DateTime(alarmTime);
		}
		// For example, 7:30 gives 450.
		pickedMinutes = start.getMinuteOfDay();
		timePicker = (AlarmTimePicker) rootView.findViewById(R.id.alarmsettingdialog_picker);
		timePicker.setTime(start);
		timePicker.setOnAlarmPickerChangedListener(new AlarmTimePicker.OnAlarmPickerChangedListener() {
			@Override
			public void onTimePickerChanged(int time) {
				// The listener's value is stored unchanged as minutes after midnight.
				pickedMinutes = time;
			}
		});

		// The sound last used by this alarm is checked; an unknown one falls back to the first.
		int currentSound = IceCache.get(activityContext, "AlarmSound" + alarmNumber, SOUNDS[0]);
		// The loop has no break, so the last match wins; with no match the index stays 0.
		selectedSound = 0;
		for (int i = 0; i < SOUNDS.length; i++) {
			if (SOUNDS[i] == currentSound) {
				selectedSound = i;
			}
		}
		soundHeader = (TextViewPlus) rootView.findViewById(R.id.alarmsettingdialog_soundheader);
		soundsList = (ListView) rootView.findViewById(R.id.alarmsettingdialog_sounds);
		// With single choice, setItemChecked in updateLabels leaves exactly one row checked.
		soundsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		soundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedSound = position;
			}
		});

		setButton = (ButtonPlus) rootView.findViewById(R.id.alarmsettingdialog_set);
		setButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next occurrence of the picked time: today if it is still ahead, else tomorrow.
				DateTime now = IceCalendarManager.currentDeviceTime();
				// For example, at 22:10 with 450 picked, 07:30 today is not after now, so the
				// alarm is set for 07:30 tomorrow. Picking the current minute also lands tomorrow,
				// because the seconds already passed put now after it.
				DateTime when = now.withTimeAtStartOfDay().plusMinutes(pickedMinutes);
				if (!when.isAfter(now)) {
					when = when.plusDays(1);
				}
				// The number must be set before setAlarm, because setAlarm acts on whichever alarm
				// the shared manager was last given.
				IceAlarmManager.getInstance().setAlarmNumber(alarmNumber);
				// The raw resource id is passed, not the list index.
				IceAlarmManager.getInstance().setAlarm(activityContext, SOUNDS[selectedSound], when.getMillis());
				dismiss();
			}
		});

		clearButton = (ButtonPlus) rootView.findViewById(R.id.alarmsettingdialog_clear);
		clearButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same order applies here: the number first, then clearAlarm.
				IceAlarmManager.getInstance().setAlarmNumber(alarmNumber);
				IceAlarmManager.getInstance().clearAlarm(activityContext);
				dismiss();
			}
		});
	}

	@Override
	protected final void updateLabels() {
		// Any number other than 1 gets the second alarm's title.
		titleView.setText(IceDescriptions.getDescription("dashboard", alarmNumber == 1 ? "alarm1Label" : "alarm2Label"));
		soundHeader.setText(IceDescriptions.getDescription("dashboard", "alarmSoundLabel"));
		setButton.setText(IceDescriptions.getDescription("dashboard", "alarmSetLabel"));
		clearButton.setText(IceDescriptions.getDescription("dashboard", "alarmOffLabel"));

		// Names are added in SOUNDS order, so list position i matches SOUNDS[i].
		List<String> soundNames = new ArrayList<String>();
		for (int i = 0; i < SOUNDS.length; i++) {
			String name = IceDescriptions.getDescription("dashboard", SOUND_KEYS[i]);
			soundNames.add(Utility.isStringNullOrEmpty(name) ? SOUND_DEFAULT_NAMES[i] : name);
		}
		soundsList.setAdapter(new AlarmSoundAdapter(activityContext, soundNames));
		// The adapter is replaced on every call, so the saved choice is checked again after it.
		soundsList.setItemChecked(selectedSound, true);
	}
}
