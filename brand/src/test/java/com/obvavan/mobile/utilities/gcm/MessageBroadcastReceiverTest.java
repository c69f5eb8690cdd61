/*
 * Drives MessageBroadcastReceiver the way a push reaches it. Each push builds a RECEIVE broadcast,
 * checks that exactly one manifest receiver answers it, then calls onReceive directly with the app
 * from GuestAppDriver. Results are read back through Robolectric's shadows: posted notifications
 * come from the notification manager's shadow and launched activities from the application's
 * shadow. A StandInServer is started before each test and stopped after it.
 */
package com.obvavan.mobile.utilities.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.activities.LaunchActivity;
import com.obvavan.mobile.activities.SplashActivity;
import com.obvavan.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages: a brand or hotel message raises a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class MessageBroadcastReceiverTest {

    private final GuestAppDriver guest = new GuestAppDriver();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A push as the push service delivers it to the app's receiver (the manifest's RECEIVE filter). */
    private void push(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(guest.app.getPackageName());
        // Extras come in name/value pairs, so push("type", "brand_message") puts
        // type=brand_message; callers pass an even number of strings.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The manifest registration is checked before the direct onReceive call, so a receiver no
        // longer declared for this action and category fails here even though calling it directly
        // would still work.
        assertEquals(1, guest.app.getPackageManager().queryBroadcastReceivers(intent, 0).size());
        new MessageBroadcastReceiver().onReceive(guest.app, intent);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) guest.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aBrandMessageNotifiesAndOpensTheAppAHotelMessageKeepsItsTitleAndOtherTypesOpenTheAppAtOnce() throws Exception {
        push("type", "brand_message", "message", "Spring offers are here.");
        // Looks the notification up by id 0. The hotel message below is found under the same id,
        // which is why it replaces this one instead of adding a second.
        Notification notification = notifications().getNotification(0);
        assertEquals("Brand", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Spring offers are here.", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent starts the activity it wraps, and the message text travels
        // with it as the "message" extra.
        notification.contentIntent.send();
        assertEquals("Spring offers are here.", shadowOf(guest.app).peekNextStartedActivity().getStringExtra("message"));
        guest.runUntilStarted(SplashActivity.class);

        // A hotel message shows its own title, replacing the last notification.
        push("type", "ics_message", "title", "Harbour View Hotel", "message", "Your room is ready.");
        assertEquals(1, notifications().size());
        assertEquals("Harbour View Hotel", notifications().getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        // The chat service's own pushes are left to it; other types open the app at once.
        ((NotificationManager) guest.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("type", "brand_message", "message", "Hi", "smoochNotification", "true");
        // A push flagged as the chat service's own starts no activity.
        assertNull(shadowOf(guest.app).getNextStartedActivity());
        push("type", "reservation_update", "confirmationNumber", "770121");
        assertEquals(0, notifications().size());
        // Pops the activity start the update caused; a reservation update opens LaunchActivity
        // directly and carries its confirmation number over.
        Intent open = shadowOf(guest.app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("770121", open.getStringExtra("confirmationNumber"));
    }
}
