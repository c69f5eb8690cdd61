/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API,
 * not served by any registry here). A view whose initialize() hands the caller a YouTubePlayer;
 * this stand-in has no YouTube service, so its player shows the id of the loaded video as text
 * instead of playing it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView mScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScreen = new TextView(context);
        mScreen.setGravity(Gravity.CENTER);
        // A player's screen: light text on black.
        mScreen.setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        addView(mScreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Reports a player to the listener on the UI thread, or a failure for an empty key. */
    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.length() == 0) {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
                }
            }
        });
    }

    private class Player implements YouTubePlayer {
        private boolean mReleased;
        private boolean mReady;

        @Override
        public void a() {
            mReleased = true;
            mScreen.setText("");
        }

        @Override
        public void b() {
            if (!mReleased) {
                mReady = true;
            }
        }

        @Override
        public void a(String videoId) {
            if (mReleased || !mReady) {
                return;
            }
            mScreen.setText(videoId == null ? "" : "YouTube " + videoId);
        }
    }
}
