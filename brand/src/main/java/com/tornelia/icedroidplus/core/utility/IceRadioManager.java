/*
 * Plays one internet radio station at a time through a single MediaPlayer and runs a sleep timer
 * that releases it. playStation reuses or recreates the player, loads the station link and
 * prepares it. PreparedListener then marks the player prepared, starts playback and tells start
 * listeners, while failures go to playback-failed listeners. togglePlayPause pauses a playing
 * stream and otherwise reloads the current station, and SleepTimer reports the minutes left before
 * calling releasePlayer. The prepared flag, the player and the listener lists are unsynchronized
 * fields shared by these classes.
 */
package com.tornelia.icedroidplus.core.utility;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.tornelia.icedroidplus.core.domain.Radio;
import com.tornelia.icedroidplus.core.domain.RadioCountry;
import com.tornelia.icedroidplus.core.domain.RadioGenre;
import com.tornelia.icedroidplus.core.domain.RadioStation;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IceRadioManager
{
	public static IceRadioManager instance;
	MediaPlayer mediaPlayer;
	boolean prepared = false;

	public Radio radio;
	public RadioCountry country;
	public RadioGenre genre;
	public RadioStation station;
	public int selectedIndex = 0;
	public int lastIndex = 0;
	public int currentIndex = -1;
	public CountDownTimer sleepTimer;
	public int sleepTimerSteps = 0;
	public boolean autoPlay = true;
	public boolean sleepTimerActive = false;
	/**
	 * Holds the last tick's whole minutes and is not reset when the timer ends or is cancelled.
	 */
	public Long remainingMinutes = 0L;
	/**
	 * These lists are plain ArrayLists iterated directly, so a callback must not add or remove
	 * listeners of the same kind.
	 */
	java.util.List<OnRadioStartListener> startListeners = new ArrayList<>();
	private java.util.List<OnRadioPauseListener> pauseListeners = new ArrayList<>();
	private java.util.List<OnPlaybackFailedListener> playbackFailedListeners = new ArrayList<>();
	private java.util.List<OnRadioLoadingListener> loadingListeners = new ArrayList<>();
	java.util.List<OnSleepListener> sleepListeners = new ArrayList<>();
	public java.util.List<OnSleepTimerTick> sleepTimerTicks = new ArrayList<>();

	public static IceRadioManager getInstance() {

		if(instance == null) {
			instance = new IceRadioManager();
		}

		return instance;
	}

	public final boolean isPlaying() {
		// A player counts as playing only after onPrepared has set prepared.
		return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public final boolean playStation(RadioStation stationToPlay) {

		for (OnRadioLoadingListener listener : loadingListeners) {
			listener.onRadioLoading();
		}

		if(false == prepared) {
			// free any player left over from a failed or released stream, then instantiate a new one
			if(null != mediaPlayer) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();

		} else {
			// clear the existing mediaPlayer resource
			mediaPlayer.stop();
			mediaPlayer.reset();
		}

		// prepared goes false before loading, so isPlaying answers false and togglePlayPause takes
		// the restart branch until onPrepared runs.
		prepared = false;

		// Set Audio properties
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		try
		{
			String stationUrl = stationToPlay.link;
			mediaPlayer.setDataSource(stationUrl);
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
			// prepare is synchronous and blocks the calling thread while the stream opens; any
			// exception from setDataSource or prepare lands in the catch below.
			mediaPlayer.prepare();
		} catch (Exception e)
		{
			e.printStackTrace();

			for (OnPlaybackFailedListener listener : playbackFailedListeners) {
				listener.onPlaybackFailed();
			}
			return false;
		}

		// station changes only on success, so after a failure togglePlayPause retries the previous
		// station.
		station = stationToPlay;
		return true;
	}

	public final boolean togglePlayPause() {
		boolean success = false;
		IceLogger.debug("IceRadioManager", "attempting to play or pause");

		if(null != mediaPlayer) {
			IceLogger.debug("IceRadioManager", "mediaPlayer is instantiated");

			if(!prepared && null != station) {
				IceLogger.debug("IceRadioManager", "restarting station: " + station.name);
				playStation(station);
				success = true;

			} else {
				if(mediaPlayer.isPlaying()) {
					IceLogger.debug("IceRadioManager", "pausing station: " + station.name);
					mediaPlayer.pause();

					for (OnRadioPauseListener listener : pauseListeners) {
						listener.onRadioPause();
					}
				} else if (null != station) {
					IceLogger.debug("IceRadioManager", "resuming station: " + station.name);
					// Resuming reloads the stream through playStation rather than calling start on
					// the paused player.
					playStation(station);
				}
				// success is true whenever a player exists, without checking playStation's result
				// or whether anything was paused or resumed.
				success = true;
			}
		}

		return success;
	}

	public final boolean releasePlayer() {
		boolean success = false;

		// Only a prepared player is stopped and reported as released; an unprepared one is just freed and this returns false.
		if (prepared) {
			IceLogger.debug("IceRadioManager", "releasing radio resources");
			// Clear the existing MediaPlayer resources
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			prepared = false;
			success = true;
		} else if (null != mediaPlayer) {
			mediaPlayer.release();
		}

		return success;
	}

	public final void setSleepTimer(int numSteps) {
		this.sleepTimerSteps = numSteps;

		// Zero cancels any running timer and tells tick listeners 0 at once; sleepTimerSteps is
		// stored first in either case.
		if(0 == numSteps) {

			if(null != this.sleepTimer) {
				sleepTimerActive = false;
				this.sleepTimer.cancel();
			}

			for(OnSleepTimerTick listener : sleepTimerTicks)
				listener.onSleepTimerTick(0L);

			IceLogger.debug("IceRadioManager", "disabling sleep timers.");

		} else {
			// Each step is 30 minutes: 2 steps give 60000 × 60 = 3,600,000 ms, one hour. A
			// negative count gives a negative time, which CountDownTimer finishes at once.
			long sleepTime = 60000L * (numSteps * 30);

			// Any running timer is cancelled first, so only one timer can reach onFinish.
			if(null != this.sleepTimer) {
				sleepTimerActive = false;
				this.sleepTimer.cancel();
			}

			this.sleepTimer = new SleepTimer(this, sleepTime).start();
		}
	}

	public final void addOnRadioStartListener(OnRadioStartListener listener) {
		startListeners.add(listener);
	}

	public final void removeOnRadioStartListener(OnRadioStartListener listener) {
		startListeners.remove(listener);
	}

	public final void addOnPlaybackFailedListener(OnPlaybackFailedListener listener) {
		playbackFailedListeners.add(listener);
	}

	public final void removeOnPlaybackFailedListener(OnPlaybackFailedListener listener) {
		playbackFailedListeners.remove(listener);
	}

	public final void addOnRadioPauseListener(OnRadioPauseListener listener) {
		pauseListeners.add(listener);
	}

	public final void removeOnRadioPauseListener(OnRadioPauseListener listener) {
		pauseListeners.remove(listener);
	}

	public final void addOnRadioLoadingListener(OnRadioLoadingListener listener) {
		loadingListeners.add(listener);
	}

	public final void removeOnRadioLoadingListener(OnRadioLoadingListener listener) {
		loadingListeners.remove(listener);
	}

	public final void addOnSleepListener(OnSleepListener listener) {
		sleepListeners.add(listener);
	}

	public final void removeOnSleepListener(OnSleepListener listener) {
		sleepListeners.remove(listener);
	}

	static class PreparedListener
		implements MediaPlayer.OnPreparedListener
	{
		final IceRadioManager manager;

		 PreparedListener(IceRadioManager manager)
		{
			this.manager = manager;
		}

		@Override
		public void onPrepared(MediaPlayer mp)
		{
			manager.prepared = true;
			// start is called as soon as preparation completes, before start listeners are told.
			manager.mediaPlayer.start();

			for (OnRadioStartListener listener : manager.startListeners)
					listener.onRadioStart();
		}
	}

	static class SleepTimer extends CountDownTimer
	{
		final IceRadioManager manager;

		SleepTimer(IceRadioManager manager, long millisInFuture) {
			super(millisInFuture, 60000);
				this.manager = manager;
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// sleepTimerActive turns true only at the first tick, not when the timer starts.
			manager.sleepTimerActive = true;
			if(null != manager.sleepTimerTicks) {
					// toMinutes truncates, so 1,799,990 ms left reports 29.
					manager.remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);

				for(OnSleepTimerTick listener : manager.sleepTimerTicks)
					listener.onSleepTimerTick(manager.remainingMinutes);
			}
		}

		@Override
		public void onFinish()
		{
			IceLogger.debug("IceRadioManager", "timer triggered at " + new Date().toString());
				manager.sleepTimerActive = false;
				// releasePlayer stops only a prepared player; if the stream was still loading, the
				// player is just freed.
				manager.releasePlayer();
				// Steps go back to 0, the same value setSleepTimer(0) stores.
				manager.sleepTimerSteps = 0;

			if(null != manager.sleepListeners) {
				for(OnSleepListener listener : manager.sleepListeners) {
					listener.onSleep();
				}
			}

			// Tick listeners get 0 last, after the sleep listeners, the same final value that
			// turning the timer off sends.
			for(OnSleepTimerTick listener : manager.sleepTimerTicks)
				listener.onSleepTimerTick(0L);
		}
	}

	/**
	 * Told when a station could not be opened or prepared.
	 */
	public interface OnPlaybackFailedListener
	{
		void onPlaybackFailed();
	}

	/**
	 * Told when a station starts loading, before it plays.
	 */
	public interface OnRadioLoadingListener
	{
		void onRadioLoading();
	}

	/**
	 * Told when playback is paused.
	 */
	public interface OnRadioPauseListener
	{
		void onRadioPause();
	}

	/**
	 * Told when a station has been prepared and starts playing.
	 */
	public interface OnRadioStartListener
	{
		void onRadioStart();
	}

	/**
	 * Told when the sleep timer ran out and the player was released.
	 */
	public interface OnSleepListener
	{
		void onSleep();
	}

	/**
	 * Told the whole minutes left on the sleep timer, once a minute, and 0 when it ends or is switched off.
	 */
	public interface OnSleepTimerTick
	{
		void onSleepTimerTick(Long remainingMinutes);
	}
}
