/*
 * Conversation delegate, installed by SmoochManager.restoreSmoochState, that acts on only two
 * events. Incoming messages may raise a local notification and always post
 * SmoochMessageReceivedEvent on the application bus. A successful initialization calls
 * BrandCache.signInToMessenger when MessengerManger.signToMessengerDeferred is set. The other
 * callbacks are empty, and shouldTriggerAction returns false.
 */
package com.obvavan.mobile.utilities.smooch;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.MessengerManger;

import io.smooch.core.CardSummary;
import io.smooch.core.Conversation;
import io.smooch.core.InitializationStatus;
import io.smooch.core.Message;
import io.smooch.core.MessageAction;
import io.smooch.core.MessageUploadStatus;
import io.smooch.core.PaymentStatus;
import io.smooch.core.Smooch;
import io.smooch.core.SmoochConnectionStatus;

import java.util.List;

public class ChatConversionDelegate implements Conversation.Delegate {



  @Override public void onMessagesReceived(Conversation conversation,
          List<Message> messages) {
    // Only the last message of the batch is checked, and only while the flag Smooch.c().g is set.
    // A last message tagged with the current chat property raises no notification; one with
    // another property code or no code raises one.
    if (Smooch.c().g
        && messages != null
        && messages.size() > 0) {
      // send a notification for the last received message
      Message message = messages.get(messages.size() - 1);
      if (!SmoochManager.isSameProperty(message)) {
        SmoochNotificationController.triggerNotification(FSApplication.getAppContext(),
                message);
      }
    }

    // Posted on every call, even for a null or empty list or when the flag is clear.
    FSApplication.getBus().post(new SmoochMessageReceivedEvent());
  }

  @Override public void onUnreadCountChanged(Conversation conversation, int i) {
  }

  @Override public void onMessagesReset(Conversation conversation, List<Message> messageList) {
  }

  @Override public void onMessageSent(Message message, MessageUploadStatus messageUploadStatus) {
  }

  @Override public void onInitializationStatusChanged(InitializationStatus initializationStatus) {
    if (initializationStatus == InitializationStatus.Success) {
      if (MessengerManger.signToMessengerDeferred) {
        BrandCache.getInstance().signInToMessenger();
      }
    }
  }

  @Override public void onSmoochConnectionStatusChanged(SmoochConnectionStatus smoochConnectionStatus) {
  }

  @Override public void onSmoochShown() {

  }

  @Override public void onSmoochHidden() {

  }

  @Override public void onCardSummaryLoaded(CardSummary cardSummary) {

  }

  @Override public void onPaymentProcessed(MessageAction messageAction,
          PaymentStatus paymentStatus) {

  }

  @Override public boolean shouldTriggerAction(MessageAction messageAction) {
    return false;
  }
}
