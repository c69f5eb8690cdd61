/*
 * Builds and posts the local Android notification for an incoming chat message.
 * triggerNotification ignores null input, then loads the message's icon URL asynchronously. The
 * Visitor replaces a missing bitmap with a bundled avatar and passes it with its shorter side to
 * BitmapVisitor.a. postVisit then assembles the text, title, icons and badge count, plus a tap
 * intent to FSChatNotificationActivity carrying the message's property code.
 */
package com.obvavan.mobile.utilities.smooch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obvavan.mobile.activities.FSChatNotificationActivity;
import com.obvavan.mobileapp.china.R;

import io.smooch.core.Message;
import io.smooch.core.MessageAction;
import io.smooch.ui.fragment.ConversationFragment;
import io.smooch.ui.utils.ApplicationInfo;
import io.smooch.ui.utils.AsyncImageLoader;
import io.smooch.ui.utils.BitmapVisitor;
import io.smooch.ui.utils.MessageNotifier;
import io.smooch.ui.utils.Visitor;

import java.util.Collections;

public class SmoochNotificationController {

  private static final String TAG = "NotificationController";

  static void triggerNotification(final Context context, final Message message) {
    if (context == null || message == null) {
      Log.e(TAG, "Tried to trigger notification with null context or message. Ignoring.");
      return;
    }

    // The callbacks read only messageCopy, the result of message.a(), never the original message.
    final Message messageCopy = message.a();

    String smoochIconUrl = message.b();
    AsyncImageLoader.load(smoochIconUrl, new Visitor() {
      @Override public Bitmap visit(Bitmap bitmap) {
        if (bitmap == null) {
          bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.smooch_img_avatar);
        }

        // Example: a 120x80 bitmap gives size 80.
        final int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        bitmap = BitmapVisitor.a(bitmap, size);
        return bitmap;
      }

      @Override public void postVisit(Bitmap bitmap) {
        final NotificationManager notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MessageNotifier.CHANNEL_ID);
        final Intent intent = new Intent(context, FSChatNotificationActivity.class);
        final int notificationId = context.getResources()
          .getInteger(R.integer.Smooch_settings_notificationId);
        final String notificationTag = context.getString(R.string.Smooch_settings_notificationTag);
        final int badgeCount = ConversationFragment.c();

        String messageText = messageCopy.e();

        // if message text is empty and message actions exists set action text as message
        if (messageCopy.e().trim().isEmpty()
            && Collections.unmodifiableList(messageCopy.d).size() > 0) {
          // Example: a message with blank text and two actions uses .b.text of the first action.
          messageText = ((MessageAction) Collections.unmodifiableList(messageCopy.d).get(0)).b.text;
        }

        // if the message carries its own notification text use it
        if (messageCopy.c.notificationText != null) {
          // Applied last, so it overrides both the message text and the action-text fallback
          // above.
          messageText = messageCopy.c.notificationText;
        }

        String propertyCode = SmoochManager.getPropertyCodeFromMessage(messageCopy);

        // Set only for tagged messages, so tapping an untagged message's notification carries no
        // propertyCode extra.
        if (propertyCode != null) {
          Bundle bundle = new Bundle();
          bundle.putString("propertyCode", propertyCode);
          intent.putExtras(bundle);
        }


        builder.setAutoCancel(true);
        // Request code 0 is reused for every notification, so FLAG_UPDATE_CURRENT replaces the
        // extras of an existing pending intent with this message's property code.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setContentTitle(messageCopy.c.name == null || messageCopy.c.name.isEmpty() ? ApplicationInfo.a(context) : messageCopy.c.name);
        builder.setContentText(messageText);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setLargeIcon(bitmap == null ? ApplicationInfo.b(context) : bitmap);
        builder.setSmallIcon(R.drawable.smooch_ic_notification);
        // A count of 0 or 1 shows no number on the notification.
        if (badgeCount > 1) builder.setNumber(badgeCount);
        builder.setPriority(Notification.PRIORITY_HIGH);
        if (messageCopy.c() != null) builder.setWhen(messageCopy.c().getTime());
        // The tag and id come from fixed resources, so each new message replaces the previous chat
        // notification instead of stacking.
        notificationManager.notify(notificationTag, notificationId, builder.build());
      }
    });
  }
}
