/*
 * Stand-in for com.google.android.youtube.player.YouTubeThumbnailView (YouTube Android Player
 * API, not served by any registry here). An ImageView whose initialize() hands the caller a
 * YouTubeThumbnailLoader; this stand-in has no YouTube service, so a loader reports each video as
 * loaded without fetching a picture (the view keeps whatever it shows).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Reports the loader to the listener on the UI thread, or a failure for an empty key. */
    public void initialize(final String developerKey, final OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.length() == 0) {
                    listener.onInitializationFailure(YouTubeThumbnailView.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubeThumbnailView.this, new Loader());
                }
            }
        });
    }

    private class Loader implements YouTubeThumbnailLoader {
        private OnThumbnailLoadedListener mListener;
        private boolean mReleased;

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            mListener = listener;
        }

        @Override
        public void setVideo(final String videoId) {
            if (mReleased) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener == null || mReleased) {
                        return;
                    }
                    if (videoId == null || videoId.length() == 0) {
                        mListener.onThumbnailError(YouTubeThumbnailView.this, ErrorReason.UNKNOWN);
                    } else {
                        mListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
                    }
                }
            });
        }

        @Override
        public void release() {
            mReleased = true;
        }
    }
}
