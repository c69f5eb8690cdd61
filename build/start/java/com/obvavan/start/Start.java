package com.obvavan.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A module's start, not a test (Surefire runs its subclasses only when named with -Dtest): starts
 * the program under Robolectric as Android would (the manifest's launcher activity after the
 * application, or -Dactivity=CLASS with -Dextras=key=value;...), lets the main looper run for
 * -Dwait seconds while background work goes on, starting each activity the program starts, clicks
 * the views named in -Dclicks=id,id... (in a dialog or picker popup on top when the activity has none; id=text
 * types the text into that view instead (into the field inside it when it is a layout: android:custom=text, a prompt's field),
 * id#N taps row N of that list (selects it on a spinner), or the clickable view in child N of a plain layout; id^N
 * drags a list or other scrolling view up by N rows, as a finger does, down when N is negative; a number waits that
 * many seconds; back presses Back), then
 * sends -Dbroadcast=ACTION (with the extras) as the system would, prints the visible texts (and those of a dialog on top)
 * and the notifications, and writes the window to -Dpng. -Ddata=URI starts with that link (ACTION_VIEW), as Android
 * delivers one. -Dqualifiers sets Robolectric's device qualifiers. Alarms ring when their time comes.
 */
public abstract class Start {

    private final Context app = RuntimeEnvironment.getApplication();
    /** The activities started, the one on top first. */
    private final java.util.Deque<ActivityController<? extends Activity>> shown = new java.util.ArrayDeque<>();
    private Activity activity;
    private Bitmap frame;

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
        String name = System.getProperty("activity");
        String data = System.getProperty("data");
        Intent intent = data != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(data))
                : name == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Intent broadcast = new Intent(System.getProperty("broadcast", ""));
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (!extra.contains("=")) continue;
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            broadcast.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        launch(intent);
        double wait = Double.parseDouble(System.getProperty("wait", "5"));
        run(wait);
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty()) continue;
            // A number waits that many seconds more (for an alarm to come, say); "back" presses Back.
            if (click.matches("\\d+")) { run(Double.parseDouble(click)); continue; }
            if (click.equals("back")) { activity.onBackPressed(); run(wait); continue; }
            // "id" clicks the view (in a dialog on top if the activity has none), "id=text" types text into it.
            String id = click.split("[=#^]")[0];
            int viewId = app.getResources().getIdentifier(id, "id", app.getPackageName());
            // Else a view of Android's own (a dialog's button1 = OK)
            if (viewId == 0) viewId = app.getResources().getIdentifier(id, "id", "android");
            View view = activity.findViewById(viewId);
            Dialog top = topDialog();
            if (view == null && top != null) view = top.findViewById(viewId);
            // Else in a popup window (pickers) on top
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (view == null && popup != null && popup.isShowing()) view = popup.getContentView().findViewById(viewId);
            if (view == null) throw new IllegalArgumentException("no view " + id + " on " + activity.getClass().getName());
            // A field without an id of its own (a prompt's) is typed into through its holder (android's custom).
            if (click.contains("=") && view instanceof ViewGroup) view = firstOf(view, TextView.class);
            if (click.contains("=")) ((TextView) view).setText(click.substring(click.indexOf('=') + 1));
            else if (click.contains("^")) drag(view, Integer.parseInt(click.substring(click.indexOf('^') + 1)) * ((ViewGroup) view).getChildAt(0).getHeight());
            else if (click.contains("#") && !(view instanceof android.widget.AdapterView)) {
                // "id#N" on a plain layout (controls built in code) taps the clickable view in its child N.
                View child = ((ViewGroup) view).getChildAt(Integer.parseInt(click.substring(click.indexOf('#') + 1)));
                (child.isClickable() ? child : firstClickable(child)).performClick();
            }
            else if (click.contains("#") && view instanceof android.widget.AbsSpinner) {
                // "id#N" on a spinner chooses its row N.
                ((android.widget.AbsSpinner) view).setSelection(Integer.parseInt(click.substring(click.indexOf('#') + 1)));
            }
            else if (click.contains("#")) {
                // "id#N" taps row N of a list (or other adapter view).
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
                int row = Integer.parseInt(click.substring(click.indexOf('#') + 1));
                View item = list.getAdapter().getView(row, null, list);
                // A row with its own click handler (and a list without one) takes the tap itself.
                if (list.getOnItemClickListener() == null && item.hasOnClickListeners()) item.performClick();
                else list.performItemClick(item, row, list.getAdapter().getItemId(row));
            }
            else view.performClick();
            run(wait);
        }
        if (broadcast.getAction().length() > 0) {
            // The system's broadcast; one that an alarm of the app's sends (its daily refresh) comes as that alarm.
            System.out.println("== broadcast " + broadcast);
            ShadowAlarmManager.ScheduledAlarm alarm = null;
            for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms().getScheduledAlarms()) {
                if (scheduled.operation != null && broadcast.getAction().equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) alarm = scheduled;
            }
            if (alarm != null) alarms().fireAlarm(alarm);
            else app.sendBroadcast(broadcast);
            run(wait);
        }
        System.out.println("== " + activity.getClass().getName() + " shows:");
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = topDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== and a dialog on top:");
            printTexts(dialog.getWindow().getDecorView());
        }
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("== notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window written to " + png);
    }

    /** A finger's slow drag up the middle of VIEW by DISTANCE pixels (down when negative), let go without a fling. */
    private static void drag(View view, int distance) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f + distance / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - distance * step / 20f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - distance, 0));
    }

    private static View firstOf(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static View firstClickable(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = child.isClickable() ? child : firstClickable(child);
            if (found != null) return found;
        }
        return null;
    }

    /** The activity's newest dialog still showing (one closed on top of another leaves that one on top). */
    private Dialog topDialog() {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) context = ((android.content.ContextWrapper) context).getBaseContext();
            if (dialogs.get(i).isShowing() && context == activity) return dialogs.get(i);
        }
        return null;
    }

    /** Runs the main looper for the given time, starting each activity the program starts. */
    private void run(double seconds) throws Exception {
        long until = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < until) {
            // The looper's clock keeps pace, so delayed posts (image loads, retries) run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // Each window is drawn as a device draws its frames: what moves on only when drawn (a
            // drawer sliding open, scrollers) does so.
            for (String window : android.view.WindowManagerGlobal.getInstance().getViewRootNames()) {
                View root = android.view.WindowManagerGlobal.getInstance().getRootView(window);
                if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
                    if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                        frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    root.draw(new Canvas(frame));
                }
            }
            // The alarms whose time has come ring, as the device's alarm service rings them.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
                long now = alarm.type == AlarmManager.RTC_WAKEUP || alarm.type == AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
                if (alarm.triggerAtTime <= now) alarms().fireAlarm(alarm);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) launch(next);
            // An activity that finishes is closed; the one below it that is left comes back on top.
            if (activity.isFinishing() && shown.size() > 1) {
                shown.pop().pause().stop().destroy();
                while (shown.size() > 1 && shown.peek().get().isFinishing()) shown.pop().destroy();
                activity = shown.peek().get();
                if (!activity.isFinishing()) shown.peek().restart().start().resume();
            }
            Thread.sleep(20);
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void launch(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (intent.getComponent() == null && info == null) {
            System.out.println("== not handled on this device: " + intent);
            return;
        }
        String target = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
        System.out.println("== starting " + target);
        // The activity it covers is paused and stopped, as on a device.
        if (!shown.isEmpty()) shown.peek().pause().stop();
        shown.push(Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup());
        activity = shown.peek().get();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            System.out.println("[progress]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
