/*
 * Callback interface receiving a single Bitmap through onBitmapLoaded(Bitmap).
 */
package com.obvavan.mobile.utilities.listeners;

import android.graphics.Bitmap;

public interface OnBitmapLoadedListener {
    void onBitmapLoaded(final Bitmap bitmap);
}
