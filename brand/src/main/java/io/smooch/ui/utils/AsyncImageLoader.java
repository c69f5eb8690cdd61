package io.smooch.ui.utils;

import java.util.ArrayList;

/**
 * Simple image loading utility
 */
public final class AsyncImageLoader {
    /**
     * Queue of loads: only the head runs, one at a time, and each task removes itself when done or
     * cancelled, then starts the next.
     */
    static final ArrayList<ImageLoadTask> pendingLoads = new ArrayList<>();

    /**
     * Downloads an image from the given URL and passes it to the visitor
     *
     * @param url the URL to load the image from
     * @param visitor the visitor function for the bitmap
     */
    public static void load(String url, Visitor visitor) {
        // Blank URLs skip the queue, and visit and postVisit get null at once on the caller's
        // thread.
        if (url == null || url.trim().isEmpty()) {
            visitor.visit(null);
            visitor.postVisit(null);
        } else {
            ImageLoadTask imageLoadTask = new ImageLoadTask(url, visitor);
            pendingLoads.add(imageLoadTask);
            startNext();
        }
    }

    static void startNext() {
        if (!pendingLoads.isEmpty()) {
            ImageLoadTask imageLoadTask = pendingLoads.get(0);
            if (!imageLoadTask.loading) {
                imageLoadTask.loading = true;
                imageLoadTask.execute((Void) null);
            }
        }
    }
}
