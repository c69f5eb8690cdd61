/*
 * Starts the guest app: the activity sets up the window, clears expired alarms and then checks
 * network connectivity, retrying every 500 ms. Once a network is up, a background task fetches
 * remote settings, registers for push messages and checks that this version is still supported.
 * Each outcome reaches the UI thread through runOnUiThreadIfAlive. SessionStartRunnable either
 * starts the update service or location tracking and hands off to the dashboard or main activity,
 * or shows a connection error dialog with Close, Retry and sometimes offline Keys. The nested
 * classes share the static launchRunnable and the activity's handler, progressBar and retryCount
 * fields, so onCreate must assign all of them before the first post.
 */
package com.tornelia.icedroidplus.core.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.config.IceConfiguration;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.fragments.IceModalDialog;
import com.tornelia.icedroidplus.core.fragments.MobileKeyMainDialogFragment;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.gcm.GCMRegistrar;
import com.tornelia.icedroidplus.core.global.location.IceLocationManager;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.HiddenSettingsUtils;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.IceTimeoutManager;
import com.tornelia.icedroidplus.core.utility.IceUpdateService;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class IceApplication extends Activity{

    /**
     * Static so that LaunchRunnable can remove its own pending posts and the Retry listener can
     * post it again; each onCreate replaces it with a runnable bound to the new activity.
     */
    static Runnable launchRunnable;

    Context context;

    ProgressBar progressBar;

    Handler handler;

    /**
     * Connectivity checks that failed in a row. It is reset to 0 on a successful check, after the
     * eleventh failed check and when the user taps Retry.
     */
    int retryCount;

    /**
     * Created on the first hidden-settings tap and kept, so that later taps go to the same
     * instance.
     */
    private HiddenSettingsUtils hiddenSettingsUtils;

    /** OnSessionCreatedListener implementation */
    OnSessionCreatedListener sessionListener = new SessionCreatedListener(this);

    /**
     * Background work and session callbacks post UI changes through this method. A runnable is
     * dropped when the activity is finishing, or on API 17+ already destroyed, so no dialog or
     * navigation runs on a dead activity. isDestroyed only exists from API 17, so older devices
     * check isFinishing alone.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    final void runOnUiThreadIfAlive(Runnable runnable) {
        boolean alive;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alive = !isFinishing() && !isDestroyed();
        } else {
            alive = !isFinishing();
        }

        if (alive) {
            runOnUiThread(runnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        context = this;
        // Read before any other step so that the debug calls made during launch follow the cached
        // logging preference.
        IceLogger.enabled = IceCache.get(context, "loggingEnabled", false);

        //See if the launching activity had a theme property
        IceThemeUtils.currentTheme = getIntent().getIntExtra("propertyTheme", IceCache.get(context, "propertyTheme", IceThemeUtils.currentTheme));
        // Precedence is the intent extra, then the cached value, then the current theme. Caching
        // it lets a later launch without the extra keep the same theme.
        IceCache.put(context, "propertyTheme", IceThemeUtils.currentTheme);

        //Wake and unlock the screen if we're in-room
        if(GlobalSettings.getInstance().initialize(this).inRoom){
            // In-room devices show this screen over the lock screen, turn the display on and
            // dismiss the keyguard.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }


        super.onCreate(savedInstanceState);

        // The framework requires window features to be requested before setContentView adds
        // content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Tablets keep their free orientation and go fullscreen only in-room; phones are locked to
        // portrait.
        if(Utility.isTabletDevice(this)){
            if(GlobalSettings.getInstance().initialize(context).inRoom){
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Utility.init(this);

        setContentView(R.layout.ice_application_layout);

        progressBar = (ProgressBar) findViewById(R.id.loadingprogress);

        //Check to see if we need to clear the alarms
        if(IceCache.get(context, "AlarmMSTime1", 0L) < System.currentTimeMillis()){
            IceLogger.debug("IceApplication", "Need to clear alarm 1");
            IceCache.put(context, "AlarmMSTime1", 0L);
            IceCache.put(context, "AlarmStatus1", false);
        }

        if(IceCache.get(context, "AlarmMSTime2", 0L) < System.currentTimeMillis()){
            IceLogger.debug("IceApplication", "Need to clear alarm 2");
            IceCache.put(context, "AlarmMSTime2", 0L);
            IceCache.put(context, "AlarmStatus2", false);
        }

        //Listen for the session being created
        Session.addCreatedListener(sessionListener);

        //Set up our retry runnable
        launchRunnable = new LaunchRunnable(this, this);

        //Set up our retryInterval and kick it off
        handler = new ApplicationHandler(this);
        // The first connectivity check is posted to the handler rather than run inline, so it runs
        // on the main looper after onCreate returns.
        handler.post(launchRunnable);
    }

    /**
     * Also reached from the hidden-settings areas of the launch and connection error dialogs. Each
     * tap passes the API key to the shared HiddenSettingsUtils.
     */
    public void onHiddenSettingsClick(View v){
        if(hiddenSettingsUtils == null){
            hiddenSettingsUtils = new HiddenSettingsUtils(this, GlobalSettingsIceActivity.class);
        }

        hiddenSettingsUtils.handleTap(IceConfiguration.getApiKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addCreatedListener call in onCreate, so Session stops calling back into a
        // destroyed activity.
        Session.removeCreatedListener(sessionListener);
    }

    /**
     * Moves the session-created callback, whatever thread calls it, onto the UI thread through
     * runOnUiThreadIfAlive. The connected flag goes to SessionStartRunnable, which picks
     * navigation or the error dialog.
     */
    static class SessionCreatedListener implements OnSessionCreatedListener {
       final IceApplication activity;

       SessionCreatedListener(IceApplication application) {
          this.activity = application;
       }

       @Override
       public final void onSessionCreated(boolean connected) {
          this.activity.runOnUiThreadIfAlive(new SessionStartRunnable(this.activity, connected));
       }
    }

    /**
     * Connectivity poll, run on the main looper. It holds the activity only weakly through
     * ApplicationRunnable, so a pending retry does not keep a closed activity alive.
     */
    static class LaunchRunnable extends ApplicationRunnable {
       final IceApplication activity;

       LaunchRunnable(IceApplication application, IceApplication runnableTarget) {
          super(runnableTarget);
          this.activity = application;
       }

       @Override
       public final void runWithActivity(IceApplication application) {
          // Removes any copy still queued, for example a delayed retry when Retry also posted the
          // runnable, so only one check chain is pending at a time.
          application.handler.removeCallbacks(IceApplication.launchRunnable);
          application.progressBar.setVisibility(View.VISIBLE);
          NetworkInfo activeNetworkInfo = ((ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
          boolean connected = true;
          // No active network (null), one that is unavailable, and one that is not yet connected
          // all count as offline.
          if ((activeNetworkInfo == null) || (!activeNetworkInfo.isAvailable()) || (!activeNetworkInfo.isConnected())) {
             connected = false;
          }
          if (!connected) {
             // With no network, checks that leave retryCount at 0 through 9 each add one and
             // repost after 500 ms. The eleventh check finds 10, about 5 seconds after the first,
             // resets the count and shows the connection error dialog.
             if (application.retryCount >= 10) {
                application.retryCount = 0;
                application.runOnUiThreadIfAlive(new ConnectionErrorRunnable(application, "We\u2019ve encountered a problem launching the app. Please check your internet connection."));
             } else {
                application.retryCount = (1 + application.retryCount);
                application.handler.postDelayed(IceApplication.launchRunnable, 500L);
             }
          } else {
             IceLogger.debug("IceApplication", "Established a network connection after " + application.retryCount + " retries.");
             // Uses the thread pool so the launch work does not wait behind other AsyncTasks on
             // the default serial executor.
             new LaunchTask(application).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
             application.retryCount = 0;
          }
       }
    }

    /**
     * Runs the network part of the launch off the main thread. Every failure posts an error or a
     * disconnected SessionStartRunnable. The success path only calls Session.create, so navigation
     * then depends on the session listener registered in onCreate.
     */
    static class LaunchTask extends AsyncTask<Object, Object, Object> {
        final IceApplication activity;

        LaunchTask(IceApplication application) {
            this.activity = application;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // Settings are initialized again here on the background thread before the remote
                // values are applied on top of them.
                GlobalSettings.getInstance().initialize(this.activity.context);
                IceTimeoutManager.getInstance();
                IceTimeoutManager.cancelTimeoutAlarms(this.activity.context);
                //Grab the settings URL, falling back on the cache, and finally the strings file
                String remoteSettingsUrl = this.activity.getIntent().getStringExtra("propertyRemoteSettings");
                if (Utility.isStringNullOrEmpty(remoteSettingsUrl)) {
                    remoteSettingsUrl = IceCache.get(this.activity.context, "remoteSettingsURL", this.activity.getString(R.string.remote_settings_url));
                }
                // Only an https URL is fetched. Anything else, an empty value included, ends in a
                // launch error whose OK button closes the app.
                if ((!Utility.isStringNullOrEmpty(remoteSettingsUrl)) && (remoteSettingsUrl.startsWith("https://"))) {
                    ServiceResponse settingsResponse = Utility.get(remoteSettingsUrl);
                    if (settingsResponse.isSuccess()) {
                        GlobalSettings.getInstance().applyStaffSettings(settingsResponse.body);
                        // The staff ICS URL is checked only after the remote settings are applied,
                        // and every later call is built on it. A non-https value stops the launch
                        // with a launch error.
                        if (!GlobalSettings.getInstance().staffIcsUrl.startsWith("https://")) {
                            this.activity.runOnUiThreadIfAlive(new LaunchErrorRunnable(activity, "ICS URL Must start with https://"));
                        } else {
                            //Register the device for push messages
                            if (GlobalSettings.getInstance().inRoom) {
                                // In-room devices with an override host register with that host
                                // under the "gcmid" key. They send the user SID, the
                                // "version.build" string, the app name, the package name and the
                                // Wi-Fi MAC address. Without an override, the registration is only
                                // checked when room controls are enabled and no registration ID is
                                // held yet.
                                if (IceConfiguration.isOverrideSet()) {
                                    String macAddress = ((WifiManager)(this.activity.context.getSystemService(Context.WIFI_SERVICE))).getConnectionInfo().getMacAddress();
                                    JSONBuilder registrationBuilder = new JSONBuilder();
                                    registrationBuilder.put("sid", GlobalSettings.getInstance().userSid);
                                    registrationBuilder.put("version", this.activity.context.getString(R.string.version) + "." + this.activity.context.getString(R.string.build));
                                    registrationBuilder.put("name", this.activity.context.getString(R.string.app_name));
                                    registrationBuilder.put("package", this.activity.context.getPackageName());
                                    registrationBuilder.put("device", macAddress);
                                    GCMRegistrar.registerInBackground(this.activity.context, IceConfiguration.getOverrideHost() + "api/register", registrationBuilder, "gcmid");
                                }
                                else if (GlobalSettings.getInstance().roomControlsEnabled && Utility.isStringNullOrEmpty(GCMRegistrar.registrationId)) {
                                    GCMRegistrar.checkRegistration(this.activity.context);
                                }
                            }
                            else {
                                // Guest devices register with the ICS service under the "deviceId"
                                // key using the guest user ID. When an override host is set, they
                                // also call its unregister endpoint.
                                JSONBuilder builder = new JSONBuilder();
                                builder.put("deviceType", "android");
                                builder.put("userId", GuestUserInfo.getInstance().guestUserId);
                                builder.put("password", "");
                                GCMRegistrar.registerInBackground(this.activity.context, GlobalSettings.getInstance().staffIcsUrl + "IceService.asmx/RegisterICEPushDevice", builder, "deviceId");
                                if (IceConfiguration.isOverrideSet()) {
                                    GCMRegistrar.registerInBackground(this.activity.context, IceConfiguration.getOverrideHost() + "api/unregister", new JSONBuilder(), "gcmid");
                                }
                            }

                            //Check that this version is still supported
                            JSONBuilder builder = new JSONBuilder();
                            builder.put("device", GlobalSettings.getInstance().deviceName);
                            builder.put("version", this.activity.context.getString(R.string.version));
                            // Only the version string is sent here, without the build suffix used
                            // in the in-room registration.
                            ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "IceService.asmx/CheckDeviceVersion", builder.toString());
                            if (response.isSuccess()) {
                                JSONObject object = new JSONObject(response.body);
                                // When the server marks this version invalid, its own message is
                                // shown in the launch error dialog. A missing "valid" or "message"
                                // key throws JSONException, which the catch below turns into a
                                // connection error.
                                if (!object.getBoolean("valid")) {
                                    this.activity.runOnUiThreadIfAlive(new LaunchErrorRunnable(activity, object.getString("message")));
                                } else {
                                    // No runnable is posted on this path. The session-created
                                    // listener delivers the result to SessionStartRunnable.
                                    Session.create(this.activity.context);
                                    GuestReservation reservation = this.activity.getIntent().getParcelableExtra("guestReservation");
                                    // A reservation passed in the intent goes straight into the
                                    // session, and auth code, auth name and public mode are turned
                                    // off so the guest is not asked to identify again.
                                    if (reservation != null) {
                                        Session.getInstance().reservation = reservation;
                                        GlobalSettings.getInstance().authCodeEnabled = false;
                                        GlobalSettings.getInstance().authNameEnabled = false;
                                        GlobalSettings.getInstance().publicMode = false;
                                    }
                                }
                            } else {
                                // A failed version check is handled like a connection failure, so
                                // the user gets Retry rather than a dead end.
                                this.activity.runOnUiThreadIfAlive(new SessionStartRunnable(activity, false));
                            }
                        }

                    } else {
                        this.activity.runOnUiThreadIfAlive(new SessionStartRunnable(activity, false));
                    }
                } else {
                    this.activity.runOnUiThreadIfAlive(new LaunchErrorRunnable(activity, "Remote Settings URL Must start with https://"));
                }
            } catch(Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThreadIfAlive(new SessionStartRunnable(activity, false));
            }

            // onPostExecute is not overridden; every result reaches the UI through
            // runOnUiThreadIfAlive.
            return null;
        }
    }

    /**
     * Runs on the UI thread with the launch outcome. It stores the outcome in both session flags,
     * then either starts the post-launch services and navigation or shows the connection error.
     */
    static class SessionStartRunnable implements Runnable {
       final IceApplication activity;
       final boolean connected;

       SessionStartRunnable(IceApplication application, boolean isConnected) {
          activity = application;
          connected = isConnected;
       }

       @Override
       public void run() {
          GlobalSettings.getInstance().sessionCreated = connected;
          GlobalSettings.getInstance().sessionConnected = connected;
          if(connected) {
             Intent updateServiceIntent;
             // In-room devices start IceUpdateService. Other devices register a location built
             // from the hotel's latitude, longitude and name with IceLocationManager, using the
             // application context so the registration does not hold this activity.
             if(GlobalSettings.getInstance().inRoom) {
                updateServiceIntent = new Intent(activity, IceUpdateService.class);
                activity.startService(updateServiceIntent);
             } else {
                IceLocationManager manager = IceLocationManager.getInstance();
                Context applicationContext = activity.context.getApplicationContext();
                HotelInformation information = HotelInformation.getInstance();
                IceLocationManager.getInstance();
                manager.register(applicationContext, IceLocationManager.buildLocation(information.latitude, information.longitude, information.hotelName), HotelInformation.getInstance().hotelName);
             }

             // Routing: an in-room tablet goes to the dashboard, any other tablet goes to the main
             // activity, and a phone goes to the main activity with checkRoomControls set. The
             // launch intent's extras are copied each time, so the theme, settings URL and
             // reservation reach the next screen.
             if(Utility.isTabletDevice(activity)) {
                if(GlobalSettings.getInstance().inRoom) {
                   Intent dashboardIntent = new Intent(activity, DashboardIceActivity.class);
                   dashboardIntent.putExtras(activity.getIntent());
                   activity.startActivity(dashboardIntent);
                   activity.finish();
                   // Called after startActivity and finish to replace the default transition with
                   // a fade.
                   activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                   Intent mainIntent = new Intent(activity, MainIceActivity.class);
                   mainIntent.putExtras(activity.getIntent());
                   activity.startActivity(mainIntent);
                   activity.finish();
                   activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
             } else {
                Intent phoneIntent = new Intent(activity, MainIceActivity.class);
                phoneIntent.putExtras(activity.getIntent());
                phoneIntent.putExtra("checkRoomControls", true);
                activity.startActivity(phoneIntent);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
             }
          } else {
             // Already on the UI thread, but routed through runOnUiThreadIfAlive so no dialog
             // opens on a finishing activity.
             activity.runOnUiThreadIfAlive(new ConnectionErrorRunnable(activity, "We\u2019ve encountered a problem launching the app. Please check your internet connection."));
          }
       }
    }

    /**
     * Shows an error that retrying cannot fix. It hides the progress bar and offers only OK, which
     * closes the app, plus the hidden-settings tap area.
     */
    static class LaunchErrorRunnable implements Runnable {
       final IceApplication activity;
       final String message;

       LaunchErrorRunnable(IceApplication application, String errorMessage) {
          activity = application;
          message = errorMessage;
       }

       @Override
       public void run() {
          activity.progressBar.setVisibility(View.GONE);
          final IceModalDialog dialog = new IceModalDialog();
          dialog.message = this.message;
          dialog.grayButtonText = "OK";
          dialog.grayClickListener = new LaunchErrorOkClickListener(this, dialog);
          dialog.hiddenSettingsClickListener = new LaunchErrorHiddenSettingsClickListener(this);
          FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
          transaction.add(dialog, "IceModalDialog");
          // commitAllowingStateLoss lets the dialog be added even after the activity state was
          // saved, for example if the app was backgrounded while LaunchTask ran.
          transaction.commitAllowingStateLoss();
       }
    }

    /**
     * "OK" on a launch error that a retry cannot fix (bad URL, unsupported version): closes the dialog
     * and leaves the guest services.
     */
    static class LaunchErrorOkClickListener implements View.OnClickListener {
       final LaunchErrorRunnable parent;
       final IceModalDialog dialog;

       LaunchErrorOkClickListener(LaunchErrorRunnable errorRunnable, IceModalDialog modalDialog) {
          this.parent = errorRunnable;
          this.dialog = modalDialog;
       }

       @Override
       public void onClick(View view) {
          this.dialog.dismissAllowingStateLoss();
          this.parent.activity.finish();
       }
    }

    /**
     * Lets the hidden-settings tap area inside the launch error dialog reach the activity's shared
     * tap handler.
     */
    static class LaunchErrorHiddenSettingsClickListener implements View.OnClickListener {
       final LaunchErrorRunnable parent;

       LaunchErrorHiddenSettingsClickListener(LaunchErrorRunnable errorRunnable) {
          this.parent = errorRunnable;
       }

       @Override
       public void onClick(View view) {
          this.parent.activity.onHiddenSettingsClick(view);
       }
    }

    /**
     * Shows the recoverable error used for missing connectivity and failed launch requests, with
     * Close, Retry and, when offline keys are available, a Keys button.
     */
    static class ConnectionErrorRunnable implements Runnable {
       final IceApplication activity;
       final String message;

       ConnectionErrorRunnable(IceApplication application, String errorMessage) {
          activity = application;
          message = errorMessage;
       }

       @Override
       public void run() {
          activity.progressBar.setVisibility(View.GONE);
          final IceModalDialog dialog = new IceModalDialog();
          dialog.message = message;
          dialog.grayButtonText = "Close";
          dialog.grayClickListener = new ConnectionErrorCloseClickListener(this, dialog);
          dialog.redButtonText = "Retry";
          dialog.redClickListener = new ConnectionErrorRetryClickListener(this, dialog);
          IceLogger.debug("IceApplication", "MK Status: " + IceCache.get(activity.context, "MobileKeyStatus", -1));
          //Offer the mobile keys when they are available offline
          if(IceCache.get(activity.context, "MobileKeyStatus", -1) == 3) {
             dialog.actionButtonText = "Keys";
             dialog.actionClickListener = new OfflineMobileKeyClickListener(this);
          }

          dialog.hiddenSettingsClickListener = new ConnectionErrorHiddenSettingsClickListener(this);
          dialog.show(activity.getFragmentManager(), "IceModalDialog");
       }
    }

    /**
     * "Close" on the connection error: closes the dialog and leaves the guest services.
     */
    static class ConnectionErrorCloseClickListener implements View.OnClickListener {
       final ConnectionErrorRunnable parent;
       final IceModalDialog dialog;

       ConnectionErrorCloseClickListener(ConnectionErrorRunnable errorRunnable, IceModalDialog modalDialog) {
          this.parent = errorRunnable;
          this.dialog = modalDialog;
       }

       @Override
       public void onClick(View view) {
          this.dialog.dismissAllowingStateLoss();
          this.parent.activity.finish();
       }
    }

    /**
     * "Retry" on the connection error: closes the dialog and starts the launch again, with a fresh
     * retry count.
     */
    static class ConnectionErrorRetryClickListener implements View.OnClickListener {
       final ConnectionErrorRunnable parent;
       final IceModalDialog dialog;

       ConnectionErrorRetryClickListener(ConnectionErrorRunnable errorRunnable, IceModalDialog modalDialog) {
          this.parent = errorRunnable;
          this.dialog = modalDialog;
       }

       @Override
       public void onClick(View view) {
          this.dialog.dismissAllowingStateLoss();
          IceApplication application = this.parent.activity;
          application.retryCount = 0;
          application.progressBar.setVisibility(View.VISIBLE);
          // The runnable first removes any queued copy of itself, so repeated Retry taps do not
          // start parallel check chains.
          application.handler.post(IceApplication.launchRunnable);
       }
    }

    /**
     * Opens the mobile key dialog in offline mode on top of the connection error dialog. The error
     * dialog stays open, so Retry and Close remain available afterwards.
     */
    static class OfflineMobileKeyClickListener implements View.OnClickListener {
       final ConnectionErrorRunnable parent;

       OfflineMobileKeyClickListener(ConnectionErrorRunnable errorRunnable) {
          this.parent = errorRunnable;
       }

       @Override
       public void onClick(View view) {
          Bundle args = new Bundle();
          args.putBoolean("offlineMode", true);
          MobileKeyMainDialogFragment fragment = new MobileKeyMainDialogFragment();
          fragment.setArguments(args);
          // The cast holds because onCreate sets context to the activity itself.
          fragment.show(((Activity)this.parent.activity.context).getFragmentManager(), "MobileKeyMainDialogFragment");
       }
    }

    /**
     * Lets the hidden-settings tap area inside the connection error dialog reach the activity's
     * shared tap handler.
     */
    static class ConnectionErrorHiddenSettingsClickListener implements View.OnClickListener {
       final ConnectionErrorRunnable parent;

       ConnectionErrorHiddenSettingsClickListener(ConnectionErrorRunnable errorRunnable) {
          this.parent = errorRunnable;
       }

       @Override
       public void onClick(View view) {
          this.parent.activity.onHiddenSettingsClick(view);
       }
    }

    /**
     * Handler for the main thread that holds the activity weakly. Posted runnables are dispatched
     * to their own run method rather than handleMessage, so their guard lives in
     * ApplicationRunnable.
     */
    static class ApplicationHandler extends Handler {
        private final WeakReference<IceApplication> activityRef;

        public ApplicationHandler(IceApplication application) {
            this.activityRef = new WeakReference<IceApplication>(application);
        }

        @Override
        public void handleMessage(Message message) {
            // Messages are passed on only while the activity can still be reached.
            if (activityRef.get() != null) {
                super.handleMessage(message);
            }
        }
    }

    /**
     * Base for runnables posted to the handler. The activity is held weakly, and run does nothing
     * once it has been collected.
     */
    static abstract class ApplicationRunnable implements Runnable {
        private final WeakReference<IceApplication> activityRef;

        public ApplicationRunnable(IceApplication application)
        {
            this.activityRef = new WeakReference<IceApplication>(application);
        }

        /**
         * Receives a strong reference that is valid for the duration of this call only; subclasses
         * should not store it.
         */
        public abstract void runWithActivity(IceApplication application);

        @Override
        public void run() {
            IceApplication application = activityRef.get();
            if (application != null) {
                runWithActivity(application);
            }
        }
    }
}
