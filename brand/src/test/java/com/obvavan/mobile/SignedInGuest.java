package com.obvavan.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.activities.SplashActivity;
import com.obvavan.mobile.fragments.PropertyGuest;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Test code: a guest of the stand-in profile service (stubs/server/data/profile/guests.json) who
 * signs in from Get Started as on a phone (intro and EULA done on an earlier start) and then uses
 * home, the menu and the screens it opens (and browses properties as any guest).
 */
public class SignedInGuest extends PropertyGuest {

    /** Signs in by e-mail and runs until home shows the guest's name. */
    public MainActivity signIn(String email, String pin) {
        IceCache.put(app, "splashIntroViewed", true);
        IceCache.put(app, "eulaAccepted", true);
        assertTrue(launch() instanceof SplashActivity);
        click(R.id.chinafraggetstarted_signin_container);
        type(R.id.fragsignin_email, email);
        type(R.id.fragsignin_password, pin);
        click(R.id.buttonprogress_submit);
        MainActivity main = runUntilStarted(MainActivity.class);
        assertTrue("home shown", runUntil(() -> !text(R.id.fragmain_username).isEmpty()));
        settle();
        return main;
    }

    public boolean menuOpen() {
        return this.<DrawerLayout>view(R.id.drawer_layout).isDrawerOpen(Gravity.END);
    }

    /** Opens the menu from the screen's header button, runs until it has slid open and shows its top. */
    public void openMenu() {
        click(R.id.globalmenu);
        assertTrue("menu open", runUntil(this::menuOpen));
        this.<RecyclerView>view(R.id.fragglobalmenuchina_menu_view).scrollToPosition(0);
        settle();
    }

    /** The menu's item with this key (its tag), scrolled into view. */
    public View menuItem(String key) {
        RecyclerView menu = view(R.id.fragglobalmenuchina_menu_view);
        View item = findTagged(menu, key);
        for (int position = 0; item == null && position < menu.getAdapter().getItemCount(); position++) {
            menu.scrollToPosition(position);
            settle();
            item = findTagged(menu, key);
        }
        assertTrue("menu item " + key, item != null);
        return item;
    }

    /**
     * Pulls the pull-to-refresh frame down by a finger's drag of DISTANCE pixels from its top, lets
     * go and runs until its header has scrolled back after the refresh (if one began).
     */
    public void pullToRefresh(PtrFrameLayout frame, int distance) {
        long down = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        float y = 10;
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y + distance * step / 20f, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 21 * 16, MotionEvent.ACTION_UP, x, y + distance, 0));
        assertTrue("header back", stepUntil(() -> !frame.isRefreshing() && frame.getContentView().getTop() == frame.getPaddingTop()));
    }

    /**
     * Runs the main looper a message at a time, a millisecond passing with each and a frame's time
     * whenever nothing is due, until the condition holds (up to 20 s). The pull-to-refresh header
     * scrolls by re-posting itself at once until its Scroller's time is up: Robolectric's idle
     * would run that for ever at a standing clock, while on a device time moves on.
     */
    public static boolean stepUntil(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Instant until = Instant.now().plusSeconds(20);
        while (!condition.getAsBoolean()) {
            if (Instant.now().isAfter(until)) {
                return false;
            }
            if (main.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                drawFrame();
                LockSupport.parkNanos(2000000L);
            } else {
                main.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
        return true;
    }

    private static View findTagged(View view, String tag) {
        if (tag.equals(view.getTag(R.id.global_menu_item_id))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
