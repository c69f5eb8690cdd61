package com.tornelia.icedroidplus.core.global.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;

/**
 * Utility class for managing interactions with third party libraries that display images.
 * Currently this uses the Picasso library by square.
 */
public class IceImageManager {
    /**
     * Created lazily on first call, so every caller shares one Picasso instance and one
     * pending-request map.
     */
    private static IceImageManager instance = null;

    /**
     * Bound to the Context of the first ensurePicasso call; later contexts never replace it.
     */
    private Picasso picasso;

    private IceThemeUtils themeUtils = new IceThemeUtils();
    /**
     * Keyed by image URL. An entry lives from the start of a background cache download until that
     * task's onPostExecute removes it, so a URL is not downloaded twice at once.
     */
    private Map<String, ImageCacheRequest> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Singleton accessor.
     * @return singleton instance
     */
    public static IceImageManager getInstance() {
        if (instance == null) {
            instance = new IceImageManager();
        }
        return instance;
    }

    /**
     * Ensures there is an instance of Picasso available.
     */
    private void ensurePicasso(Context context) {
        if (picasso == null) {
            picasso = Picasso.with(context);
        }
    }

    /**
     * Loads an image synchronously.
     * @return loaded bitmap; null if an error occurred
     */
    public final Bitmap loadBitmap(Context context, String imageUrl) {
        ensurePicasso(context);
        Bitmap bitmap = null;
        if (!Utility.isStringNullOrEmpty(imageUrl)) {
            try {
                // A cache hit loads from disk. A miss loads from the network and also, inside
                // getCachedFile, starts a background download to the cache file.
                File file = getCachedFile(context, imageUrl);
                // Picasso's get() blocks until the bitmap is decoded, so this method must run off
                // the main thread.
                bitmap = file == null ?
                        picasso.load(imageUrl).get() :
                        picasso.load(file).get();
            } catch (MalformedURLException e) {
                IceLogger.debug("IceImageManager", "unable to connect to: " + imageUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Displays an image in an ImageView. If the image url is null or empty, the
     * theme's image background color is shown instead.
     **/
    public final void displayImage(Context context, String imageUrl, ImageView imageView) {
        displayImageFade(context, imageUrl, imageView, false);
    }

    /**
     * Displays an image in an ImageView. Uses the supplied background color as the
     * placeholder, and alone if the image url is null or empty.
     */
    public final void displayImageWithBackground(Context context, String imageUrl, ImageView imageView, int backgroundColor) {
        displayImageInternal(context, imageUrl, imageView, false, backgroundColor);
    }

    /**
     * Display the image in the ImageView with or without a fade.
     */
    public final void displayImageFade(Context context, String imageUrl, ImageView imageView, boolean fade) {
        if (context != null) {
            // With a null context nothing is drawn and the ImageView keeps its current content.
            int backgroundColor = IceThemeUtils.getAttributeColor(context, R.attr.image_bg);
            displayImageInternal(context, imageUrl, imageView, fade, backgroundColor);
        }
    }

    /**
     * Displays the image in the imageview with or without a fade.
     */
    private void displayImageInternal(Context context, String imageUrl, ImageView imageView, boolean fade, int bgColor) {
        // The same drawable is Picasso's placeholder while loading and the only content when the
        // URL is null or empty.
        ColorDrawable placeHolder = new ColorDrawable(bgColor);

        if (context != null) {
            ensurePicasso(context);

            if (!Utility.isStringNullOrEmpty(imageUrl)) {
                File file = getCachedFile(context, imageUrl);
                if (file != null)
                {
                    if (fade) {
                        picasso.load(file).placeholder(placeHolder).into(imageView);
                    } else {
                        // noFade() shows the image at once, without Picasso's fade-in.
                        picasso.load(file).placeholder(placeHolder).noFade().into(imageView);
                    }
                }
                else {
                    if (fade) {
                        picasso.load(imageUrl).placeholder(placeHolder).into(imageView);
                    } else {
                        picasso.load(imageUrl).placeholder(placeHolder).noFade().into(imageView);
                    }
                }
            } else {
                // No request is made, so the view shows only the background color.
                imageView.setImageDrawable(placeHolder);
            }
        }
    }

    /**
     * Renders a picture object into a bitmap.
     * @return bitmap
     */
    public static Bitmap renderPicture(Picture picture) {
        PictureDrawable pictureDrawable = new PictureDrawable(picture);
        // Size comes from the picture's intrinsic width and height; createBitmap throws if either
        // is zero or less.
        Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(),
                pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(pictureDrawable.getPicture());
        return bitmap;
    }

    /**
     * Resolves filename in cache directory from a hash of the url and its last path segment.
     * Returns null if file doesn't exist, and starts caching it in the background.
     *
     * @return cached file on disk; null if it's not previously cached
     */
    private File getCachedFile(final Context context, String url) {
        if (!Utility.isStringNullOrEmpty(url)) {
            // The file is named by a hash of the whole URL plus its last path segment, so
            // /a/logo.png and /b/logo.png map to different files.
            File file = new File(context.getCacheDir().getPath() + "/" + Integer.toHexString(url.hashCode()) + "_" + Uri.parse(url).getLastPathSegment());
            if (file.exists()) {
                return file;
            } else {
                // kick off image cache request
                synchronized (pendingRequests) {
                if (pendingRequests.get(url) == null) {
                    // The request carries the pending map so its task can remove its own entry
                    // when done.
                    ImageCacheRequest request = new ImageCacheRequest(this, url, file, pendingRequests);
                    pendingRequests.put(url, request);
                    // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of on
                    // AsyncTask's default serial executor.
                    new ImageCacheRequest.ImageCacheTask(request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                }
            }
        }

        // Reached both for an empty URL and for a cache miss; on a miss callers load from the
        // network URL instead.
        return null;
    }

    /**
     * Simple class for storing state about a media cache request in progress.
     */
    static class ImageCacheRequest {
        /**
         * url is this request's key in requests, the manager's shared pending map; file is where the
         * download is written.
         */
        public String url;
        public Map<String, ImageCacheRequest> requests;
        public File file;

        /**
         * Filled in by the cache task and used only to log how long caching took.
         */
        public DateTime startTime;
        public DateTime endTime;

        final IceImageManager manager;

        public ImageCacheRequest(IceImageManager manager, String url, File file, Map<String, ImageCacheRequest> requests) {
            this.manager = manager;
            this.url = url;
            this.file = file;
            this.requests = requests;
        }

        /**
         * Async task used to download and cache media asynchronously.
         */
        static class ImageCacheTask extends AsyncTask {
            final ImageCacheRequest request;
            final OnImageCachedListener listener;

            ImageCacheTask(ImageCacheRequest request) {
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
    }

    /**
     * Notified when an image download has been written to the cache.
     */
    public interface OnImageCachedListener {
        public void onImageCached(File file);
    }
}
