/*
 * Downloads one image on a background thread, hands the bitmap to a Visitor, then starts the next
 * queued load in AsyncImageLoader. doInBackground fetches and decodes the URL and lets
 * visitor.visit transform the bitmap off the main thread. onPostExecute or onCancelled then
 * removes the task from the shared pendingLoads queue and calls startNext, so loads run one at a
 * time. On the main thread, onPostExecute sets an ImageView if one is held and calls
 * visitor.postVisit.
 */
package io.smooch.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import io.smooch.ui.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final ImageView imageView;
    private final String url;
    private final Visitor visitor;
    private final Map<String, String> headers;

    /**
     * Set by AsyncImageLoader.startNext so the task at the head of the queue is executed only
     * once.
     */
    boolean loading;
    /**
     * When true, onPostExecute skips putting the bitmap into the view.
     */
    boolean detached;

    public ImageLoadTask(String url, Visitor visitor) {
        this.url = url;
        this.imageView = null;
        this.visitor = visitor;
        this.headers = null;
        this.loading = false;
        this.detached = false;
    }

    @Override
    protected Bitmap doInBackground(Void... args) {
        return downloadBitmap();
    }

    private Bitmap downloadBitmap() {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;

        try {
            URL urllink = new URL(this.url);
            connection = (HttpURLConnection) urllink.openConnection();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Each blocking read may wait up to 15000 ms.
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.connect();
            int status = connection.getResponseCode();
            // Any status other than 200 leaves bitmap null, and that null still reaches visit.
            if (status == HttpURLConnection.HTTP_OK) {
                Log.d("AsyncImageLoader", "Loading image from: " + this.url);
                InputStream in = connection.getInputStream();
                try {
                    // decodeStream returns null when the data is not a decodable image.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            // A task cancelled during the download drops its bitmap and skips visit.
            if (isCancelled()) {
                // Ignore the bitmap result
                bitmap = null;
            } else if (visitor != null) {
                bitmap = visitor.visit(bitmap);
            }
        } catch (Exception e) {
            // Any failure, including one thrown from visit, yields null; the finally block still
            // disconnects.
            bitmap = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    @Override
    protected void onCancelled() {
        // A cancelled task gets this call instead of onPostExecute, so it must free its queue slot
        // here, or later loads would wait behind it forever; postVisit is not called.
        AsyncImageLoader.pendingLoads.remove(this);
        AsyncImageLoader.startNext();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Removed before startNext, because startNext takes the head of the queue and would skip
        // this task, which is already marked loading.
        AsyncImageLoader.pendingLoads.remove(this);
        AsyncImageLoader.startNext();
        if (imageView != null) {
            if (!detached && !isCancelled() && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            // Clears the view's task tag once the load ends, whatever the outcome.
            imageView.setTag(R.id.smch_id_url_task, null);
        }
        if (visitor != null) {
            visitor.postVisit(bitmap);
        }
    }
}
