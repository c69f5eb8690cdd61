package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;

/**
 * This class is responsible for all loading of WebViews. Listeners should be handled in the view.
 */
public class BrowserViewModel extends BaseViewModel
{
    public static final String TAG = "BrowserViewModel";

    private static final String[] TOP_LEVEL_DOMAINS = {".aero", ".asia", ".biz", ".cat", ".com", ".coop", ".info",
            ".int", ".jobs", ".mobi", ".museum", ".name", ".net", ".org", ".post", ".pro", ".tel", ".travel", ".xxx",
            ".edu", ".gov", ".mil"};

    /**
     * Nothing to load here; the WebView is driven through loadUrl and postUrl.
     */
    @Override
    public void loadData(Context context, OnDataLoadedListener listener) {}

    /**
     * Load a webview with html content/document
     *
     * @param url the url to load
     */
    public void loadUrl(String url, WebView webView)
    {
        FSLogger.d(TAG, "loading url: " + url);
        // Only a case-sensitive suffix match counts. "a.PDF" or "a.pdf?x=1" load directly without
        // the viewer wrapper.
        if(url.endsWith(".pdf"))
        {
            // if the url ends with pdf wrap it with Google doc
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
        } else
        {
            webView.loadUrl(url);
        }
    }

    /**
     * Post a url with post content
     *
     * @param url         the url
     * @param postContent the post content
     */
    public void postUrl(String url, String postContent, WebView webView)
    {
        FSLogger.d(TAG, "posting url: " + url);
        // Only the length of the post body is logged, never its content.
        FSLogger.d(TAG,  "post data length: " + (postContent != null ? postContent.length() : 0));

        // The body is encoded with the platform default charset.
        webView.postUrl(url, postContent != null ? postContent.getBytes() : new byte[0]);
    }

    /**
     * Used to setup the WebView before use.
     */
    public void setupWebView(Activity activity, WebView webView)
    {
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(activity.getString(R.string.user_agent));
        webView.getSettings().setDomStorageEnabled(true);

        // Allow WebView Local Storage URLs
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        // File URLs may read other file URLs but not content from other origins.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // On API 18 and below use software rendering with high render priority
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            // Set layer to software
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // Set high render priority
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
    }
}
