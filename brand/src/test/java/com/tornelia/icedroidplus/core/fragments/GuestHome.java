package com.tornelia.icedroidplus.core.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.MainIceActivity;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.MainMenuItemClickListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Guest services as IceApplication leaves them (remote settings applied, session created) with the
 * home screen, MainIceActivity, started on them, against the stand-in server.
 */
final class GuestHome {

    private GuestHome() {
    }

    /**
     * The public guest services of the stand-in, on the device of room SID's guest, with the remote
     * settings given as SETTING, VALUE pairs changed.
     */
    static MainIceActivity start(StandInServer server, String sid, String... settingValues) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String settings = Utility.get(server.url("/settings/guest-services.json")).body.replace("\"SID-1204\"", "\"" + sid + "\"");
        for (int i = 0; i < settingValues.length; i += 2) {
            settings = settings.replaceAll("\"" + settingValues[i] + "\": \"[^\"]*\"", "\"" + settingValues[i] + "\": \"" + settingValues[i + 1] + "\"");
        }
        GlobalSettings.getInstance().initialize(app).applyStaffSettings(settings);
        final CountDownLatch created = new CountDownLatch(1);
        OnSessionCreatedListener listener = new OnSessionCreatedListener() {
            @Override
            public void onSessionCreated(boolean isReady) {
                created.countDown();
            }
        };
        Session.addCreatedListener(listener);
        try {
            Session.create(app);
            assertTrue("session created", created.await(20, TimeUnit.SECONDS));
        } finally {
            Session.removeCreatedListener(listener);
        }
        MainIceActivity activity = Robolectric.buildActivity(MainIceActivity.class).setup().get();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !IceDescriptions.getDescription("request", "submitLabel").equals("...");
            }
        });
        return activity;
    }

    /** The request of a home menu item, opened as the home menu opens it, once its form has loaded. */
    static RequestDialogFragment openRequest(MainIceActivity home, String action, String menuId) throws Exception {
        GenericMenu menu = new GenericMenu();
        menu.menuAction = action;
        menu.menuId = menuId;
        new MainMenuItemClickListener(home, (BaseIceFragment.PhoneFragmentStackListener) null).performMenuAction(menu);
        return shownRequest(home);
    }

    /** The request dialog on HOME, once its form has loaded. */
    static RequestDialogFragment shownRequest(final MainIceActivity home) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RequestDialogFragment dialog = (RequestDialogFragment) home.getFragmentManager().findFragmentByTag("RequestDialogFragment");
                return dialog != null && dialog.fieldLayout != null && dialog.fieldLayout.getChildCount() > 0;
            }
        });
        return (RequestDialogFragment) home.getFragmentManager().findFragmentByTag("RequestDialogFragment");
    }

    /** Fills in the public mode's guest check. */
    static void signIn(RequestDialogFragment dialog, String lastName, String room, String code) {
        dialog.nameField.setText(lastName);
        dialog.roomField.setText(room);
        dialog.accessCodeField.setText(code);
    }

    /** Taps submit and waits for the phone's confirmation, the request dialog closed; returns its title. */
    static String submit(MainIceActivity home, RequestDialogFragment dialog) throws Exception {
        dialog.submitButton.performClick();
        return confirmed(home);
    }

    /** Waits for the phone's confirmation, the request dialog closed, and closes it; returns its title. */
    static String confirmed(final MainIceActivity home) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getFragmentManager().findFragmentByTag("TermsAndConditionsDialogFragment") != null
                        && home.getFragmentManager().findFragmentByTag("RequestDialogFragment") == null;
            }
        });
        PhoneRequestSubmittedDialogFragment confirmation = (PhoneRequestSubmittedDialogFragment) home.getFragmentManager()
                .findFragmentByTag("TermsAndConditionsDialogFragment");
        String title = text(confirmation.rootView.findViewById(R.id.phonerequestsubmitted_title));
        confirmation.rootView.findViewById(R.id.phonerequestsubmitted_done).performClick();
        idle(100);
        return title;
    }

    /** Runs the main looper, with the background work going on, until CONDITION holds (at most 20 s). */
    static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            step();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
        }
    }

    /** When the main looper last ran. */
    private static long lastStep;

    /** Lets 20 ms pass for the background work, and the main looper catch up with the time passed. */
    private static void step() throws InterruptedException {
        Thread.sleep(20);
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Math.max(1, Math.min(now - lastStep, 1000)), TimeUnit.MILLISECONDS);
        lastStep = now;
    }

    /** Until VIEW is shown. */
    static void shown(final View view) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isShown();
            }
        });
    }

    /** Runs the main looper for MILLIS. */
    static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Taps row POSITION of LIST. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Whether the view ID of the fragment TAG on HOME is shown. */
    static boolean isShown(MainIceActivity home, String tag, int id) {
        Fragment fragment = home.getFragmentManager().findFragmentByTag(tag);
        View view = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
        return view != null && view.isShown();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
