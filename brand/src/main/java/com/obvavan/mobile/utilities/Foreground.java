package com.obvavan.mobile.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole comes to the foreground or goes to the background. The
 * app counts as backgrounded when no activity has resumed within a short delay after the last
 * one paused, so moving from one activity to the next is not reported.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "Foreground";

    /**
     * How long after the last pause the app is taken to be in the background.
     */
    public static final long CHECK_DELAY = 500;

    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();
    }

    private static Foreground sInstance;
    private static boolean sRegistered;

    private boolean mForeground = false;
    private boolean mPaused = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private Runnable mCheck;

    /**
     * Registers the tracker with the application; called once when the process starts.
     */
    public static Foreground init(Application application) {
        if (!sRegistered) {
            sRegistered = true;
            application.registerActivityLifecycleCallbacks(get());
        }
        return sInstance;
    }

    /**
     * The tracker. Before init it exists but hears no activity changes.
     */
    public static Foreground get() {
        if (sInstance == null) {
            sInstance = new Foreground();
        }
        return sInstance;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public boolean isBackground() {
        return !mForeground;
    }

    public void addListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        boolean wasBackground = !mForeground;
        mForeground = true;

        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }

        if (wasBackground) {
            for (Listener listener : mListeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                    FSLogger.e(TAG, "Listener threw: " + e);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;

        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }

        mHandler.postDelayed(mCheck = new Runnable() {
            @Override
            public void run() {
                if (mForeground && mPaused) {
                    mForeground = false;
                    for (Listener listener : mListeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception e) {
                            FSLogger.e(TAG, "Listener threw: " + e);
                        }
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
