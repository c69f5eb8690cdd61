/*
 * In-app browser screen: it takes a URL from the launching intent, builds a themed header with
 * navigation buttons, an address field and a progress bar, then loads the page in a WebView. Small
 * listener classes in this package each hold the activity and reach its package-visible fields.
 * The URL listeners set and clear loading, which BrowserChromeClient reads to drive progressBar,
 * and showAddressBar decides whether the address field and bar are shown. setListeners needs
 * initViews to have run first, since it attaches handlers to views found there. Cookies, form
 * data, cache and history are wiped whenever the current user differs from the one cached for
 * browsing.
 */
package com.tornelia.icedroidplus.core.activities;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceWebViewClient;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class BrowserIceActivity extends BaseIceActivity {

    // region fields (15)

    static final String[] DOMAIN_SUFFIXES = {".aero", ".asia", ".biz", ".cat", ".com", ".coop", ".info", ".int", ".jobs", ".mobi", ".museum", ".name", ".net", ".org", ".post", ".pro", ".tel", ".travel", ".xxx", ".edu", ".gov", ".mil"};
    private ImageButton closeButton;
    private ImageButton refreshButton;
    private ImageButton shareButton;
    private ImageButton printButton;
    private android.widget.Button backButton;
    private android.widget.Button forwardButton;
    /**
     * These three views are package-visible, unlike the other views, because listener classes read
     * or drive them.
     */
    EditTextPlus addressField;
    WebView webView;
    SeekBar progressBar;
    private LinearLayout addressContainer;
    private LinearLayout addressBackground;
    private String url;
    /**
     * True from a URL change until that page completes; BrowserChromeClient only moves the bar
     * while it is set.
     */
    boolean loading = false;
    /**
     * Taken from the launching intent and false by default; it decides whether the address field
     * and progress bar are visible.
     */
    boolean showAddressBar = false;

    // endregion fields

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent's data URI wins over the "url" extra, and one of the two must be present
        // because the scheme check below dereferences url.
        this.url = this.getIntent().getDataString() != null ? this.getIntent().getDataString() : this.getIntent().getStringExtra("url");
        if (!this.url.startsWith("http://") && !this.url.startsWith("https://")){
            this.url = "http://"+this.url;
        }
        // context and showAddressBar must be set before initActivity, because initViews uses both
        // for theming and visibility.
        this.context = this;
        this.showAddressBar = this.getIntent().getBooleanExtra("showAddressBar", false);
        super.initActivity(savedInstanceState, R.layout.browser_activity_layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the web view along with the activity; onResume resumes it in the same order after
        // the base call.
        this.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    protected final void initViews() {
        // Focus goes to the root layout rather than to the address field.
        ButterKnife.findById(this, R.id.browseractivity).requestFocus();
        ButterKnife.findById(this, R.id.mainlayout_nav).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.context));
        this.closeButton = ButterKnife.findById(this, R.id.browseractivity_close);
        this.closeButton.setImageDrawable(this.themeUtils.getCloseButtonDrawable(this.context));
        this.refreshButton = ButterKnife.findById(this, R.id.browseractivity_refresh);
        this.refreshButton.setImageDrawable(IceThemeUtils.getRefreshButtonDrawable(this.context));
        this.shareButton = ButterKnife.findById(this, R.id.browseractivity_share);
        this.shareButton.setImageDrawable(IceThemeUtils.getShareIcon(this.context));
        this.printButton = ButterKnife.findById(this, R.id.browseractivity_print);
        this.printButton.setImageDrawable(IceThemeUtils.getThemedDrawable(this.context, R.drawable.printer_light, R.drawable.printer_dark));
        this.backButton = ButterKnife.findById(this, R.id.browseractivity_back);
        this.backButton.setBackgroundDrawable(IceThemeUtils.getBackButtonBackground(this.context));
        this.forwardButton = ButterKnife.findById(this, R.id.browseractivity_forward);
        this.forwardButton.setBackgroundDrawable(IceThemeUtils.getForwardButtonBackground(this.context));
        this.progressBar = ButterKnife.findById(this, R.id.browseractivity_progress);
        // transparent track with a rounded gradient bar clipped by progress
        this.themeUtils.loadThemeColors(this.context);
        GradientDrawable trackDrawable = new GradientDrawable();
        trackDrawable.setColor(IceThemeUtils.getColor(this.context, R.color.trans));
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{this.themeUtils.gradientStartColor, this.themeUtils.gradientEndColor});
        // A 100dp radius fully rounds the ends of any bar thinner than 200dp.
        gradientDrawable.setCornerRadius(IceThemeUtils.dpToPx(this.context, 100));
        // The level set from progress reaches this clip layer, which reveals the gradient from the
        // left in proportion, so progress 50 shows the left half.
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // The track layer comes first, so it is drawn beneath the clipped bar.
        this.progressBar.setProgressDrawable(new LayerDrawable(new Drawable[]{trackDrawable, clipDrawable}));
        this.progressBar.setVisibility(this.showAddressBar ? View.VISIBLE : View.INVISIBLE);
        this.addressContainer = ButterKnife.findById(this, R.id.browseractivity_addresscontainer);
        this.addressBackground = ButterKnife.findById(this, R.id.browseractivity_addressbg);
        this.themeUtils.loadThemeColors(this.context);
        // With the address bar shown, the field sits on a rounded pill; otherwise the area takes
        // the flat bar color loaded just above.
        this.addressBackground.setBackgroundDrawable(this.showAddressBar ? IceThemeUtils.getRoundedDrawable(this.context, 100, IceThemeUtils.CornerRadiusOrientation.ALL_CORNERS) : new ColorDrawable(this.themeUtils.barBackgroundColor));
        this.addressField = ButterKnife.findById(this, R.id.browseractivity_address);
        this.addressField.setHintTextColor(IceThemeUtils.getHintTextColor(this.context));
        this.addressField.setVisibility(this.showAddressBar ? View.VISIBLE : View.INVISIBLE);
        // Shows the starting URL; BrowserUrlChangedListener overwrites it as pages change.
        this.addressField.setText(this.url);
        if(GlobalSettings.getInstance().printeronEnabled){
            this.printButton.setVisibility(View.VISIBLE);
        }
        // The print button ends up visible only on a tablet with the print setting on and location
        // enabled in the cache, which defaults to true when never stored; otherwise it is removed
        // from the layout.
        boolean locationEnabled =  IceCache.get(this.context,"locationEnabled",true);
        if(Utility.isTabletDevice(this.context) && GlobalSettings.getInstance().printeronEnabled && locationEnabled){
            this.printButton.setVisibility(View.VISIBLE);
        }else{
            this.printButton.setVisibility(View.GONE);
        }

        this.webView = ButterKnife.findById(this, R.id.browseractivity_webview);
        // URL start sets loading, completion fades the bar out, and an SSL error replaces the page
        // with a message.
        IceWebViewClient ice_web_client = new IceWebViewClient();
        ice_web_client.urlChangedListener = new BrowserUrlChangedListener(this);
        ice_web_client.urlCompletedListener = new BrowserUrlCompletedListener(this);
        ice_web_client.sslErrorListener = new BrowserSslErrorListener(this);

        this.webView.setWebViewClient(ice_web_client);
        this.webView.setWebChromeClient(new BrowserChromeClient(this));
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        // JavaScript and DOM storage are on, while file access and password saving are off.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        // reset web data on user change
        String current = (String)IceCache.get(this.context, "currentUser", this.guestUser.guestUserId);
        String internetUser = (String)IceCache.get(this.context, "currentInternetUser", null);
        if (!current.equals(internetUser)) {
            IceLogger.debug("BrowserIceActivity", "user changed. clearing web data.");
            // Cookies, form data, cache and history are removed before the new user is recorded,
            // so the next launch skips this until the user changes again.
            CookieManager.getInstance().removeAllCookie();
            WebViewDatabase.getInstance(this).clearFormData();
            this.webView.clearCache(true);
            this.webView.clearHistory();
            IceCache.put(this.context, "currentInternetUser", current);
        }

        IceLogger.debug("BrowserIceActivity", "loading url: "+this.url);
        // A URL ending in .pdf is shown through the Google Docs viewer with the address row
        // hidden. The check is case-sensitive and sees the query string, so "a.pdf?x=1" is loaded
        // directly.
        if(this.url.endsWith(".pdf")){
            this.addressContainer.setVisibility(View.GONE);
            this.webView.loadUrl("http://docs.google.com/gview?embedded=true&url="+this.url);
        } else {
            this.webView.loadUrl(this.url);
        }

    }

    @Override
    protected final void applyStrings() {

    }

    @Override
    protected final void setListeners() {
        // Each listener gets this activity and acts on its fields when triggered.
        this.addressField.setOnEditorActionListener(new BrowserEditorActionListener(this));
        this.closeButton.setOnClickListener(new BrowserCloseClickListener(this));
        this.backButton.setOnClickListener(new BrowserBackClickListener(this));
        this.forwardButton.setOnClickListener(new BrowserForwardClickListener(this));
        this.refreshButton.setOnClickListener(new BrowserRefreshClickListener(this));
        this.shareButton.setOnClickListener(new BrowserShareClickListener(this));
        this.printButton.setOnClickListener(new BrowserPrintClickListener(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // A back key with web history goes to onBackPressed, which leaves for the main screen;
        // without history the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.onBackPressed();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // The browser finishes itself, then starts MainIceActivity, so leaving always lands on the
        // main screen.
        Intent activityIntent = new Intent(this, MainIceActivity.class);
        this.finish();
        startActivity(activityIntent);
    }

}
