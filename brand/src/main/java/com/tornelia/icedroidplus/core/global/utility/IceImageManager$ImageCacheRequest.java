package com.tornelia.icedroidplus.core.global.utility;

import java.io.File;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Simple class for storing state about a media cache request in progress.
 */
class IceImageManager$ImageCacheRequest {
    /**
     * url is this request's key in requests, the manager's shared pending map; file is where the
     * download is written.
     */
    public String url;
    public Map<String, IceImageManager$ImageCacheRequest> requests;
    public File file;

    /**
     * Filled in by the cache task and used only to log how long caching took.
     */
    public DateTime startTime;
    public DateTime endTime;

    final IceImageManager manager;

    public IceImageManager$ImageCacheRequest(IceImageManager manager, String url, File file, Map<String, IceImageManager$ImageCacheRequest> requests) {
        this.manager = manager;
        this.url = url;
        this.file = file;
        this.requests = requests;
    }
}
