package com.obvavan.shadows;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the page loading a WebView does on a device, which Robolectric's WebView lacks: a
 * web page loaded (loadUrl) is fetched and a POST (postUrl) is sent to its server as form data, as
 * a browser sends a form; the page the server answers is kept ({@link #getLastPage()}), with the
 * url posted to. Used by tests through
 * {@code @Config(shadows = ShadowPostingWebView.class)}.
 */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

    private String lastPostedUrl;
    private String lastPage;

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            lastPage = fetch(url, null);
        }
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        lastPostedUrl = url;
        lastPage = fetch(url, postData);
    }

    private static String fetch(String url, byte[] postData) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (postData != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postData);
                }
            }
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    page.write(buffer, 0, count);
                }
                return new String(page.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public String getLastPostedUrl() {
        return lastPostedUrl;
    }

    /** The page the last load or POST was answered with, or null if it failed. */
    public String getLastPage() {
        return lastPage;
    }
}
