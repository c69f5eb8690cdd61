/*
 * Shows a web page inside the app. onCreate reads the "url", "postData" and "browserTitle"
 * arguments and adds an http scheme where one is missing. loadFragment attaches the WebView
 * clients, lets the view model configure the WebView, and loads the page with a GET or a POST
 * depending on post data. The WebViewClient and WebChromeClient callbacks share the pageLoading
 * flag: page start sets it, page finish clears it, and progress updates only move the bars while
 * it is set. mailto: and tel: links go to external apps instead of the WebView.
 */
package com.obvavan.mobile.fragments;

import android.graphics.Bitmap;
import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.ThemeUtils;
import com.obvavan.mobile.viewmodels.BrowserViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleAnimatorListener;

public class BrowserFragment extends BaseFragment<BrowserViewModel>
{
    public static final String TAG = "BrowserFragment";

    private static final String PHONE = "tel:";
    private static final String EMAIL = "mailto:";

    WebView mWebView;
    SeekBar mProgress;
    ProgressBar mProgress2;
    TextView mTitle;
    View mTopBar;

    /**
     * An empty or null title hides the top bar in loadFragment, and setIceDescriptions writes this
     * title into mTitle.
     */
    private String mPageTitle;
    protected String mUrl;
    protected String mPostData;
    /**
     * Set between onPageStarted and onPageFinished, so a progress callback that arrives after the
     * finish does not show the faded bar again.
     */
    boolean pageLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doOnCreate(savedInstanceState);
    }

    public void doOnCreate(Bundle savedInstanceState) {

        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            mPostData = getArguments().getString("postData");
            mPageTitle = getArguments().getString("browserTitle");
        }
        // Runs even without arguments; a null mUrl stays null.
        verifyUrl();
    }

    public void verifyUrl() {
        if (mUrl != null && !mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {
            mUrl = "http://" + mUrl;
        }
    }

    @Override
    protected BrowserViewModel createViewModel() {
        return new BrowserViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    protected void loadFragment() {



        // ADJUST_RESIZE shrinks the window when the keyboard opens, so form fields in the page
        // stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mProgress.setProgressDrawable(ThemeUtils.browserProgressBarStyle(mContext));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                configPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                configPageFinished();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onShouldOverrideUrlLoading(url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pageLoading) {
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.setAlpha(1.0f);

                    // The bar only moves forward: at 60, a report of 40 is ignored.
                    // configPageFinished resets it to 0 when the fade ends, so the next load
                    // starts from empty.
                    if (newProgress > mProgress.getProgress())
                        mProgress.setProgress(newProgress);

                    // mProgress2 is shown only while the reported progress is still 0, and is
                    // hidden once real progress arrives.
                    if (newProgress > 0) {
                        mProgress2.setVisibility(View.GONE);
                    } else {
                        mProgress2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The view model configures the WebView before the first load call, so its settings apply
        // to the first page.
        mViewModel.setupWebView(mContext, mWebView);

        if (mTopBar != null) {
            mTopBar.setVisibility(TextUtils.isEmpty(mPageTitle) ? View.GONE : View.VISIBLE);
        }

        // A null or empty postData loads with GET; otherwise the data is sent as a POST body to
        // mUrl.
        if (Utility.isStringNullOrEmpty(mPostData))
            mViewModel.loadUrl(mUrl, mWebView);
        else
            mViewModel.postUrl(mUrl, mPostData, mWebView);
    }

    /**
     * returns true if url intercepted
     *
     * @param url url
     * @return true if the url was handled here
     */
    public boolean onShouldOverrideUrlLoading(String url) {
        // Returning true tells the WebView that the link was handled here and must not be loaded;
        // false lets the WebView load it.
        boolean consumed;
        if (url.startsWith(EMAIL)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            // If no app can handle the intent, the exception is swallowed but the link still
            // counts as consumed, so nothing visible happens.
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            consumed = true;
        } else if (url.startsWith(PHONE)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }

    public void configPageStarted(String url) {
        if (!Utility.isStringNullOrEmpty(url)) {
            // A page start whose url equals the fs_browser_close string resource is a signal to
            // leave the browser; pageLoading is still set afterwards.
            if (url.equals(mContext.getString(R.string.fs_browser_close))) {
                mViewModel.navigateBack(mContext);
            }
        }
        pageLoading = true;
    }

    public void configPageFinished() {
        pageLoading = false;
        // The bar jumps to 100 and fades to alpha 0. At the end of the fade, both bars are hidden
        // and progress is reset; onProgressChanged restores alpha 1 on the next load.
        mProgress.setProgress(100);
        mProgress.animate().setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mProgress2.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);
                mProgress.setProgress(0);
            }
        }).alpha(0.0f);
        // The indeterminate bar is hidden at once rather than waiting for the fade.
        mProgress2.setVisibility(View.GONE);
    }

    void closePage() {
        mViewModel.navigateBack(mContext);
    }

    @Override
    protected void setIceDescriptions() {
        // String concatenation turns a null title into the text "null" instead of failing.
        mTitle.setText("" + mPageTitle);
    }

    @Override
    protected void handleLanguageChange() {
    }


    @Override
    public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
