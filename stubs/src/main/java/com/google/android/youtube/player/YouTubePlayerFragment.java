/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerFragment (YouTube Android Player
 * API, not served by any registry here): an android.app.Fragment whose view is a
 * YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayerView mPlayerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPlayerView = new YouTubePlayerView(getActivity());
        return mPlayerView;
    }

    /** Initializes the fragment's own player view (after onCreateView). */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (mPlayerView == null) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INTERNAL_ERROR);
        } else {
            mPlayerView.initialize(developerKey, listener);
        }
    }
}
