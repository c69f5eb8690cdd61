package com.tornelia.icedroidplus.core.global.utility;

import java.io.File;

/**
 * Notified when an image download has been written to the cache.
 */
public interface IceImageManager$OnImageCachedListener {
    public void onImageCached(File file);
}
