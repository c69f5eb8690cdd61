/*
 * Drives idle behaviour on in-room tablets. Two wake-up alarms reopen DashboardIceActivity with
 * timeoutFlag 1 and then 2. A separate in-process timer dims the window after a shorter idle
 * period, using the brightness setter. The alarm methods are static and work through the
 * AlarmManager, while dimming and brightness go through the lazily created shared instance, whose
 * brightnessMode records the last level applied. Each scheduling call replaces the previous alarms
 * or timer, so every call restarts its countdown.
 */
package com.tornelia.icedroidplus.core.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.tornelia.icedroidplus.core.activities.DashboardIceActivity;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * The type Ice timeout manager.
 */
public class IceTimeoutManager {
    /**
     * The constant instance.
     */
    public static IceTimeoutManager instance;
    /**
     * The Brightness mode.
     */
    public int brightnessMode = 2;
    /**
     * At most one dim task is pending at a time, because scheduleDimming replaces this timer on
     * each call.
     */
    private Timer timer;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static IceTimeoutManager getInstance() {
        // The shared instance is created on first use and kept for the life of the process.
        if (instance == null) {
            instance = new IceTimeoutManager();
        }
        return instance;
    }

    /**
     * Schedule timeout alarms.
     *
     * @param context the context
     */
    public static void scheduleTimeoutAlarms(Context context) {
        // Nothing is scheduled, and earlier alarms are left as they were, unless the device is a
        // tablet in in-room mode.
        if (Utility.isTabletDevice(context) && GlobalSettings
            .getInstance().inRoom && Utility.isTabletDevice(context)
                && GlobalSettings.getInstance().inRoom) {
            // first-stage idle timeout alarm
            final Intent intent = new Intent(context.getApplicationContext(),
                    DashboardIceActivity.class);
            // PendingIntent matching ignores extras, so the two alarms are kept apart by request
            // codes 1 and 2, not by timeoutFlag.
            intent.putExtra("timeoutFlag", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                    .FLAG_ACTIVITY_SINGLE_TOP);
            AlarmManager cancelAlarm = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // With FLAG_NO_CREATE the lookup returns an existing PendingIntent, or null if there
            // is none; an existing one is removed from the AlarmManager and invalidated before the
            // new alarm is set.
            PendingIntent cancelPendingIntent = PendingIntent
                    .getActivity(context.getApplicationContext(),
                            1, intent,
                            PendingIntent.FLAG_NO_CREATE);
            if (cancelPendingIntent != null) {
                cancelAlarm.cancel(cancelPendingIntent);
                cancelPendingIntent.cancel();
            }
            // FLAG_CANCEL_CURRENT builds a fresh PendingIntent, so the alarm carries this intent's
            // extras and flags.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(context.getApplicationContext(),
                            1, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
            // The int cast needs loginTimeoutMillis below Integer.MAX_VALUE, about 24.8 days.
            cancelAlarm.set(AlarmManager.RTC_WAKEUP,
                    DateTime.now().plusMillis((int) HotelInformation
                            .getInstance().loginTimeoutMillis)
                            .getMillis(), pendingIntent);
            // second-stage idle timeout alarm
            if (Utility.isTabletDevice(context) && GlobalSettings
                    .getInstance().inRoom) {
                final Intent intentTwo = new Intent(context
                        .getApplicationContext(), DashboardIceActivity.class);
                intentTwo.putExtra("timeoutFlag", 2);
                intentTwo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AlarmManager cancelAlarmTwo =
                        (AlarmManager) context.getSystemService(Context
                                .ALARM_SERVICE);
                PendingIntent cancelPendingIntentTwo =
                        PendingIntent.getActivity(context.getApplicationContext(),
                                2,
                                intentTwo, PendingIntent.FLAG_NO_CREATE);
                if (cancelPendingIntentTwo != null) {
                    cancelAlarmTwo.cancel(cancelPendingIntentTwo);
                    cancelPendingIntentTwo.cancel();
                }
                PendingIntent pendingIntentTwo = PendingIntent
                        .getActivity(context.getApplicationContext(),
                                2,
                                intentTwo, PendingIntent.FLAG_CANCEL_CURRENT);
                // The second alarm fires after the login timeout plus the full-dim timeout. For
                // example, 300000 and 60000 ms fire the alarms at 5 and 6 minutes.
                cancelAlarmTwo.set(AlarmManager.RTC_WAKEUP, DateTime
                                .now().plusMillis((int) HotelInformation
                                                .getInstance().loginTimeoutMillis).plusMillis((int) GlobalSettings
                                                .getInstance().completeDimTimeoutMillis)
                        .getMillis(), pendingIntentTwo);
            }
        }
    }

    /**
     * Cancel timeout alarms.
     *
     * @param context the context
     */
    public static void cancelTimeoutAlarms(Context context) {
        // Runs without the tablet or in-room check. The PendingIntent built with
        // FLAG_CANCEL_CURRENT matches the scheduled one by request code and intent, which is
        // enough for AlarmManager.cancel to remove that alarm.
        final Intent intent = new Intent(context.getApplicationContext(),
                DashboardIceActivity.class);
        intent.putExtra("timeoutFlag", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                .FLAG_ACTIVITY_SINGLE_TOP);
        AlarmManager cancelAlarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        PendingIntent cancelPendingIntent = PendingIntent
                .getActivity(context.getApplicationContext(),
                        1, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        if (cancelPendingIntent != null) {
            cancelAlarm.cancel(cancelPendingIntent);
            cancelPendingIntent.cancel();
        }
        final Intent intentTwo = new Intent(context
                .getApplicationContext(), DashboardIceActivity.class);
        intentTwo.putExtra("timeoutFlag", 2);
        intentTwo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AlarmManager cancelAlarmTwo =
                (AlarmManager) context.getSystemService(Context
                        .ALARM_SERVICE);
        PendingIntent cancelPendingIntentTwo =
                PendingIntent.getActivity(context.getApplicationContext(),
                        2,
                        intentTwo, PendingIntent.FLAG_CANCEL_CURRENT);
        if (cancelPendingIntentTwo != null) {
            cancelAlarmTwo.cancel(cancelPendingIntentTwo);
            cancelPendingIntentTwo.cancel();
        }
    }

    /**
     * Schedule dimming.
     *
     * @param context the context
     * @param window  the window
     */
    public final void scheduleDimming(final Context context, final Window window) {
        // idle timeout to dim screen
        if (Utility.isTabletDevice(context) && GlobalSettings.getInstance()
                .inRoom) {
            // A cancelled Timer cannot accept new tasks, so it is replaced. Cancelling it also
            // drops the pending dim task, which restarts the idle countdown.
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = new Timer();
            }
            // The int cast needs idleDimTimeoutMillis to be below Integer.MAX_VALUE.
            DateTime runDate = DateTime.now().plusMillis((int) GlobalSettings
                    .getInstance().idleDimTimeoutMillis);
            // TimerTask runs on the timer's own thread, so the window is dimmed on the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setBrightnessLevel(context, window, 1);
                        }
                    });
                }
            }, runDate.toDate());
        }
    }

    /**
     * Sets brightness level.
     *
     * @param context    the context
     * @param window     the window
     * @param brightness the brightness
     */
    public final void setBrightnessLevel(Context context, Window window,
                                         int brightness) {
        // Level 0 gives 0.01 and level 2 gives the stored level as a fraction. Level 1 gives an
        // eighth of the stored level, and any other value gives full brightness 1.0. The stored
        // level comes from IceCache under "brightnessLevel", falling back to defaultBrightness,
        // and is read as a percentage; for example, 80 gives 0.1 at level 1 and 0.8 at level 2.
        if (Utility.isTabletDevice(context) && GlobalSettings.getInstance()
                .inRoom) {
            float brightnessFactor = 1F;
            if (brightness == 0) {
                brightnessFactor = 0.01F;
            } else if (brightness == 1) {
                brightnessFactor = IceCache.get(context, "brightnessLevel",
                        GlobalSettings.getInstance().defaultBrightness) / 100F / 8F;
            } else if (brightness == 2) {
                brightnessFactor = 1F * ((float) IceCache.get(context,
                        "brightnessLevel", GlobalSettings.getInstance()
                                .defaultBrightness) / 100F);
            }
            // brightnessMode is updated only on in-room tablets, the same devices whose window
            // brightness changes.
            brightnessMode = brightness;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = brightnessFactor;
            // Editing lp alone changes nothing on screen; setAttributes applies it to the window.
            window.setAttributes(lp);
        }
    }
}
