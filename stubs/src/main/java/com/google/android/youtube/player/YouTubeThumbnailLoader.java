/*
 * Stand-in for com.google.android.youtube.player.YouTubeThumbnailLoader (YouTube Android Player
 * API, not served by any registry here): loads the thumbnail of a video into a
 * YouTubeThumbnailView and reports the outcome to a listener.
 */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    /** Why a thumbnail could not be loaded. */
    enum ErrorReason {
        NETWORK_ERROR,
        INTERNAL_ERROR,
        UNKNOWN
    }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    /** Starts loading the thumbnail of the video with the given id. */
    void setVideo(String videoId);

    /** Frees the loader; later calls are ignored. */
    void release();
}
