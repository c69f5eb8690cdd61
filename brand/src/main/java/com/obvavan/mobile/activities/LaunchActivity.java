/*
 * Runs the app's startup screen. It sets up cookies, analytics and logging, waits for a network
 * connection or a complete cache, loads startup data, and then moves on. connectionRunnable polls
 * connectivity on a main-thread Handler. loadApplicationNecessities fetches remote settings and
 * languages, and on success loadAllData fetches brand info, localizations, properties and the
 * cached profile. The outcome is either an animated hand-off to MainActivity or SplashActivity, or
 * the error view with an upgrade or retry action. mSubscription holds the load in flight: onPause
 * cancels it, onResume restarts polling, and the retry button posts the same runnable again.
 */
package com.obvavan.mobile.activities;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.adobe.mobile.Config;
import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSSettings;
import com.obvavan.mobile.utilities.LemonadeManager;
import com.obvavan.mobile.utilities.RefreshAppUtils;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.apiService.RxUtils;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobile.widget.LaunchErrorView;
import com.obvavan.mobileapp.china.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.HiddenSettingsUtils;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.global.utility.WebkitCookieManagerProxy;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleAnimatorListener;

import java.net.CookieHandler;
import java.net.CookiePolicy;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func4;

public class LaunchActivity extends AppCompatActivity {
    public static final String TAG = "LaunchActivity";

    @InjectView(R.id.logo) ImageView mLogo;
    @InjectView(R.id.progress) ProgressBar mProgress;
    @InjectView(R.id.launch_version) TextView mVersion;
    @InjectView(R.id.view_error) LaunchErrorView mErrorView;

    public static final String AUTHENTICATED_WITH_WIFI_KEY = "AUTHENTICATED_WITH_WIFI_KEY";
    /**
     * Filled asynchronously by authenticateFSWifi and forwarded when navigateToHome's animation
     * ends, so it stays false if authentication has not reported success by then.
     */
    boolean mAuthenticatedWithWifi = false;
    Context mContext;

    /**
     * With a 500 ms delay and at most 10 retries, one initial check plus 10 retries gives 11
     * checks, so the error appears about 5000 ms after the first failed check.
     */
    private static final int CONNECTION_RETRY_DELAY = 500; //milli seconds
    private static final int CONNECTION_RETRY_MAX = 10; //max allowed times
    private LemonadeManager mLaunchManager;
    /**
     * Counts consecutive failed checks. It is reset to 0 when loading starts and when the error is
     * shown, so a later retry begins a fresh cycle.
     */
    int mConnectionRetryCount;
    Handler mConnectionHandler;
    /**
     * First holds the settings/languages zip, then is replaced by the data zip in loadAllData, so
     * onPause can cancel whichever load is current.
     */
    private Subscription mSubscription;
    /**
     * Set only when onPause cancels a load that is still running. onResume uses it to start over
     * from connection polling.
     */
    private boolean mLoadCancelled;
    private HiddenSettingsUtils mHiddenSettingsUtils;


    Runnable connectionRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing pending copies first keeps at most one poll queued, even though onCreate,
            // onResume and the retry button all post this runnable.
            mConnectionHandler.removeCallbacks(connectionRunnable);

            // A complete cache is enough to proceed offline. If the network request then fails,
            // loadApplicationNecessities falls back to the cache.
            if (UtilityProxy.isConnected(mContext) || areNecessitiesCached()) {
                FSLogger.d(TAG, "Established a network connection after " + mConnectionRetryCount + " retries.");
                loadApplicationNecessities();
                mConnectionRetryCount = 0;
            } else {

                if (mConnectionRetryCount < CONNECTION_RETRY_MAX) {
                    mConnectionRetryCount++;
                    mConnectionHandler.postDelayed(connectionRunnable, CONNECTION_RETRY_DELAY);
                } else {
                    // Reset before showing the error so that pressing retry gets the full 10
                    // retries again.
                    mConnectionRetryCount = 0;
                    showLoadingError(getString(R.string.dialog_check_connection));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and the no-title feature are requested before setContentView, since window
        // features must be requested before content is added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Views must be bound here because configUI dereferences mLogo, mProgress and mVersion
        // straight after.
        ButterKnife.inject(this);
        mContext = this;
        mLaunchManager = new LemonadeManager();
        configUI();
        init();
        configMockAndException();

        // Created in onCreate on the main thread, so connectionRunnable and its delayed retries
        // run on the UI thread.
        mConnectionHandler = new Handler();
        mConnectionHandler.post(connectionRunnable);
    }

    private void init() {
        // Cookie handling for WebView and for java.net is configured before the first network
        // request, which is posted at the end of onCreate.
        CookieSyncManager.createInstance(mContext.getApplicationContext());
        CookieManager.getInstance().setAcceptCookie(true);

        CookieHandler.setDefault(new WebkitCookieManagerProxy(CookiePolicy.ACCEPT_ALL));

        registerAdobeAnalytics();

        Config.setContext(getApplicationContext());
        Config.setDebugLogging(Utility.isDebuggable(this));

        AnalyticsProxy.init(getApplicationContext());
        JodaTimeAndroid.init(getApplicationContext());
        Utility.init(getApplicationContext());
    }

    private void configMockAndException() {
        // Logging is on for debuggable builds or when the cached loggingEnabled flag is set. Mock
        // data needs both a debuggable build and the cached useMockData flag.
        IceLogger.enabled = Utility.isDebuggable(mContext) || IceCache.get(mContext, "loggingEnabled", false);
        UtilityProxy.useMockData = Utility.isDebuggable(mContext) && IceCache.get(mContext, "useMockData", false);

        // Installed on the current thread only. A crash there is written to the crash log, then
        // passed to the default handler so normal crash handling still happens.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable error) {
                IceLogger.writeCrashLog(mContext.getApplicationContext(), error);
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, error);
            }
        });
    }

    private void configUI() {
        mLogo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the positioning runs only once, on the first draw, when mLogo
                // already has its measured height.
                mLogo.getViewTreeObserver().removeOnPreDrawListener(this);
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                // Moves the logo down toward the vertical centre. For example, a 1920 px screen,
                // 200 px margin and 300 px logo give 960 - 200 - 240 = 520 px. navigateToHome
                // later animates translationY back to 0.
                int moveHeight = screenHeight / 2 - (int) getResources().getDimension(R.dimen.logo_margin_top) - (int) (mLogo.getHeight() * 0.8);
                mLogo.setTranslationY(moveHeight);
                RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) mProgress.getLayoutParams();
                // The bottom margin is 15% of screen height, for example (int)(1920 * 0.15) = 288
                // px.
                progressParams.setMargins(0, 0, 0, (int) (screenHeight * 0.15));
                mProgress.setLayoutParams(progressParams);
                // Returning false cancels this frame's drawing, so the logo is never drawn at its
                // untranslated position.
                return false;
            }
        });

        String version = "";
        "production_china".equals("production");
        // Fills the display_version format with a fixed version name, a fixed version code and an
        // empty suffix.
        String versionFormat = String.format(getString(R.string.display_version), "1.12.0", "66", version);
        mVersion.setText(versionFormat);
    }

    private void registerAdobeAnalytics() {
        try {
            "production_china".equals("production");
        } catch (Exception e) {
            FSLogger.e(TAG, e.toString());
        }
    }

    // check data cache needed
    final boolean areNecessitiesCached() {
        // All four entries must be present. Localizations is read as a boolean marker, while the
        // three string entries count as missing when null or empty.
        String remoteSettings = IceCache.get(mContext, "brandRemoteSettingsResponse", null);
        String languages = IceCache.get(mContext, "languages.json", null);
        String brandInfo = IceCache.get(mContext, "/brandinfo.json", null);
        boolean localizations = IceCache.get(mContext, "/localizations.json", false);

        return !Utility.isStringNullOrEmpty(remoteSettings) && !Utility.isStringNullOrEmpty(brandInfo) && !Utility.isStringNullOrEmpty(languages) && localizations;
    }

    /**
     * Only success updates mAuthenticatedWithWifi. Errors are swallowed, leaving the flag false
     * and never surfacing as a loading error.
     */
    private void authenticateFSWifi() {
        LemonadeManager.getWifiAuthenticationObservable(this)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        mAuthenticatedWithWifi = success;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    final void loadApplicationNecessities() {
        GlobalSettings.getInstance().initialize(mContext);

        try {
            // startTime and endTime bracket the subscribe call, so the logged duration covers only
            // the work done synchronously during subscription.
            DateTime startTime = DateTime.now();

            authenticateFSWifi();

            // Zip waits for one item from each source. Each non-null response is stored through
            // RefreshAppUtils even when the other is null, and the result is true only when both
            // arrived. This chain has no observeOn, but the UI paths its callbacks reach go
            // through safeRunOnUiThread.
            mSubscription = Observable.zip(mLaunchManager.getRemoteSettingsObservable(), mLaunchManager.getLanguagesObservable(),
                    new Func2<JsonObject, JsonArray, Boolean>() {
                        @Override
                        public Boolean call(JsonObject remoteSettingsResponse, JsonArray languages) {

                            if (remoteSettingsResponse != null) {
                                RefreshAppUtils.handleRemoteSettingsResponse(mContext, remoteSettingsResponse.toString(), false);
                            }
                            if (languages != null) {
                                RefreshAppUtils.handleLanguages(mContext, languages.toString(), false);
                            }
                            return remoteSettingsResponse != null && languages != null;
                        }
                    }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean success) {

                    if (success) {
                        // check need upgrade
                        if (!Utility.isStringNullOrEmpty(FSSettings.getMinVersion(mContext)) && StringUtils.compareVersion(FSSettings.getMinVersion(mContext), "1.12.0") > 0) {
                            showUpgradeMessage();
                        } else {
                            loadAllData();
                        }

                    } else {
                        showLoadingError(getString(R.string.dialog_check_connection));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A request error falls back to cached settings and languages. This path goes
                    // straight to loadAllData without the minimum-version check.
                    if (RefreshAppUtils.loadSettingsAndLanguagesFromCache(mContext)) {
                        loadAllData();
                    } else {
                        showLoadingError(getString(R.string.dialog_check_connection));
                    }
                }
            });

            DateTime endTime = DateTime.now();
            double totalTime = (double) endTime.getMillis() - startTime.getMillis();
            FSLogger.d(TAG, "############### loading the app took " + (totalTime / 1000.0) + " seconds. ###############");
        } catch (Exception e) {
            FSLogger.e(TAG, e.toString());
            showLoadingError(getString(R.string.dialog_check_connection));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // mLoadCancelled is set only when a load was still running, so a finished load is not
        // restarted on resume.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mLoadCancelled = true;
        }
        RxUtils.unSubscribeIfNotNull(mSubscription);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the load again when it was cancelled by onPause.
        if (mLoadCancelled) {
            mLoadCancelled = false;
            // Restarts from the connectivity check rather than resubscribing, so the retry limit
            // and cache check apply again.
            mConnectionHandler.post(connectionRunnable);
        }
    }

    final void loadAllData() {
        String language = BrandLanguage.getLanguage();

        // Four loads are zipped and count as success only when every one reports true. Any false
        // or any error shows the retry view. observeOn delivers the result on the main thread,
        // where navigateToHome starts its animation.
        mSubscription = Observable.zip(mLaunchManager.getBrandInfoObservable(language),
                mLaunchManager.getLocalizationObservable(language),
                mLaunchManager.getAllPropertiesObservable(language),
                mLaunchManager.loadProfileFromCacheObservable(),
                new Func4<Boolean,Boolean,Boolean,Boolean,Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, Boolean aBoolean2, Boolean aBoolean3, Boolean aBoolean4) {
                        return aBoolean && aBoolean2 && aBoolean3 && aBoolean4;
                    }
                }
        )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (success) {
                    navigateToHome();
                } else {
                    showLoadingError(getString(R.string.dialog_check_connection));
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                showLoadingError(getString(R.string.dialog_check_connection));
            }
        });

    }

    final void navigateToHome() {
        // split("-")[0] keeps the part before the first hyphen, so "zh-CN" becomes "zh", and a
        // code without a hyphen is sent whole.
        String language = BrandLanguage.getInstance().getLanguageCode(mContext);
        AnalyticsProxy.state("Language", "language", language.split("-")[0]);


        // Returns the logo over 600 ms from the offset set in configUI to its laid-out position.
        // The next activity opens only when the animation ends.
        mLogo.animate().setInterpolator(new AnticipateOvershootInterpolator()).setDuration(600).translationY(0).scaleX(1).scaleY(1).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Signed-in users go to MainActivity and others to SplashActivity. Both get the
                // Wi-Fi flag and the launch intent's extras, and this activity finishes.
                if (BrandCache.getInstance().isSignedIn()) {
                    Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                    intent.putExtra(AUTHENTICATED_WITH_WIFI_KEY, mAuthenticatedWithWifi);
                    passExtrasTo(intent);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(LaunchActivity.this, SplashActivity.class);
                    intent.putExtra(AUTHENTICATED_WITH_WIFI_KEY, mAuthenticatedWithWifi);
                    passExtrasTo(intent);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    final void showErrorView() {
        // INVISIBLE keeps the logo and progress in the layout, so dismissErrorView can restore
        // them in place by reversing these three changes.
        mErrorView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        mLogo.setVisibility(View.INVISIBLE);
    }

    final void dismissErrorView() {
        mErrorView.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mLogo.setVisibility(View.VISIBLE);
    }

    final void showUpgradeMessage() {

        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // build runs before the message and listener are set, in both showUpgradeMessage
                // and showLoadingError.
                mErrorView.build();
                mErrorView.setMessage(getString(R.string.app_upgrade), getString(R.string.visit_app_store));
                // When there is no store to open, because this is the China app or the Play Store
                // package is absent, the action button is removed and only the message remains.
                if (FSApplication.isChinaApp() || !isPlayStoreInstalled()) {
                    mErrorView.dismissAction();
                }
                mErrorView.setOnActionButtonClickListener(new OnPositiveButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        openPlayStore();
                    }
                });
                showErrorView();
            }
        });
    }

    final void showLoadingError(final String message) {

        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mErrorView.build();
                // The retry button hides the error view and reposts the connection check, starting
                // polling again from a retry count of 0.
                mErrorView.setMessage(message, getString(R.string.dialog_retry));
                mErrorView.setOnActionButtonClickListener(new OnPositiveButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        dismissErrorView();
                        mConnectionHandler.post(connectionRunnable);
                    }
                });
                showErrorView();
            }
        });
    }

    private void safeRunOnUiThread(Runnable runnable) {
        // Skips UI updates once the activity is finishing or destroyed, since load callbacks can
        // arrive after the user has left. isDestroyed requires API level 17 or later.
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(runnable);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies a fade transition to every activity start and finish here, including the
        // hand-off in navigateToHome.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    final void passExtrasTo(Intent intent) {
        // Copies the launching intent's extras and data URI, so anything the app was opened with
        // reaches MainActivity or SplashActivity.
        intent.putExtras(getIntent());
        intent.setData(getIntent().getData());
    }

    public void onHiddenSettingsClick(View view) {
        "production_china".equals("production");
    }

    final boolean isPlayStoreInstalled() {
        try {
            // Detects the Play Store by its package name. A missing package throws
            // NameNotFoundException, which yields false.
            getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    final void openPlayStore() {
        try {
            // Opens this app's store page through a market: URI. If no app can handle it, the
            // exception is caught and nothing happens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.obvavan.mobileapp.china")));
        } catch (ActivityNotFoundException anfe) {
            // no app can open the market link
        }
    }
}
