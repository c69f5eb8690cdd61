/*
 * Downloads a bitmap from the fragment's specialImage URL on a background thread. Back on the UI
 * thread it sets the special title and image, updates the labels, swaps the progress bar for the
 * content and initializes the fields.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.io.InputStream;
import java.net.URL;

class HeaderImageTask extends AsyncTask<Object[], Object, Object> {

    final RequestDialogFragment fragment;

    HeaderImageTask(RequestDialogFragment parent) {
        fragment = parent;
    }

    protected Object doInBackground(Object args[][]) {
        return fetchBitmap();
    }

    protected void onPostExecute(Object obj) {
        final Bitmap bm = (Bitmap) obj;
        // The dialog may be dismissed or the fragment detached while the download runs. In that
        // case no view is touched and only a debug line is logged.
        if (fragment.getActivity() != null && fragment.getDialog() != null) {
            fragment.title.setText(fragment.specialTitle);
            fragment.headerImage.setImageBitmap(bm);
            fragment.updateLabels();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.initFields();
        } else {
            IceLogger.debug("RequestDialogFragment", "Activity or Dialog was null");
        }
    }

    private Bitmap fetchBitmap() {
        Bitmap bitmap;
        // Any failure here, whether a bad URL, a network error or an I/O error, yields null, so
        // the header is given no bitmap.
        try (InputStream in = new URL(fragment.specialImage).openConnection().getInputStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
