/*
 * Shows one image, taken from the "image" argument URL, in a zoomable view. When the view is
 * created, a dedicated background thread fetches the bitmap synchronously through the image
 * manager's Picasso instance. The result is handed to the UI thread, which sets it on the view.
 * The thread quits after its single task, whether the load succeeded or failed.
 */
package com.obvavan.mobile.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobileapp.china.R;

public class ZoomableImageFragment extends ViewPagerFragment {

    public static final String TAG = "ZoomableImageFragment";

    SubsamplingScaleImageView mImage;
    String mImageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mImageUrl = getArguments().getString("image");
        }
    }

    public static ZoomableImageFragment newInstance(String imageUrl) {
        ZoomableImageFragment fragment = new ZoomableImageFragment();

        Bundle args = new Bundle();
        args.putString("image", imageUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_photo, null);
        ButterKnife.inject(this, view);

        final FSIceImageManager imageManager = FSIceImageManager.getInstance();

        // A new thread is started on each view creation. Quitting it in finally ends it once the
        // one posted task finishes.
        final HandlerThread thread = new HandlerThread("imageThread");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;

                try {

                    // If the fragment is detached, bitmap stays null and setImage does nothing.
                    if (getActivity() != null) {
                        bitmap = imageManager.getPicasso(getActivity())
                                .load(mImageUrl)
                                .get();
                    }

                    setImage(bitmap);

                } catch (Exception e) {
                    // Load errors are only logged, and the view is left without an image.
                    FSLogger.d(TAG, "fail to load image " + e);
                } finally {
                    thread.quit();
                }
            }
        });

        return view;
    }

    /**
     * Called from the background thread, so the view update is posted to the UI thread. A null
     * bitmap or a detached fragment makes this a no-op.
     */
    final void setImage(final Bitmap bitmap) {
        if (bitmap != null && getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImage.setImage(ImageSource.bitmap(bitmap));
                }
            });

        }
    }
}
