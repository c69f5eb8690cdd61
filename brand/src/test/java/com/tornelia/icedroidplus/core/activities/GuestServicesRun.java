package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.utility.BatteryStatusMonitor;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs the guest services as Android would in a test: starts an activity, follows each activity
 * it starts, and lets the main looper and the background work run until a condition holds.
 */
public final class GuestServicesRun {

    /** The activity on screen. */
    public Activity activity;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Starts from a fresh process's library state: the settings and battery monitor singletons
     * that earlier tests in this JVM left behind (another app's settings, receivers of a former
     * application) are dropped, and so are the session and its static listener lists, which hold
     * the listeners of every activity an earlier test never destroyed (each later session or
     * texts load would call them all), as are the texts' loaded listeners. The session loads an
     * earlier test left running end first (at most 20 s): they would fill in the next session.
     */
    public GuestServicesRun() {
        awaitBackgroundWork();
        ReflectionHelpers.setStaticField(GlobalSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(BatteryStatusMonitor.class, "instance", null);
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
        ReflectionHelpers.setStaticField(Session.class, "createdListeners", null);
        ReflectionHelpers.setStaticField(Session.class, "updatedListeners", null);
        ReflectionHelpers.setStaticField(IceDescriptions.class, "loadedListeners", new CopyOnWriteArrayList<>());
    }

    /**
     * Waits (at most 20 s) until no background load runs, without running the main looper: what
     * the loads post there is dropped with the test's looper.
     */
    public static void awaitBackgroundWork() {
        long deadline = System.currentTimeMillis() + 20000;
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 && System.currentTimeMillis() < deadline) {
            LockSupport.parkNanos(10000000L);
        }
    }

    /** Starts the activity of the intent and makes it visible. */
    public GuestServicesRun start(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        started.add(controller);
        activity = controller.get();
        return this;
    }

    /**
     * Closes every activity started that is still there (pause, stop, destroy), so what they
     * hold in the library's singletons (session listeners, battery monitor) goes with them.
     */
    public void finish() {
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /**
     * Runs the looper (its clock 50 ms a step) and the background work until CONDITION holds (at
     * most 20 seconds).
     */
    public void until(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            }
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Waits until TEXT is shown on screen. */
    public void untilShown(final String text) throws Exception {
        until("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts().contains(text));
    }

    /** The texts of the visible text views of the activity and of the dialogs it shows. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Fragment fragment : fragments()) {
            if (fragment instanceof android.app.DialogFragment && ((android.app.DialogFragment) fragment).getDialog() != null
                    && ((android.app.DialogFragment) fragment).getDialog().isShowing()) {
                collect(((android.app.DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** The framework fragments the activity holds. */
    public List<Fragment> fragments() {
        return activity.getFragmentManager().getFragments();
    }

    /** The added fragment of TYPE, or null. */
    public <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : fragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The texts of every item of the visible lists and grids on screen, laid out or not, in order. */
    public List<String> listed() {
        List<String> texts = new ArrayList<>();
        for (android.widget.AdapterView<?> list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            for (int position = 0; position < list.getCount(); position++) {
                collect(list.getAdapter().getView(position, null, list), texts);
            }
        }
        return texts;
    }

    /**
     * Clicks the visible view showing TEXT (or its clickable ancestor in a list); an item of a list
     * or grid that is not laid out (further down) is clicked through its list.
     */
    public void click(String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        for (Fragment fragment : fragments()) {
            if (view == null && fragment instanceof android.app.DialogFragment && ((android.app.DialogFragment) fragment).getDialog() != null) {
                view = find(((android.app.DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
            }
        }
        for (android.widget.AdapterView<?> list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            for (int position = 0; view == null && position < list.getCount(); position++) {
                View item = list.getAdapter().getView(position, null, list);
                if (find(item, text) != null) {
                    list.performItemClick(item, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        assertTrue("no view shows \"" + text + "\"", view != null);
        while (!(view.getParent() instanceof android.widget.AdapterView) && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static List<android.widget.AdapterView<?>> lists(View view, List<android.widget.AdapterView<?>> lists) {
        if (view.getVisibility() == View.VISIBLE && view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            lists.add((android.widget.AdapterView<?>) view);
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
        return lists;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
