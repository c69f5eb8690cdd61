/*
 * Plays one video in a full-screen, dimmed dialog. onCreate reads the arguments, onCreateView
 * makes the window fill the screen, and initViews wires the views and starts loading the URI. Once
 * the player is prepared, it hides the progress bar, records a welcome video as seen and starts
 * playback. Finishing closes the dialog; a playback error or a missing URL shows the error text
 * instead. Playback pauses with the fragment and is stopped when the view is destroyed.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

/**
 * Full-screen player for the video at the "url" argument. With "isWelcomeVideo", the guest's
 * welcome video is recorded as seen (IceCache "welcomeVideoID" and "welcomeVideoUser") once it
 * starts, so the home screen shows it only once per guest unless it is set to play always.
 */
public class VideoDialogFragment extends BaseIceDialogFragment {
	private String url;
	private boolean isWelcomeVideo;

	private VideoView videoView;
	private ProgressBar progressBar;
	private TextViewPlus errorView;
	private ImageButton closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, url stays null and isWelcomeVideo stays false, so initViews shows the
		// error text.
		if (getArguments() != null) {
			url = getArguments().getString("url");
			isWelcomeVideo = getArguments().getBoolean("isWelcomeVideo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.video_dialog_fragment_layout);

		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// With FLAG_DIM_BEHIND, everything behind the dialog is darkened to 90 percent.
		params.dimAmount = 0.9f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touching outside does nothing; only the close button, the end of the video or back
		// navigation closes it.
		getDialog().setCanceledOnTouchOutside(false);
		rootView.setLayoutParams(params);

		return rootView;
	}

	@Override
	protected final void initViews() {
		progressBar = (ProgressBar) rootView.findViewById(R.id.videodialog_progress);
		errorView = (TextViewPlus) rootView.findViewById(R.id.videodialog_error);
		closeButton = (ImageButton) rootView.findViewById(R.id.videodialog_close);
		closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		videoView = (VideoView) rootView.findViewById(R.id.videodialog_video);
		MediaController controller = new MediaController(activityContext);
		controller.setAnchorView(videoView);
		videoView.setMediaController(controller);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				progressBar.setVisibility(View.GONE);
				// The video counts as seen as soon as it is prepared, before it plays, so a guest
				// who closes at once still counts as having seen it; a video that never prepares
				// is never recorded.
				markWelcomeVideoSeen();
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				dismiss();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				IceLogger.error("VideoDialogFragment", "cannot play " + url + " (" + what + ", " + extra + ")");
				showError();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener, and the dialog stays open with the error text.
				return true;
			}
		});

		// A null or empty URL is never handed to the VideoView, so no prepare or error callback
		// follows and only the error text shows.
		if (Utility.isStringNullOrEmpty(url)) {
			showError();
		} else {
			videoView.setVideoURI(Uri.parse(url));
		}
	}

	@Override
	protected final void updateLabels() {
		errorView.setText(IceDescriptions.getDescription("video", "noSupportText"));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a video that is playing is paused, so a stopped or failed player is left alone.
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	public void onDestroyView() {
		if (videoView != null) {
			// Stops and releases the player before the views go, so no callback reaches views that
			// no longer exist.
			videoView.stopPlayback();
		}
		super.onDestroyView();
	}

	final void showError() {
		progressBar.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	final void markWelcomeVideoSeen() {
		// Other videos record nothing; the video id and guest id are stored as a pair.
		if (isWelcomeVideo) {
			GuestUserInfo guest = GuestUserInfo.getInstance();
			IceCache.put(activityContext, "welcomeVideoID", guest.welcomeVideoId);
			IceCache.put(activityContext, "welcomeVideoUser", guest.guestUserId);
		}
	}
}
