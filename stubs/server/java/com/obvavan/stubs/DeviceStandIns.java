package com.obvavan.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * STAND-IN, not the real thing: the parts of a device that Robolectric's Android lacks and the
 * in-room kiosk uses.
 * <ul>
 * <li>the battery: the system's sticky battery broadcast, as a device on its charger sends it;</li>
 * <li>the audio player (Robolectric's MediaPlayer): the app's own sounds play, and a stream plays
 * when its server answers a request for it, and fails to start like a real player when it doesn't;</li>
 * <li>a guest's phone: on Wi-Fi, with Bluetooth LE and a screen lock (a secure keyguard).</li>
 * </ul>
 */
public final class DeviceStandIns {

    private DeviceStandIns() {
    }

    /** The stand-ins: a battery at 80 % on its charger, the audio player, and the phone's Wi-Fi, Bluetooth LE and screen lock. */
    public static void install(Context context) {
        battery(context, 80, true);
        redeliverBatteryOnResume(context);
        audioPlayer();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    /** The battery state last sent. */
    private static Intent batteryState;

    /**
     * The battery broadcast of a battery at PERCENT, charging or not (sticky, as the system sends
     * it). Robolectric hands a sticky broadcast to a new receiver inside registerReceiver, before the
     * app has finished setting up what the receiver updates; Android delivers it afterwards, on the
     * main thread. So the battery state is also sent again after each activity has resumed.
     */
    public static void battery(Context context, int percent, boolean charging) {
        batteryState = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING);
        context.sendStickyBroadcast(batteryState);
    }

    private static void redeliverBatteryOnResume(final Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(batteryState));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
        });
    }

    /** How long a stream plays: a live stream has no end, a day stands for that. */
    private static final int DAY_MILLIS = 24 * 60 * 60 * 1000;

    /** Streams play while their server answers them. */
    public static void audioPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(DeviceStandIns::stream);
    }

    private static ShadowMediaPlayer.MediaInfo stream(DataSource source) {
        String url;
        try {
            java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            url = String.valueOf(field.get(source));
        } catch (ReflectiveOperationException e) {
            return null;
        }
        if (url.startsWith("android.resource://")) {
            // The app's own sounds (an alarm) play, looping until stopped
            return new ShadowMediaPlayer.MediaInfo(DAY_MILLIS, 0);
        }
        if (!url.startsWith("http")) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int status = connection.getResponseCode();
            connection.disconnect();
            return status == 200 ? new ShadowMediaPlayer.MediaInfo(DAY_MILLIS, 0) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
