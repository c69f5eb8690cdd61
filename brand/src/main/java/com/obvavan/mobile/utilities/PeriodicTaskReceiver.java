/*
 * Keeps a once-a-day reservation refresh alarm running: boot-completed and battery-okay broadcasts
 * register an inexact repeating alarm that targets this receiver with a custom action, battery-low
 * cancels it, and each firing reloads the user's profile on an IO thread when Wi-Fi is connected.
 * Registering and cancelling both build the same PendingIntent (this component, the custom action,
 * request code 0), which is what lets the cancel match the alarm set earlier.
 */
package com.obvavan.mobile.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PeriodicTaskReceiver extends BroadcastReceiver {

    private static final String TAG = "PeriodicTaskReceiver";

    private static final String AUTO_REFRESH_ACTION = "com.obvavan.mobileapp.china.auto.refresh";

    private static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    private static final String BATTERY_LOW = "android.intent.action.BATTERY_LOW";
    private static final String BATTERY_OKAY = "android.intent.action.BATTERY_OKAY";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        String action = intent.getAction();
        if (BOOT_COMPLETED.equals(action)) {
            restartPeriodicRefreshTask(context);
        } else if (AUTO_REFRESH_ACTION.equals(action)) {
            doAutoRefreshReservations(context);
        } else if (BATTERY_LOW.equals(action)) {
            stopPeriodicRefreshTask(context);
        } else if (BATTERY_OKAY.equals(action)) {
            restartPeriodicRefreshTask(context);
        }
    }


    private void doAutoRefreshReservations(final Context context) {
        boolean connectedWifi = UtilityProxy.isConnectedViaWifi(context);
        // Without Wi-Fi this firing is skipped; nothing retries until the next daily alarm.
        if (!connectedWifi) {
            return;
        }

        Observable
                .create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // Nothing is emitted, so the no-op success action never runs; an exception
                        // thrown by loadProfile is routed to the error action and only logged.
                        BrandCache.getInstance().loadProfile(context);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   //noop
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "fail to refresh reservation " + throwable);
                            }
                        });
    }

    /**
     * Registering an equal PendingIntent again replaces the earlier alarm instead of adding a
     * second one, so repeated boot or battery-okay broadcasts are harmless. The first firing comes
     * one day after now on the elapsed-time clock, which keeps counting during sleep and wakes the
     * device, and the system may shift inexact firings to batch them.
     */
    public static void restartPeriodicRefreshTask(Context context) {
        Intent alarmIntent = new Intent(context, PeriodicTaskReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent.setAction(AUTO_REFRESH_ACTION);
        PendingIntent pd = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pd);
    }

    /**
     * Only the action and component must match the registered intent for cancel to find it; intent
     * extras are not part of the match.
     */
    private void stopPeriodicRefreshTask(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, PeriodicTaskReceiver.class);
        alarmIntent.setAction(AUTO_REFRESH_ACTION);
        PendingIntent pd = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pd);
    }
}
