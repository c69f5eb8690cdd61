/*
 * Shows the booking site in the inherited web view and posts booking data built from the property
 * code and codes in the arguments. It keeps its own back stack of visited URLs. While the fragment
 * exists it registers as MainActivity's back-press listener, which can ask canGoBack and call
 * goBack. After each page finishes, the page HTML is passed to a JavaScript bridge. The bridge
 * raises an AuthenticationErrorEvent on the app bus when that HTML contains the authentication
 * error text.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.utilities.AuthenticationErrorEvent;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnBackPressedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import java.util.Stack;

public class MakeReservationFragment extends BrowserFragment implements OnBackPressedListener
{
    public static final String TAG = "MakeReservationFragment";

    private String mOwsCodes;


    /**
     * Holds the URLs the base class did not handle, in visiting order and never with the same URL
     * twice in a row; the top entry is the current page.
     */
    private Stack<String> mUrlStack = new Stack<>();

    class JavascriptInterface {
        final MakeReservationFragment fragment;

        JavascriptInterface(MakeReservationFragment reservationFragment) {
            fragment = reservationFragment;
        }
        @android.webkit.JavascriptInterface
        public void showHTML(final String contents) {
            // WebView calls bridge methods off the main thread, so the check is posted to
            // mHandlerForJavascriptInterface, which runs on the thread that created the fragment.
            // isAdded is checked before getString, which needs an attached fragment.
            fragment.mHandlerForJavascriptInterface.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded() &&contents.contains(getString(R.string.authentication_error))) {
                        FSApplication.getBus().post(new AuthenticationErrorEvent());
                    }
                }
            });
        }
    }

    @Override
    public void doOnCreate(Bundle savedInstanceState)
    {
        String propertyCode = null;

        if(getArguments() != null)
        {
            propertyCode = getArguments().getString("propertyCode");
            mUrl = getArguments().getString("url");
            mOwsCodes = getArguments().getString("owsCodes");
        }

        // A missing or empty url argument falls back to the booking sign-in URL from
        // GlobalSettings.
        if(TextUtils.isEmpty(mUrl))
        {
            mUrl = GlobalSettings.getInstance().fsBookingSignInUrl;
        }

        verifyUrl();

        mPostData = BrandCache.getInstance().buildBookingPostData(getActivity(), propertyCode, mOwsCodes);

        if(getActivity() instanceof MainActivity)
        {
            ((MainActivity)getActivity()).setOnBackPressedListener(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(getActivity() instanceof MainActivity)
        {
            ((MainActivity)getActivity()).setOnBackPressedListener(null);
        }
    }

    @Override
    protected void loadFragment()
    {
        super.loadFragment();

        mTopBar.setVisibility(View.VISIBLE);

        // Registered under the name HtmlViewer, which is the name the script in configPageFinished
        // calls.
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "HtmlViewer");

    }

    Handler mHandlerForJavascriptInterface = new Handler();

    @Override
    public boolean onShouldOverrideUrlLoading(String url)
    {
        boolean urlIsHandled = super.onShouldOverrideUrlLoading(url);

        //maintain the stack so we can handle going back in app
        if (!urlIsHandled)
        {
            // Example: loading A, then B, then B again leaves [A, B], so canGoBack is true and
            // goBack returns to A.
            if (mUrlStack.isEmpty())
            {
                mUrlStack.push(url);
            }
            else if (!url.equals(mUrlStack.peek()))
            {
                mUrlStack.push(url);
            }
        }

        return urlIsHandled;
    }

    @Override
    public void configPageFinished()
    {
        super.configPageFinished();

        mWebView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                "('&lt;html&gt;'+document.getElementsByTagName('html')[0].innerHTML+'&lt;/html&gt;');");
    }

    @Override
    protected void setIceDescriptions()
    {
        mTitle.setText(BrandIceDescriptions.get("start", "makeReservation"));
    }

    @Override
    public void goBack()
    {
        // Drops the current page, then loads the page below it again if there is one.
        mUrlStack.pop();
        //if the stack still has a url, go back to it
        if (!mUrlStack.isEmpty())
        {
            mWebView.loadUrl(mUrlStack.peek());
        }
    }

    @Override
    public boolean canGoBack()
    {
        return mUrlStack.size() > 1;
    }
}
