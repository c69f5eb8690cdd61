/*
 * Drives the dashboard radio through the shared IceRadioManager. setupViews binds the views and
 * registers six listeners whose callbacks update the views on the UI thread. It then shows the
 * current state and loads the station lists when the manager has none, and onDestroy removes the
 * same six listeners again. Play/pause and the station choice start playback on AsyncTask's thread
 * pool, while loadStations fetches the lists and stores them in the manager for the chooser
 * dialog. The sleep button cycles the manager's step count and shows the resulting minutes.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.Radio;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceRadioManager;
import com.tornelia.icedroidplus.core.utility.IceRadioManager.OnPlaybackFailedListener;
import com.tornelia.icedroidplus.core.utility.IceRadioManager.OnRadioLoadingListener;
import com.tornelia.icedroidplus.core.utility.IceRadioManager.OnRadioPauseListener;
import com.tornelia.icedroidplus.core.utility.IceRadioManager.OnRadioStartListener;
import com.tornelia.icedroidplus.core.utility.IceRadioManager.OnSleepListener;
import com.tornelia.icedroidplus.core.utility.IceRadioManager.OnSleepTimerTick;

/**
 * Dashboard radio: the current station with play/pause, the station chooser
 * (RadioStationDialogFragment) and a sleep timer stepping through 30-minute steps. The station
 * lists come from the feeds service (feedsUrl + "/radio.json") and are kept in IceRadioManager.
 * Playback runs through IceRadioManager, whose listeners may call back off the UI thread.
 */
public class RadioFragment extends BaseIceFragment {

	/** The sleep timer offers 0 (off) to this many 30-minute steps. */
	private static final int MAX_SLEEP_STEPS = 4;

	private TextViewPlus stationView;
	private TextViewPlus statusView;
	private TextViewPlus sleepTimeView;
	private ButtonPlus playPauseButton;
	private ButtonPlus stationsButton;
	private ButtonPlus sleepButton;
	private ProgressBar progressBar;

	/**
	 * Each listener is kept in a final field so onDestroy can remove the very instance that
	 * setupViews added.
	 */
	private final OnRadioLoadingListener loadingListener = new OnRadioLoadingListener() {
		@Override
		public void onRadioLoading() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.VISIBLE);
					statusView.setText(IceDescriptions.getDescription("radio", "loadingText"));
				}
			});
		}
	};

	private final OnRadioStartListener startListener = new OnRadioStartListener() {
		@Override
		public void onRadioStart() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.GONE);
					// Clears any loading or failure text once playback begins.
					statusView.setText("");
					showState();
				}
			});
		}
	};

	private final OnRadioPauseListener pauseListener = new OnRadioPauseListener() {
		@Override
		public void onRadioPause() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showState();
				}
			});
		}
	};

	private final OnPlaybackFailedListener failedListener = new OnPlaybackFailedListener() {
		@Override
		public void onPlaybackFailed() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.GONE);
					// The failure text replaces the loading state, and showState sets the button
					// label back according to isPlaying.
					statusView.setText(IceDescriptions.getDescription("radio", "playbackFailedText"));
					showState();
				}
			});
		}
	};

	private final OnSleepListener sleepListener = new OnSleepListener() {
		@Override
		public void onSleep() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showState();
				}
			});
		}
	};

	private final OnSleepTimerTick sleepTimerTick = new OnSleepTimerTick() {
		@Override
		public void onSleepTimerTick(final Long remainingMinutes) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// remainingMinutes may be null; showSleepTime then hides the time.
					showSleepTime(remainingMinutes);
				}
			});
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.createFragmentView(inflater, container, R.layout.radio_fragment_layout);
	}

	@Override
	protected final void setupViews() {
		stationView = (TextViewPlus) rootView.findViewById(R.id.radiofragment_station);
		statusView = (TextViewPlus) rootView.findViewById(R.id.radiofragment_status);
		sleepTimeView = (TextViewPlus) rootView.findViewById(R.id.radiofragment_sleeptime);
		progressBar = (ProgressBar) rootView.findViewById(R.id.radiofragment_progress);

		playPauseButton = (ButtonPlus) rootView.findViewById(R.id.radiofragment_playpause);
		playPauseButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));
		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final IceRadioManager manager = IceRadioManager.getInstance();
				// Without a station there is nothing to play yet: choose one first.
				if (manager.station == null) {
					showStations();
					return;
				}
				// Preparing a stream blocks, so the player is driven off the UI thread.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// When togglePlayPause returns false, the selected station is started
						// again through playStation.
						if (!manager.togglePlayPause()) {
							manager.playStation(manager.station);
						}
						return null;
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		stationsButton = (ButtonPlus) rootView.findViewById(R.id.radiofragment_stations);
		stationsButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));
		stationsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStations();
			}
		});

		sleepButton = (ButtonPlus) rootView.findViewById(R.id.radiofragment_sleep);
		sleepButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));
		sleepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap adds 30 minutes; after the last step the timer is switched off.
				IceRadioManager manager = IceRadioManager.getInstance();
				// Steps run from 0 to 4 and then wrap. From 2 the next step is 3, shown as 90
				// minutes; from 4 it goes back to 0, which hides the time.
				int steps = manager.sleepTimerSteps >= MAX_SLEEP_STEPS ? 0 : manager.sleepTimerSteps + 1;
				manager.setSleepTimer(steps);
				showSleepTime(steps * 30L);
			}
		});

		IceRadioManager manager = IceRadioManager.getInstance();
		manager.addOnRadioLoadingListener(loadingListener);
		manager.addOnRadioStartListener(startListener);
		manager.addOnRadioPauseListener(pauseListener);
		manager.addOnPlaybackFailedListener(failedListener);
		manager.addOnSleepListener(sleepListener);
		// The tick listener goes straight into the manager's sleepTimerTicks collection rather
		// than through an add method.
		manager.sleepTimerTicks.add(sleepTimerTick);

		// An inactive timer shows nothing, even if remainingMinutes still holds a value.
		showSleepTime(manager.sleepTimerActive ? manager.remainingMinutes : 0L);
		showState();

		// The lists are fetched only while the manager has none, so a later fragment reuses what
		// an earlier one stored.
		if (manager.radio == null) {
			loadStations();
		}
	}

	@Override
	protected final void setLabels() {
		stationsButton.setText(IceDescriptions.getDescription("radio", "stationsLabel"));
		sleepButton.setText(IceDescriptions.getDescription("radio", "sleepLabel"));
		// This also relabels the play/pause button, whose text depends on the playing state.
		showState();
	}

	@Override
	public void onDestroy() {
		// Without removal, the shared manager would keep calling into this fragment and holding on
		// to its views.
		super.onDestroy();
		IceRadioManager manager = IceRadioManager.getInstance();
		manager.removeOnRadioLoadingListener(loadingListener);
		manager.removeOnRadioStartListener(startListener);
		manager.removeOnRadioPauseListener(pauseListener);
		manager.removeOnPlaybackFailedListener(failedListener);
		manager.removeOnSleepListener(sleepListener);
		manager.sleepTimerTicks.remove(sleepTimerTick);
	}

	/**
	 * Shows the current station and whether it plays.
	 */
	private void showState() {
		// Listeners and setLabels can run before setupViews has bound the views or after the
		// fragment has left its activity; both cases skip the update.
		if (stationView == null || getActivity() == null) {
			return;
		}
		IceRadioManager manager = IceRadioManager.getInstance();
		stationView.setText(manager.station != null ? manager.station.name : IceDescriptions.getDescription("radio", "noStationText"));
		playPauseButton.setText(IceDescriptions.getDescription("radio", manager.isPlaying() ? "pauseLabel" : "playLabel"));
	}

	private void showSleepTime(Long remainingMinutes) {
		if (sleepTimeView == null) {
			return;
		}
		// Zero, negative and null all hide the time; INVISIBLE keeps its space in the layout.
		if (remainingMinutes == null || remainingMinutes <= 0) {
			sleepTimeView.setVisibility(View.INVISIBLE);
		} else {
			sleepTimeView.setText(remainingMinutes + " " + IceDescriptions.getDescription("radio", "minutesLabel"));
			sleepTimeView.setVisibility(View.VISIBLE);
		}
	}

	private void showStations() {
		// The chooser needs the station lists; they are still loading (or failed) when null.
		if (IceRadioManager.getInstance().radio == null) {
			// A tap without lists retries the load, and the chooser opens on a later tap once the
			// lists are stored.
			loadStations();
			return;
		}
		final RadioStationDialogFragment dialog = new RadioStationDialogFragment();
		// The dashboard dismisses the dialog by this tag when it is reset.
		dialog.show(getFragmentManager(), "RadioStationDialogFragment");
		dialog.setDismissListener(new BaseIceDialogFragment.OnIceDialogDismissListener() {
			@Override
			public void onDismiss() {
				// A null selection means the dialog closed without a choice, so playback is left
				// as it is.
				if (dialog.selectedStation == null) {
					return;
				}
				final IceRadioManager manager = IceRadioManager.getInstance();
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						manager.playStation(dialog.selectedStation);
						return null;
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// The name shows at once, before the stream has started; the start listener's
				// showState updates the button later.
				stationView.setText(dialog.selectedStation.name);
			}
		});
	}

	private void loadStations() {
		// Without a feeds URL there is nothing to load, so the no-stations text shows and
		// manager.radio stays null.
		if (Utility.isStringNullOrEmpty(GlobalSettings.getInstance().feedsUrl)) {
			statusView.setText(IceDescriptions.getDescription("radio", "noStationsText"));
			return;
		}
		new AsyncTask<Void, Void, Radio>() {
			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Radio doInBackground(Void... params) {
				ServiceResponse response = Utility.get(GlobalSettings.getInstance().feedsUrl + "/radio.json");
				if (response.isSuccess()) {
					return Radio.parse(response.body);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Radio radio) {
				// The fragment may have left its activity while loading; the result is then
				// dropped, and the lists are not stored either.
				if (getActivity() == null) {
					return;
				}
				progressBar.setVisibility(View.GONE);
				// Lists without genres count as a failure, so manager.radio stays null and the
				// next station tap loads again.
				if (radio != null && radio.genres != null) {
					IceRadioManager.getInstance().radio = radio;
					statusView.setText("");
				} else {
					statusView.setText(IceDescriptions.getDescription("radio", "noStationsText"));
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
