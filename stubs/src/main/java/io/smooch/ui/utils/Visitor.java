/*
 * Stand-in for the image visitor of the chat SDK's ui utils (io.smooch.ui.utils, not served by any
 * registry here): what AsyncImageLoader does with a downloaded image.
 */
package io.smooch.ui.utils;

import android.graphics.Bitmap;

public interface Visitor {
    /**
     * Runs on the loader's worker thread with the downloaded image (null when the load failed);
     * what it returns goes to postVisit.
     */
    Bitmap visit(Bitmap bitmap);

    /**
     * Runs on the main thread with what visit returned.
     */
    void postVisit(Bitmap bitmap);
}
