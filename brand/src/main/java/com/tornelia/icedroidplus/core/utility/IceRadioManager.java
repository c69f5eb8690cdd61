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
import java.util.List;

/**
 * Singleton holding one MediaPlayer for radio streams plus a sleep timer; listeners hear about
 * loading, start, pause, failure, sleep and timer ticks.
 */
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
	public Long remainingMinutes = 0L;
	java.util.List<IceRadioManager$OnRadioStartListener> startListeners = new ArrayList<>();
	private java.util.List<IceRadioManager$OnRadioPauseListener> pauseListeners = new ArrayList<>();
	private java.util.List<IceRadioManager$OnPlaybackFailedListener> playbackFailedListeners = new ArrayList<>();
	private java.util.List<IceRadioManager$OnRadioLoadingListener> loadingListeners = new ArrayList<>();
	java.util.List<IceRadioManager$OnSleepListener> sleepListeners = new ArrayList<>();
	public java.util.List<IceRadioManager$OnSleepTimerTick> sleepTimerTicks = new ArrayList<>();

	public static IceRadioManager getInstance() {

		if(instance == null) {
			instance = new IceRadioManager();
		}

		return instance;
	}

	public final boolean isPlaying() {
		return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public final boolean playStation(RadioStation stationToPlay) {

		for (IceRadioManager$OnRadioLoadingListener listener : loadingListeners) {
			listener.onRadioLoading();
		}

		// prepared is set only by the prepared listener. When it is false a fresh player is
		// created; otherwise the current one is stopped and reset for reuse.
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

		// Cleared until the new stream reports prepared, so isPlaying and releasePlayer treat the
		// player as idle meanwhile.
		prepared = false;

		// Set Audio properties
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		try
		{
			String stationUrl = stationToPlay.link;
			mediaPlayer.setDataSource(stationUrl);
			mediaPlayer.setOnPreparedListener(new IceRadioManager$1(this));
			// The prepared listener starts playback and notifies start listeners.
			mediaPlayer.prepare();
		} catch (Exception e)
		{
			e.printStackTrace();

			for (IceRadioManager$OnPlaybackFailedListener listener : playbackFailedListeners) {
				listener.onPlaybackFailed();
			}
			return false;
		}

		// station changes only on success, so togglePlayPause never retries a station that failed.
		station = stationToPlay;
		return true;
	}

	public final boolean togglePlayPause() {
		boolean success = false;
		IceLogger.debug("IceRadioManager", "attempting to play or pause");

		if(null != mediaPlayer) {
			IceLogger.debug("IceRadioManager", "mediaPlayer is instantiated");

			// A player that was released or never finished preparing is restarted from the last
			// station.
			if(!prepared && null != station) {
				IceLogger.debug("IceRadioManager", "restarting station: " + station.name);
				playStation(station);
				success = true;

			} else {
				if(mediaPlayer.isPlaying()) {
					IceLogger.debug("IceRadioManager", "pausing station: " + station.name);
					mediaPlayer.pause();

					for (IceRadioManager$OnRadioPauseListener listener : pauseListeners) {
						listener.onRadioPause();
					}
				} else if (null != station) {
					IceLogger.debug("IceRadioManager", "resuming station: " + station.name);
					// Resuming reconnects through playStation instead of restarting the paused
					// player.
					playStation(station);
				}
				// success is true whenever a player exists, even with no station to resume.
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

		// Zero steps cancels the timer and reports 0 minutes to tick listeners.
		if(0 == numSteps) {

			if(null != this.sleepTimer) {
				sleepTimerActive = false;
				this.sleepTimer.cancel();
			}

			for(IceRadioManager$OnSleepTimerTick listener : sleepTimerTicks)
				listener.onSleepTimerTick(0L);

			IceLogger.debug("IceRadioManager", "disabling sleep timers.");

		} else {
			// Each step is 30 minutes: 2 steps give 60000 × 60 = 3,600,000 ms, one hour.
			long sleepTime = 60000L * (numSteps * 30);

			// Any running timer is cancelled first so only one countdown is active.
			if(null != this.sleepTimer) {
				sleepTimerActive = false;
				this.sleepTimer.cancel();
			}

			this.sleepTimer = new IceRadioManager$2(this, sleepTime).start();
		}
	}

	public final void addOnRadioStartListener(IceRadioManager$OnRadioStartListener listener) {
		startListeners.add(listener);
	}

	public final void removeOnRadioStartListener(IceRadioManager$OnRadioStartListener listener) {
		startListeners.remove(listener);
	}

	public final void addOnPlaybackFailedListener(IceRadioManager$OnPlaybackFailedListener listener) {
		playbackFailedListeners.add(listener);
	}

	public final void removeOnPlaybackFailedListener(IceRadioManager$OnPlaybackFailedListener listener) {
		playbackFailedListeners.remove(listener);
	}

	public final void addOnRadioPauseListener(IceRadioManager$OnRadioPauseListener listener) {
		pauseListeners.add(listener);
	}

	public final void removeOnRadioPauseListener(IceRadioManager$OnRadioPauseListener listener) {
		pauseListeners.remove(listener);
	}

	public final void addOnRadioLoadingListener(IceRadioManager$OnRadioLoadingListener listener) {
		loadingListeners.add(listener);
	}

	public final void removeOnRadioLoadingListener(IceRadioManager$OnRadioLoadingListener listener) {
		loadingListeners.remove(listener);
	}

	public final void addOnSleepListener(IceRadioManager$OnSleepListener listener) {
		sleepListeners.add(listener);
	}

	public final void removeOnSleepListener(IceRadioManager$OnSleepListener listener) {
		sleepListeners.remove(listener);
	}
}
