/*
 * Renders one gallery video as a list row that shows its YouTube thumbnail. getView inflates
 * item_media_video once and keeps the views and the thumbnail loader in a Holder stored as the
 * view's tag. It hides the play icon until a thumbnail arrives. A holder without a loader
 * initializes the thumbnail view with the API key string resource and keeps the loader on success,
 * and binds that find a loader just point it at the item's YouTube id. Detaching the thumbnail
 * view releases and drops the loader, so the next bind initializes again.
 */
package com.obvavan.mobile.adapters.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobileapp.china.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.tornelia.icedroidplus.core.global.domain.Row;

public class MediaVideoRow extends Row<PropertyGalleryImage> {

    public static final String TAG = "MediaRowVideo";

    public MediaVideoRow(Context context, LayoutInflater inflater, PropertyGalleryImage item) {
        super(context, inflater, item);
    }

    @Override
    public View getView(int i, View recycledView, ViewGroup parent) {
        final Holder holder;

        if (recycledView == null) {
            recycledView = mInflater.inflate(R.layout.item_media_video, null);

            holder = new Holder(recycledView);
            recycledView.setTag(holder);
            // The listener is added only when the view is first inflated, so recycling never
            // stacks listeners. It captures this holder, not the row, so it always releases the
            // loader belonging to this view.
            holder.mThumbnail.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (holder.mYouTubeThumbnailLoader != null) {
                        // Releasing frees the loader, and nulling it sends the next bind down the
                        // initialize path instead of calling setVideo on a released loader.
                        holder.mYouTubeThumbnailLoader.release();
                        holder.mYouTubeThumbnailLoader = null;
                    }
                }
            });
        } else {
            holder = (Holder) recycledView.getTag();
        }

        // Reset on every bind so that a recycled view does not show the previous video's play icon
        // before its new thumbnail has loaded.
        holder.mPlay.setVisibility(View.GONE);

        // The thumbnail view is initialized per Holder and later binds reuse the stored loader
        // until it is released on detach. The loader stays null until initialization succeeds, so a bind before then
        // starts another initialize.
        if(holder.mYouTubeThumbnailLoader == null) {
            final YouTubeThumbnailLoader.OnThumbnailLoadedListener thumbnailLoadedListener =
                    new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                            holder.mPlay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                            // On error the play icon stays hidden and the failure is only logged.
                            FSLogger.e(TAG, "thumbnail loading failed: " + errorReason.toString());
                        }
                    };


            YouTubeThumbnailView.OnInitializedListener onInitializedListener = new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                    holder.mYouTubeThumbnailLoader = youTubeThumbnailLoader;
                    // The loaded listener is attached before setVideo, so the callback for the
                    // first thumbnail has somewhere to go.
                    holder.mYouTubeThumbnailLoader.setOnThumbnailLoadedListener(thumbnailLoadedListener);
                    holder.mYouTubeThumbnailLoader.setVideo(mItem.mYouTubeId);
                }

                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                    FSLogger.e(TAG, "thumbnail initialization failed");
                }
            };

            holder.mThumbnail.initialize(mContext.getString(R.string.android_api_key), onInitializedListener);
        } else {
            // The reused loader swaps in this item's video, and onThumbnailLoaded fires again to
            // show the play icon.
            holder.mYouTubeThumbnailLoader.setVideo(mItem.mYouTubeId);
        }

        return recycledView;
    }

    static class Holder {
        public YouTubeThumbnailView mThumbnail;
        public ImageView mPlay;
        /**
         * Null until onInitializationSuccess sets it, and null again after the view detaches.
         */
        public YouTubeThumbnailLoader mYouTubeThumbnailLoader;

        public Holder(View v) {
            ButterKnife.inject(this, v);
        }
    }

}
