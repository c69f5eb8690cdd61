/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not
 * served by any registry here): the player handed out by YouTubePlayerView.initialize(). Its
 * members keep the names its callers use: a() releases the player, b() readies it for playback
 * (called right after initialization), a(String) loads the video with the given id.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** What initialized the player (the view or fragment). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Releases the player; later calls are ignored. */
    void a();

    /** Readies the player for playback. */
    void b();

    /** Loads the video with the given id. */
    void a(String videoId);
}
