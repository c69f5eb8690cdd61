package com.tornelia.icedroidplus.core.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.config.IceConfiguration;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.HiddenSettingsUtils;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;

public class IceApplication extends Activity{

    static Runnable launchRunnable;

    Context context;

    ProgressBar progressBar;

    Handler handler;

    int retryCount;

    private HiddenSettingsUtils hiddenSettingsUtils;

    /** OnSessionCreatedListener implementation */
    OnSessionCreatedListener sessionListener = new IceApplication$1(this);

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
        IceLogger.enabled = IceCache.get(context, "loggingEnabled", false);

        //See if the launching activity had a theme property
        IceThemeUtils.currentTheme = getIntent().getIntExtra("propertyTheme", IceCache.get(context, "propertyTheme", IceThemeUtils.currentTheme));
        IceCache.put(context, "propertyTheme", IceThemeUtils.currentTheme);

        //Wake and unlock the screen if we're in-room
        if(GlobalSettings.getInstance().initialize(this).inRoom){
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }


        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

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
        launchRunnable = new IceApplication$2(this, this);

        //Set up our retryInterval and kick it off
        handler = new IceApplication$ApplicationHandler(this);
        handler.post(launchRunnable);
    }

    public void onHiddenSettingsClick(View v){
        if(hiddenSettingsUtils == null){
            hiddenSettingsUtils = new HiddenSettingsUtils(this, GlobalSettingsIceActivity.class);
        }

        hiddenSettingsUtils.handleTap(IceConfiguration.getApiKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Session.removeCreatedListener(sessionListener);
    }
}
