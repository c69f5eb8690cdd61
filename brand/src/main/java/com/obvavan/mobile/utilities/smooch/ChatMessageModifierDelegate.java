package com.obvavan.mobile.utilities.smooch;

import io.smooch.core.Conversation;
import io.smooch.core.Message;
import io.smooch.core.Smooch;

public class ChatMessageModifierDelegate implements Conversation.MessageModifierDelegate {



  /*
  * hide messages that belong to another property
  */
  @Override public Message beforeDisplay(final Message message) {

    // Returning null hides the message. A message with no property code is hidden too, because
    // isSameProperty needs a non-null code.
    return SmoochManager.isSameProperty(message) ? message : null;
  }

  /*
  * tag the outgoing message with the current chat property code
  */
  @Override public Message beforeSend(final Message message) {

    // The same Message instance is modified and returned, not a copy.
    final Message newMessage = message;
    final String code = SmoochManager.getCurrentChatPropertyCode();
    SmoochManager.setPropertyCodeToMessage(newMessage, code);



    return newMessage; /*set current message property*/
  }

  /*
  * return message without changes or null to prevent push notification for your message
  */
  @Override public Message beforeNotification(final Message message) {

    final Message newMessage = message;

    // A message from another property switches the current chat property to that message's code
    // and caches it. The message is still passed on for notification.
    if (!SmoochManager.isSameProperty(message)) {
      final String code = SmoochManager.getPropertyCodeFromMessage(message);
      SmoochManager.setCurrentChatPropertyCode(code);
    } else {
      // For the current property, the notification is suppressed only when Smooch.c().g is set.
      if (Smooch.c().g) return null;
    }

    return newMessage;
  }
}
