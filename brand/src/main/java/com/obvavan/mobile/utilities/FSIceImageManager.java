/*
 * Loads remote images into views through one lazily built Picasso instance held by a process-wide
 * singleton. Picasso downloads through an OkHttp client configured with TLSSocketFactory. The
 * loadImage overloads fill in defaults, no fade and a transparent placeholder, and all of them end
 * in the Drawable version, which does the loading.
 */
package com.obvavan.mobile.utilities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public class FSIceImageManager {
    private Picasso mPicasso;
    private static FSIceImageManager mInstance;

    public static FSIceImageManager getInstance() {
        if (mInstance == null) {
            mInstance = new FSIceImageManager();
        }
        return mInstance;
    }

    /**
     * Only the first call builds Picasso, and later contexts are ignored.
     */
    private void init(Context context) {
        if (mPicasso == null) {
            OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(new TLSSocketFactory(), TLSSocketFactory.getTrustManager()).build();
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.downloader(new OkHttp3Downloader(client));
            mPicasso = builder.build();
        }
    }

    public Picasso getPicasso(Context context) {
        if (mPicasso == null) {
            init(context);
        }

        return mPicasso;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, false);
    }

    public void loadImage(Context context, String url, ImageView imageView, int placeHolder) {
        loadImage(context, url, imageView, false, placeHolder);
    }

    public void loadImage(Context context, String url, ImageView imageView, boolean fadeIn) {
        if (context != null) {
            // A null context skips everything, including the placeholder.
            loadImage(context, url, imageView, fadeIn, context.getResources().getColor(R.color.transparent));
        }
    }

    public void loadImage(Context context, String url, ImageView imageView, boolean fadeIn, int placeHolder) {
        // The int is used as a color, so passing a drawable resource id gives an arbitrary color
        // rather than that image.
        loadImage(context, url, imageView, fadeIn, new ColorDrawable(placeHolder));
    }

    public void loadImage(Context context, String url, ImageView imageView, boolean fadeIn, Drawable placeHolder) {
        if (context != null) {
            try {
                init(context);

                // load the image, or show the placeholder if there is no url:
                if (!Utility.isStringNullOrEmpty(url)) {
                    // Picasso fades by default, so the fadeIn branch simply leaves out noFade.
                    if (fadeIn) {
                        mPicasso.load(url)
                            .placeholder(placeHolder)
                            .into(imageView);
                    } else {
                        mPicasso.load(url)
                            .placeholder(placeHolder)
                            .noFade()
                            .into(imageView);
                    }
                } else {
                    // A null or empty URL shows the placeholder without making any request.
                    imageView.setImageDrawable(placeHolder);
                }
            } catch (OutOfMemoryError error) {
                // Out-of-memory errors are logged at debug level, and other exceptions are
                // dropped, leaving the view as it was.
                FSLogger.d("FSIceImageManager", "OutOfMemoryError");
            } catch (Exception ignored) {
                // nothing to do here
            }
        }
    }
}
