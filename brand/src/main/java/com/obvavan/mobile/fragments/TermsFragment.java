/*
 * Shows terms text, loaded through TermsViewModel, in a WebView and hides a progress bar once
 * loading ends. loadFragment starts the load with a callback. On success, links in the text are
 * detected, the text is converted to HTML, wrapped in a styled page by getHtmlContent and
 * rendered. On error, only the progress bar is hidden.
 */
package com.obvavan.mobile.fragments;

import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.TermsViewModel;
import com.obvavan.mobileapp.china.R;

public class TermsFragment extends BaseFragment<TermsViewModel> {

    public static final String TAG = "TermsFragment";
    TextView mTitle;
    WebView mTermsText;
    ProgressBar mProgress;

    @Override protected TermsViewModel createViewModel() {
        return new TermsViewModel();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_terms;
    }

    @Override protected void loadFragment() {
        mViewModel.loadData(mContext, new OnDataLoadedListener() {
            @Override public void dataLoaded() {
                // If mTerms is null, the WebView stays empty, but the progress bar is still hidden
                // below.
                if (mViewModel.mTerms != null) {
                    SpannableString s = new SpannableString(mViewModel.mTerms);
                    // Linkify.ALL turns web addresses, email addresses, phone numbers and map
                    // addresses into URL spans. Html.toHtml then writes these spans as anchor
                    // tags, which get the colour from the page's "a" style rule.
                    Linkify.addLinks(s, Linkify.ALL);
                    String displayedString = getHtmlContent(Html.toHtml(s));
                    // The markup string is passed directly with an empty base URL, as text/html in
                    // UTF-8.
                    mTermsText.loadDataWithBaseURL("", displayedString, "text/html", "utf-8", "");
                }
                mProgress.setVisibility(android.view.View.GONE);
            }

            @Override public void error() {
                mProgress.setVisibility(android.view.View.GONE);
            }
        });
    }

    @Override protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("terms", "title"));
    }

    @Override protected void handleLanguageChange() {

    }

    @Override public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override public String getAnalyticsStateDataValue() {
        return null;
    }

    /**
     * Wraps an HTML fragment in a complete page that loads a font from the app's assets, sets
     * small left-aligned text with a 16px line height and a link colour. For example, "Hi" becomes
     * "<html><head>…</head><body><p> Hi</p></body></html>".
     */
    public String getHtmlContent(String html) {

        String content = "<html>"
                + "<head>"
                + "<style type=\"text/css\">"
                + "@font-face {"
                + "font-family: MyFont;"
                + "color: #686868;"
                + "src: url(\"file:///android_asset/fonts/HelveticaNeueLTPro-Lt.otf\")"
                + "}"
                + "body {"
                + "font-family: MyFont;"
                + "font-size: small;"
                + "text-align: left;"
                + "line-height: 16px;"
                + "}"
                + "a { color: #007B8A;}"
                + "</style>"
                + "</head>"
                + "<body>"
                + "<p> " + html + "</p>"
                + "</body>"
                + "</html>";


        return content;
    }
}
