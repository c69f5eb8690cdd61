package com.obvavan.shadows;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * STAND-IN for the page rendering a WebView does on a device, which Robolectric's WebView lacks
 * (its capturePicture gives null, and the view itself is never measured). Named in
 * robolectric.properties (shadows=...). The captured page is as large as the screen: a white page
 * with the address loaded at its top, which is all of a page this WebView knows.
 */
@Implements(WebView.class)
public class ShadowStandInWebView extends ShadowWebView {

    @RealObject
    private WebView webView;

    @Implementation
    protected Picture capturePicture() {
        Picture picture = new Picture();
        android.util.DisplayMetrics screen = webView.getResources().getDisplayMetrics();
        Canvas canvas = picture.beginRecording(screen.widthPixels, screen.heightPixels);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        canvas.drawText(String.valueOf(getLastLoadedUrl()), 16, 40, paint);
        picture.endRecording();
        return picture;
    }
}
