package com.obvavan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.obvavan.mobile.activities.LaunchActivity;
import com.obvavan.mobile.db.FSDaoManager;
import com.obvavan.mobile.db.FSDatabaseHelper;
import com.obvavan.mobile.utilities.BrandCache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test code: drives the app as a guest would, from the launcher intent, following each activity
 * it starts, with the main looper running while its background work goes on. The stand-in server
 * must be up on the port the app's settings name.
 */
public class GuestAppDriver {

    private static Bitmap frame;

    public final Application app = RuntimeEnvironment.getApplication();
    /** The activity on screen. */
    public Activity activity;

    /**
     * Each test is a new process of the app: the app's process-wide holders that an earlier test
     * of this JVM filled (the signed-in guest, the database of that test's data folder) start
     * empty, as after a restart.
     */
    public GuestAppDriver() {
        try {
            for (Class<?> holder : new Class<?>[] { BrandCache.class, FSDaoManager.class, FSDatabaseHelper.class }) {
                Field instance = holder.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher intent and runs it until the launch has left for the next screen. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        assertTrue("launch left", runUntil(() -> follow() && !(activity instanceof LaunchActivity)));
        return activity;
    }

    /**
     * Starts the activity the app started last, if any; true once one was started since the last
     * call.
     */
    public boolean follow() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    /** Runs until the app starts an activity of the type, then starts it. */
    public <T extends Activity> T runUntilStarted(Class<T> type) {
        assertTrue(type.getSimpleName() + " started", runUntil(() -> follow() && type.isInstance(activity)));
        return type.cast(activity);
    }

    /**
     * Runs the main looper, its clock keeping pace, while background work goes on, for up to 20 s.
     */
    public static boolean runUntil(BooleanSupplier condition) {
        Instant until = Instant.now().plusSeconds(20);
        while (!condition.getAsBoolean()) {
            if (Instant.now().isAfter(until)) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawFrame();
            LockSupport.parkNanos(20000000L);
        }
        return true;
    }

    /** Lets the main looper run a little (animations, posted work), drawing frames as it goes. */
    public static void settle() {
        for (int step = 0; step < 25; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawFrame();
        }
    }

    /**
     * Draws every window once, as a device draws each frame: what moves on only while drawn (a
     * drawer sliding open or shut, scrollers) goes on then.
     */
    public static void drawFrame() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    /** The view with this id on the screen, or in the dialog on top when the screen has none. */
    public <V extends View> V view(int id) {
        View view = activity.findViewById(id);
        Dialog dialog = dialog();
        if (view == null && dialog != null) {
            view = dialog.findViewById(id);
        }
        assertNotNull("view " + app.getResources().getResourceEntryName(id), view);
        @SuppressWarnings("unchecked")
        V typed = (V) view;
        return typed;
    }

    public void click(int id) {
        View view = view(id);
        assertTrue(app.getResources().getResourceEntryName(id) + " enabled", view.isEnabled());
        view.performClick();
        settle();
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The dialog showing on top, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
