/*
 * Plays one YouTube video when the fragment becomes visible to the user. The video id comes from
 * the "url" argument. Becoming visible starts playback, retrying every 500 ms until the fragment
 * is attached. Becoming hidden calls a() on the player and drops it. The player is created lazily
 * through the view's initialize callback and is reused for later visible calls.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobileapp.china.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeFragment extends YouTubePlayerFragment {

    /**
     * Bound by the generated injector in onCreateView, so it is null before the view exists.
     */
    YouTubePlayerView mPlayerView;
    String mYoutubeId;
    /**
     * Null means there is no initialized player, so the next playback call initializes the view
     * again.
     */
    YouTubePlayer mPlayer;
    private Handler mHandler = new Handler();

    /**
     * When not attached, this re-checks isAdded() every 500 ms until it is true. For example, a
     * fragment made visible before attachment retries on each tick and plays on the first tick
     * after attachment.
     */
    public void playVideo( boolean available ) {
        if (!available) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideo( isAdded());
                }
            }, 500);
        } else {
            playVideo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mYoutubeId = getArguments().getString("url");
        }
    }

    public static YoutubeFragment newInstance(String videoUrl) {
        YoutubeFragment fragment = new YoutubeFragment();

        Bundle args = new Bundle();
        args.putString("url", videoUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_youtube, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Dropping the reference here makes the next visible call go through initialize again
        // rather than reuse this player.
        if (!visible && mPlayer != null) {
            mPlayer.a();
            mPlayer = null;
        }

        if (visible) {
            playVideo(isAdded());
        }
    }

    private void playVideo() {
        // On success the listener stores the player, calls b() and then passes the id to
        // a(String). On failure only a log line is written and mPlayer stays null, so a later
        // visible call tries again.
        if (mPlayer == null) {
            mPlayerView.initialize(
                    getString(R.string.android_api_key),
                    new YouTubePlayer.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean restored) {
                            mPlayer = player;
                            mPlayer.b();
                            mPlayer.a(mYoutubeId);
                        }

                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                            FSLogger.e("YoutubeFragment", "youtube video " + mYoutubeId + " could not be played");
                        }
                    });
        } else {
            // An existing player is given the id directly, with no new initialization.
            mPlayer.a(mYoutubeId);
        }
    }
}
