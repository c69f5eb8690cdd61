/*
 * Common base for the app's screens. It builds the subclass's view model at construction, and in
 * onCreate it sets the theme, portrait orientation and layout, injects views, and then calls the
 * loadActivity and setIceDescriptions hooks. It forwards description loads, language changes and
 * network reconnects to subclass hooks on the main thread. onPause records an exit time and clears
 * the foreground flags in BrandCache. onResume uses these to decide whether to re-authenticate
 * wifi and reload the profile in the background, then runs queued navigation and routes any deep
 * link.
 */
package com.obvavan.mobile.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.activities.LaunchActivity;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.DeepLinkRouter;
import com.obvavan.mobile.utilities.RefreshAppUtils;
import com.obvavan.mobile.utilities.WifiHotspotManager;
import com.obvavan.mobile.utilities.listeners.DelayedNavigationListener;
import com.obvavan.mobile.utilities.listeners.NetworkConnectivityListener;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnIceDescriptionsLoadedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.domain.BrandLanguage;
import com.tornelia.icedroidplus.core.global.domain.Language;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.HiddenSettingsUtils;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A base activity for doing common things.
 */
public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity implements BaseAnalytics {

    public static final String TAG = "BaseActivity";
    /**
     * Created in onCreate on the main thread, so connectivity messages from mConnListener are
     * handled there by NetworkHandler.
     */
    protected Handler mConnHandler;
    protected NetworkConnectivityListener mConnListener;
    public Activity mContext;
    public T mViewModel;
    public int mFragmentTargetId;

    private DeepLinkRouter mDeepLinkRouter;
    /**
     * Holds navigation deferred until the next onResume. It is created lazily by queueNavigation
     * and emptied after each run.
     */
    private List<DelayedNavigationListener> mNavigationQueue;

    /**
     * Defines the layout id
     *
     * @return The layout id.
     */
    protected abstract int getLayoutId();

    /**
     * Sets the ICE descriptions
     */
    protected abstract void setIceDescriptions();

    /**
     * Loads the activity content
     */
    protected abstract void loadActivity();

    /**
     * Hook to handle the start of an app refresh
     */
    protected abstract void notifyRefreshStart();

    /**
     * Hook to handle the end of an app refresh
     */
    protected abstract void notifyRefreshEnd();

    /**
     * Hook to handle language change event
     */
    protected abstract void handleLanguageChange();

    /**
     * Hook to create concrete ViewModel in subclasses
     */
    protected abstract T createViewModel();

    /**
     * runOnUiThread makes setIceDescriptions run on the main thread whichever thread fires the
     * callback, and runs it at once when that thread is already the main one.
     */
    protected OnIceDescriptionsLoadedListener mOnIceDescriptionsLoadedListener = new OnIceDescriptionsLoadedListener() {
        @Override
        public void onIceDescriptionsLoaded() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setIceDescriptions();
                }
            });
        }
    };

    /**
     * Posts the language-change hook to the main thread in the same way as the description
     * listener.
     */
    protected Language.OnLanguageChangedListener mOnLanguageChangedListener = new Language.OnLanguageChangedListener() {
        @Override
        public void onLanguageChanged() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleLanguageChange();
                }
            });
        }
    };

    private HiddenSettingsUtils mHiddenSettingsUtils;

    public BaseActivity() {
        // This runs from the superclass constructor, before any subclass field initializers, so
        // createViewModel overrides cannot rely on the subclass's own fields.
        mViewModel = createViewModel();
    }

    /**
     * Creates the activity and everything that goes with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.MainTheme);

        GlobalSettings.getInstance().context = this;// setting new context during onCreate

        // requestWindowFeature must be called before setContentView, which is why these come
        // before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        mContext = this;

        mDeepLinkRouter = new DeepLinkRouter();

        // A subclass returning 0 or less gets no content view, yet injection and every hook still
        // run.
        if (this.getLayoutId() > 0) {
            setContentView(this.getLayoutId());
        }

        // Injection comes after setContentView so the views it looks up already exist.
        ButterKnife.inject(this);

        loadActivity();

        setIceDescriptions();

        AnalyticsProxy.state(this);

        mConnListener = new NetworkConnectivityListener();
        // The handler holds this activity only weakly, so pending network messages do not keep a
        // destroyed screen reachable.
        mConnHandler = new NetworkHandler(this);

        FSApplication.getBus().register(this);

        // should we notify the user they've been authenticated with the wifi?
        Bundle extras = getIntent().getExtras();

        // Missing extras or a missing key both mean no dialog.
        if (extras != null && extras.getBoolean("AUTHENTICATED_WITH_WIFI_KEY", false)) {
            Log.i("WifiHotspotManager", "Showing upgrade dialog");
            WifiHotspotManager.getInstance().showWifiUpgradeDialog(this);
        }
    }

    /**
     * Fire up various listeners when the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        BrandIceDescriptions.addOnIceDescriptionLoadedListener(mOnIceDescriptionsLoadedListener);
        BrandLanguage.addOnLanguageChangedListener(mOnLanguageChangedListener);

        mConnListener.startListening(mContext, mConnHandler);
    }

    /**
     * Handles the scenario where the user leaves the app.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Marks the app as backgrounded when the user navigates away. onResume reads this flag to
        // detect a return.
        BrandCache.getInstance().mAppInForeground = false;
    }

    /**
     * Handles the scenario where the app is resuming from the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // fire the listeners on resume and clear the queue
        if (mNavigationQueue != null) {
            // Queued listeners run in insertion order. Clearing the list afterwards keeps each one
            // from running again on a later resume.
            for (DelayedNavigationListener listener : mNavigationQueue) {
                listener.execute();
            }

            mNavigationQueue.clear();
        }

        // should we refresh all data?
        // we will refresh if the app is returning from the background, and if should refresh is true
        if (!BrandCache.getInstance().mAppInForeground && shouldRefresh()) {

            Intent intent = getIntent();
            // Defaults to true, so only an intent carrying refresh_profile=false skips the reload.
            final boolean shouldRefresh = intent.getBooleanExtra("refresh_profile", true);

            // should we refresh the user profile?
            if (shouldRefresh) {
                // notify the application we are refreshing
                notifyRefreshStart();

                // Wifi authentication and the profile load run on AsyncTask's thread pool instead
                // of its shared serial queue. onPostExecute then runs on the main thread.
                new AsyncTask<Object, Object, Object>() {

                    // Written in doInBackground and read in onPostExecute. AsyncTask guarantees
                    // that order, so the dialog decision sees the background result.
                    private boolean authenticatedWithWifi = false;

                    @Override
                    protected Object doInBackground(Object... params) {

                        // reauthenticate
                        this.authenticatedWithWifi = WifiHotspotManager.getInstance().authenticateObvaVanWifi(mContext);

                        BrandCache.getInstance().loadProfile(mContext);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);

                        // should we notify the user they've upgraded their wifi
                        if (authenticatedWithWifi) {
                            WifiHotspotManager.getInstance().showWifiUpgradeDialog(mContext);
                        }

                        // Pairs with the notifyRefreshStart call above, whether or not wifi
                        // authentication succeeded.
                        notifyRefreshEnd();
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // remove the refresh profile
            intent.removeExtra("refresh_profile");
        }

        // Runs on every resume, but the router is consulted only once the intro and EULA flags are
        // set.
        executeDeepLinkRoute();

        // These flags are set last so that the refresh check above saw the state from before the
        // resume.
        BrandCache.getInstance().mAppInForeground = true;
        BrandCache.getInstance().mAppAlive = true;
    }

    /**
     * Measures the time since the stamp onPause stores against 1000*60*5 = 300000 ms. For example,
     * a stamp of 1000000 and a current time of 1301000 give 301000 > 300000, so the result is
     * true. With no stored stamp the default is the current time, so recency is 0 and the result
     * is false.
     */
    public boolean shouldRefresh() {
        long now = System.currentTimeMillis();
        long lastExit = IceCache.get(this, "last_exit_time", now);
        long recency = now - lastExit;
        long recencyLimit = 1000 * 60 * 5;
        return recency > recencyLimit;
    }

    /**
     * Executes a forced restart of the application.
     */
    public void startAppFromFresh() {
        Intent i = new Intent(this, LaunchActivity.class);
        // If LaunchActivity is already on the stack, CLEAR_TOP removes the activities above it.
        // Finishing this screen then leaves the launch flow to start over.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Handles the scenario where the app is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BrandCache.getInstance().mAppInForeground = false;
        BrandCache.getInstance().mAppAlive = false;
        // This stamp is what shouldRefresh measures against on the next resume.
        IceCache.put(this, "last_exit_time", System.currentTimeMillis());
    }

    /**
     * Handles the scenario where the app is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops connectivity callbacks while the screen is hidden, and onStart starts them again.
        mConnListener.stopListening(mConnHandler);
    }

    /**
     * Handles the scenario where the app is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrandIceDescriptions.removeOnIceDescriptionLoadedListener(mOnIceDescriptionsLoadedListener);
        BrandLanguage.removeOnLanguageChangedListener(mOnLanguageChangedListener);
        // Matches the bus registration made in onCreate.
        FSApplication.getBus().unregister(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // overridePendingTransition must follow startActivity or finish to replace the default
        // animation, so every start and finish here fades.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Hidden settings handler
     */
    public void onHiddenSettingsClick(View view) {
        // hidden settings are not available in this build
        "production_china".equals("production");
    }

    /**
     * Routes the current intent's data URI. Deep links are ignored until both the splash-intro and
     * EULA flags are stored as true, and both default to false.
     */
    public void executeDeepLinkRoute() {
        boolean introViewed = IceCache.get(mContext, "splashIntroViewed", false);
        boolean eulaAccepted = IceCache.get(mContext, "eulaAccepted", false);

        if (introViewed && eulaAccepted) {
            mDeepLinkRouter.route(this, getIntent().getData());
        }
    }

    /**
     * Defers a navigation action until the next onResume, even if the activity is paused now.
     */
    public void queueNavigation(DelayedNavigationListener listener) {
        if (mNavigationQueue == null) {
            mNavigationQueue = new ArrayList<>();
        }

        this.mNavigationQueue.add(listener);
    }

    /**
     * Reacts only to RE_CONNECTED: it starts the refresh state, reloads app data, and ends the
     * refresh on success or on error. Each callback reads the weak reference again because the
     * activity may be gone by the time the reload finishes.
     */
    static class NetworkHandler extends Handler {
        final WeakReference<BaseActivity> weakReference;

        public NetworkHandler(BaseActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.obj.equals(NetworkConnectivityListener.State.RE_CONNECTED) && weakReference.get() != null) {
                weakReference.get().notifyRefreshStart();

                RefreshAppUtils.reloadData(weakReference.get(), new OnDataLoadedListener() {
                    @Override
                    public void dataLoaded() {
                        BaseActivity activity = weakReference.get();
                        if (activity != null) {
                            activity.notifyRefreshEnd();
                        }
                    }

                    @Override
                    public void error() {
                        BaseActivity activity = weakReference.get();
                        if (activity != null) {
                            activity.notifyRefreshEnd();
                        }
                    }
                });
            }
        }
    }
}
