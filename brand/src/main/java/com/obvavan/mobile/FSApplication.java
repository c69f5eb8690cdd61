package com.obvavan.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.utilities.CrashlyticsManager;
import com.obvavan.mobile.utilities.Foreground;
import com.obvavan.mobile.utilities.PeriodicTaskReceiver;
import com.obvavan.mobile.utilities.smooch.SmoochManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's Application: keeps the application context and the event bus, and starts what must
 * run once per process (crash reporting, foreground tracking, the daily refresh alarm).
 */
public class FSApplication extends Application {

    public static final String TAG = "FSApplication";

    private static Context sAppContext;

    private static Bus sBus;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();

        CrashlyticsManager.initializeFabric(sAppContext);
        Foreground.init(this);
        PeriodicTaskReceiver.restartPeriodicRefreshTask(sAppContext);
        // The chat client runs in the flavours with embedded chat; this one turns it off, as it
        // does the chat channels, the guest's chat login and the chat deep links.
        if (!isChinaApp()) {
            SmoochManager.initSmooch(this);
        }
    }

    /**
     * The application context, set when the process starts.
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The app-wide event bus. Events may be posted from any thread; subscribers get them on the
     * main thread.
     */
    public static synchronized Bus getBus() {
        if (sBus == null) {
            sBus = new MainThreadBus();
        }
        return sBus;
    }

    /**
     * True in this flavour (the China app): no embedded chat or messenger, Baidu push, Chinese
     * collation in the database, no store button.
     */
    public static boolean isChinaApp() {
        return true;
    }

    /**
     * Whether the language the guest uses is Chinese (its code starts with "zh").
     */
    public static boolean isChineseLanguageSelected() {
        String code = BrandLanguage.getInstance().getLanguageCode(sAppContext);
        return code != null && code.toLowerCase().startsWith("zh");
    }

    /**
     * An otto bus that hands events posted off the main thread to the main thread, so subscribers
     * can touch views.
     */
    static class MainThreadBus extends Bus {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
