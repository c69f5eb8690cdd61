package com.tornelia.icedroidplus.core.global.utility;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.joda.time.DateTime;

/**
 * Async task used to download and cache media asynchronously.
 */
class IceImageManager$ImageCacheRequest$ImageCacheTask extends AsyncTask {
    final IceImageManager$ImageCacheRequest request;
    final IceImageManager$OnImageCachedListener listener;

    IceImageManager$ImageCacheRequest$ImageCacheTask(IceImageManager$ImageCacheRequest request) {
        this.request = request;
        // No listener is ever set by this constructor.
        this.listener = null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        IceLogger.debug("IceImageManager","caching media: " + request.url);
        // Set on the worker thread; endTime is set later in onPostExecute, and the difference is
        // only logged.
        request.startTime = DateTime.now();
        try {
            URL url = new URL(request.url);
            URLConnection ucon = url.openConnection();
            InputStream is = ucon.getInputStream();
            // The whole response is buffered in memory before the file is opened, so a download
            // that fails while reading creates no cache file.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int nRead;
            // read() returns -1 at end of stream; each chunk is at most 1024 bytes.
            try {
                while ((nRead = is.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, nRead);
                }
            } finally {
                is.close();
            }

            FileOutputStream outputStream = new FileOutputStream(request.file);
            try {
                outputStream.write(bos.toByteArray());
            } finally {
                outputStream.close();
            }
        } catch (MalformedURLException e) {
            IceLogger.error("IceImageManager","invalid url: " + request.url);
        } catch (IOException e) {
            IceLogger.error("IceImageManager","failed caching: " + request.url);
        }
        // Errors are only logged. onPostExecute still runs and clears the pending entry, so a
        // later lookup of the same URL starts a new attempt.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        request.endTime = DateTime.now();
        IceLogger.debug("IceImageManager",
                Double.toString(((double) request.endTime.getMillis() - request.startTime.getMillis()) / 1000)
                        + "s to cache media: " + request.url);
        request.requests.remove(request.url);
    }
}
