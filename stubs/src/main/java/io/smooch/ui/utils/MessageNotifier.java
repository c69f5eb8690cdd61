/*
 * Stand-in for the notification part of the chat SDK's ui (not served by any registry here): the
 * notification the client raises for a message of the other side while no conversation screen is
 * shown. It uses the SDK's settings resources Smooch_settings_notificationTag and
 * Smooch_settings_notificationId, so each chat notification replaces the one before (the app's own
 * chat notifications use the same pair).
 */
package io.smooch.ui.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import io.smooch.core.Message;
import io.smooch.ui.R;
import io.smooch.ui.fragment.ConversationFragment;

public final class MessageNotifier {

    /** The notification channel of the chat messages (Android 8 and later). */
    public static final String CHANNEL_ID = "smooch_messages";

    private MessageNotifier() {
    }

    /**
     * Creates the channel of the chat notifications, named after the app. Done once at init.
     */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    ApplicationInfo.a(context), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Raises the notification of a message once the author's avatar has loaded: the author's name
     * (else the app's label) as title, the text (else the label of its first button; the
     * message's notificationText wins over both), the round avatar (else the bundled one). A tap
     * opens the given activity.
     */
    public static void show(final Context context, final Message message, final Class<? extends Activity> activity) {
        AsyncImageLoader.load(message.b(), new Visitor() {
            @Override
            public Bitmap visit(Bitmap bitmap) {
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.smooch_img_avatar);
                }
                return bitmap == null ? null : BitmapVisitor.a(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
            }

            @Override
            public void postVisit(Bitmap bitmap) {
                String text = message.e();
                if (text.trim().isEmpty() && !message.d.isEmpty()) {
                    text = message.d.get(0).b.text;
                }
                if (message.c.notificationText != null) {
                    text = message.c.notificationText;
                }
                String title = message.c.name == null || message.c.name.isEmpty()
                        ? ApplicationInfo.a(context) : message.c.name;

                Intent intent = new Intent(context, activity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                builder.setAutoCancel(true);
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setLargeIcon(bitmap == null ? ApplicationInfo.b(context) : bitmap);
                builder.setSmallIcon(R.drawable.smooch_ic_notification);
                int badgeCount = ConversationFragment.c();
                if (badgeCount > 1) {
                    builder.setNumber(badgeCount);
                }
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                if (message.c() != null) {
                    builder.setWhen(message.c().getTime());
                }
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(context.getString(R.string.Smooch_settings_notificationTag),
                        context.getResources().getInteger(R.integer.Smooch_settings_notificationId),
                        builder.build());
            }
        });
    }
}
